/*
 * Parses a ranking string of score and name records and paints it as a paged table with three
 * columns: a rank numbered by position, the score and the name. The constructor fixes a
 * 240-pixel-wide layout and passes it to setup, which stores the geometry, parses the data and
 * derives rows per page and the page count. paint runs once per frame: it first consumes paging
 * input from the shared GameCanvas flags, then draws the headers. It then draws the current page's
 * rows and the blue page arrows, or a centered empty message when no records were parsed. clear
 * drops the parsed records, so later paints show only the headers and the empty message.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class RankingView {
    String data;

    /**
     * First part of each parsed record, drawn in the score column; null until parseData finds at
     * least one record, and null again after clear.
     */
    String[] scores;

    /**
     * Second part of each record, parallel to scores and already shortened to fit nameWidth.
     */
    String[] names;

    int rowsPerPage;

    /**
     * Zero-based current page, kept by paint within 0 to pageCount - 1.
     */
    int page, pageCount;

     /**
      * Table origin; every drawn coordinate adds it plus the canvas offset from GameCanvas.
      */
     int  originX ,  originY;

    int width;
    int height;

    // column x offsets
    int rankX, scoreX, nameX;

    // column widths
     int rankWidth, scoreWidth, nameWidth;

    // extra gap between rows
    int rowGap;
    private final GameCanvas canvas;

    /**
     * Uses the full 240-pixel width, starts one font height down and is two font heights shorter
     * than 240. Rank is at x 10 (30 wide), score at 60 (45 wide), names at 118 (108 wide), with a
     * 1-pixel row gap.
     */
    public RankingView(GameCanvas canvas, String data) {
        this.canvas = canvas;
        setup(
                data,
                0x0,
                canvas.fontHeight,
                240,
                240 - (canvas.fontHeight << 1),
                10, 30, 60, 45, 118, 108, 1);
    }

    /**
     * tdata must be non-null, since equals is called on it; the geometry is stored before parsing
     * because parseData truncates names against nameWidth.
     */
    public void setup(String tdata, int x, int y, int w, int h, int rx, int rw, int sx, int sw, int nx, int nw, int rGap) {
        this.data = tdata;

        this.originX = x;
        this.originY = y;
        this.width = w;
        this.height = h;
        this.rankX = rx;
        this.rankWidth = rw;
        this.scoreX = sx;
        this.scoreWidth = sw;
        this.nameX = nx;
        this.nameWidth = nw;
        this.rowGap = rGap;

        // The literal string "null" means no ranking; scores stays null and paint shows the empty
        // message.
        if (!this.data.equals("null")) {
            this.parseData();
            page = 0;

            // Takes the header line and 18 pixels of margin off the height, and gives each row a
            // font height plus the gap; fontHeight 16 from the constructor gives height 208 and
            // (208-16-18)/17 = 10 rows, while at 7 rows per page 10 records make (10+6)/7 = 2
            // pages.
            rowsPerPage = (this.height - canvas.fontHeight - 18) / (canvas.fontHeight + this.rowGap);
            // Rounds up to whole pages; with no records, scores is null and the one page shows the
            // empty message.
            pageCount = scores == null ? 1 : (scores.length + rowsPerPage - 1) / rowsPerPage;
        } else {
            page = 0;
            pageCount = 1;
        }

    }
    /**
     * Splits up to 10 records of the form "first|second|#|"; second parts wider
     * than the name column are cut and end in "...".
     */
    public void parseData() {
        // Buffers of ten, the most records kept; the loop stops at the tenth.
        String[] tScores = new String[10];
        String[] tNames = new String[10];

        int start = 0,
                end = 0,
                count = 0;
        while (true) {
            // Each pass takes one record from start up to the next "|#|" terminator; any text
            // after the last terminator is ignored.
            if (data.indexOf("|#|", start) != -1) {
                // The first "|" after start splits the record, so the first part cannot contain
                // "|" while the second part may.
                int sep = data.indexOf("|", start);
                end = data.indexOf("|#|", start);
                tScores[count] = data.substring(start, sep);
                tNames[count] = data.substring(sep + 1, end);
                if (canvas.font.stringWidth(tNames[count]) > nameWidth) {
                    // Finds the first prefix that is too wide with "..." appended and keeps one
                    // character fewer; if "ABC..." fits but "ABCD..." does not, j is 3 and the
                    // name becomes "ABC...".
                    for (int j = 0; j < tNames[count].length(); ++j) {
                        if (canvas.font.stringWidth(tNames[count].substring(0, j + 1) + "...") > nameWidth) {
                            tNames[count] = tNames[count].substring(0, j) + "...";
                            break;
                        }
                    }
                }
                ++count;
                // Skips the three-character terminator to reach the next record.
                start = end + 3;

                if (count >= 10) {
                    break;
                }
            } else
                break;
        }

        // With no records found, scores and names keep their previous values, so a first parse
        // with nothing leaves them null.
        if (count > 0) {
            scores = new String[count];
            names = new String[count];
            System.arraycopy(tScores, 0, this.scores, 0, count);
            System.arraycopy(tNames, 0, this.names, 0, count);
        }

        System.gc();
    }

    /**
     * Leaves page and pageCount unchanged; with scores null, paint draws only the headers and the
     * empty message.
     */
    public void clear() {
        data = null;
        scores = null;
        names = null;
        System.gc();
    }

    public void paint() {
        // Flags 4 or 0x1000 step back a page and 0x100 or 0x8000 step forward; setInputFlags(0)
        // clears every flag, so one press moves one page.
        if ((GameCanvas.getInputFlags() & 4) != 0
                || (GameCanvas.getInputFlags() & 0x1000) != 0) {
            GameCanvas.setInputFlags(0);
            page = --page < 0 ? 0 : page;
        }

        if ((GameCanvas.getInputFlags() & 0x100) != 0
                || (GameCanvas.getInputFlags() & 0x8000) != 0) {
            GameCanvas.setInputFlags(0);
            page = ++page > pageCount - 1 ? pageCount - 1 : page;
        }
        // column headers
        canvas.getCanvasGraphics().setColor(0xFFFFFF);
        // Each header is centered in its column by adding half of the column width minus the text
        // width.
        canvas.getCanvasGraphics().drawString("排行",
                (originX + rankX +
                        ((rankWidth - canvas.font.stringWidth("排行")) / 2))
                        + GameCanvas.getOffsetX(),
                originY + canvas.fontHeight + GameCanvas.getOffsetY(),
                Graphics.LEFT | Graphics.BOTTOM);

        canvas.getCanvasGraphics().drawString("得分",
                (originX + scoreX +
                        ((scoreWidth - canvas.font.stringWidth("得分")) / 2))
                        + GameCanvas.getOffsetX(),
                originY + canvas.fontHeight + GameCanvas.getOffsetY(),
                Graphics.LEFT | Graphics.BOTTOM);
        canvas.getCanvasGraphics().drawString("QQ昵称", (originX + nameX +
                        ((nameWidth - canvas.font.stringWidth("QQ昵称")) / 2))
                        + GameCanvas.getOffsetX(),
                originY + canvas.fontHeight + GameCanvas.getOffsetY(),
                Graphics.LEFT | Graphics.BOTTOM);
        // rows of the current page
        if (scores != null) {
            // The first row's bottom sits a font height plus 9 pixels below the header bottom, and
            // each later row is fontHeight plus rowGap lower.
            for (int i = 0; i < rowsPerPage; i++) {
                // Skips the empty slots on the last page.
                if (i + page * rowsPerPage < scores.length) {
                    // The rank is the row's position: i plus page times rowsPerPage plus one, so
                    // row 2 of page 1 at 10 rows per page shows 13. It is right-aligned to where a
                    // centered "1" would end.
                    canvas.getCanvasGraphics().drawString(
                            "" + (i + page * rowsPerPage + 1),
                            originX + rankX
                                    + ((rankWidth + canvas.font.stringWidth("1")) / 2)
                                    - canvas.font.stringWidth("" + (i + page * rowsPerPage + 1))
                                    + GameCanvas.getOffsetX(),
                            originY + (canvas.fontHeight << 1) + 9 + (canvas.fontHeight + rowGap)
                                    * i + GameCanvas.getOffsetY(),
                            Graphics.LEFT | Graphics.BOTTOM);
                    // Scores are right-aligned to the right end of the centered score header.
                    canvas.getCanvasGraphics().drawString(
                            scores[i + page * rowsPerPage],
                            originX + scoreX
                                    + ((scoreWidth + canvas.font.stringWidth("得分")) / 2)
                                    - canvas.font.stringWidth(scores[i + page * rowsPerPage])
                                    + GameCanvas.getOffsetX(),
                            originY + (canvas.fontHeight << 1) + 9 + (canvas.fontHeight + rowGap)
                                    * i + GameCanvas.getOffsetY(),
                            Graphics.LEFT | Graphics.BOTTOM);
                    canvas.getCanvasGraphics().drawString(
                            names[i + page * rowsPerPage],
                            originX + nameX + GameCanvas.getOffsetX(),
                            originY + (canvas.fontHeight << 1) + 9 + (canvas.fontHeight + rowGap)
                                    * i + GameCanvas.getOffsetY(),
                            Graphics.LEFT | Graphics.BOTTOM);
                }
            }
            // Centers the 9-pixel arrows across the width, with the up arrow at the header row and
            // the down arrow ending at the bottom of the height.
            this.drawPageArrows(page, pageCount, (width - 9) / 2, canvas.fontHeight, height - 9);
        }else {
            // With a bottom anchor at (height + fontHeight)/2, the middle of the text falls at
            // half the height.
            canvas.getCanvasGraphics().drawString("排行榜还未产生",
                    originX + (width - canvas.font.stringWidth("排行榜还未产生")) / 2 + GameCanvas.getOffsetX(),
                    originY + (height + canvas.fontHeight) / 2 + GameCanvas.getOffsetY(),
                    Graphics.LEFT | Graphics.BOTTOM);
        }

    }

    /**
     * px, upArrowY and downArrowY are relative to the table origin; each arrow is 9x9 pixels in four shades.
     */
    public void drawPageArrows(int page, int pageCount, int px, int upArrowY, int downArrowY) {
        // Up arrow only when an earlier page exists; it is drawn tip first and widens from 1 to 9
        // pixels as the blue lightens.
        if (page > 0) {
            int ax = originX + px;
            int ay = originY + upArrowY;

            canvas.getCanvasGraphics().setColor(25, 56, 230);
            canvas.getCanvasGraphics().drawLine(ax + 4+ GameCanvas.getOffsetX(), ay+ GameCanvas.getOffsetY(), ax+ 4+ GameCanvas.getOffsetX(), ay+ GameCanvas.getOffsetY());
            canvas.getCanvasGraphics().fillRect(ax + 3+ GameCanvas.getOffsetX(), ay + 1+ GameCanvas.getOffsetY(), 3, 2);
            canvas.getCanvasGraphics().setColor(32, 73, 241);
            canvas.getCanvasGraphics().fillRect(ax + 2+ GameCanvas.getOffsetX(), ay + 3+ GameCanvas.getOffsetY(), 5, 2);
            canvas.getCanvasGraphics().setColor(50, 105, 242);
            canvas.getCanvasGraphics().fillRect(ax + 1+ GameCanvas.getOffsetX(), ay + 5+ GameCanvas.getOffsetY(), 7, 2);
            canvas.getCanvasGraphics().setColor(76, 144, 241);
            // ax + 1 - 1 is ax, so the 9-pixel base starts at the arrow's left edge.
            canvas.getCanvasGraphics().fillRect(ax + 1- 1+ GameCanvas.getOffsetX(), ay + 7+ GameCanvas.getOffsetY(), 9, 2);
        }

        // Down arrow only when a later page exists, drawn in the same rows in reverse order; with
        // pageCount 1 neither arrow appears.
        if (page < pageCount - 1) {
            int ax = originX + px;
            int ay = originY + downArrowY;

            canvas.getCanvasGraphics().setColor(76, 144, 241);
            canvas.getCanvasGraphics().fillRect(ax + 0+ GameCanvas.getOffsetX(), ay + 0+ GameCanvas.getOffsetY(), 9, 2);
            canvas.getCanvasGraphics().setColor(50, 105, 242);
            canvas.getCanvasGraphics().fillRect(ax + 0+ 1+ GameCanvas.getOffsetX(), ay + 2+ GameCanvas.getOffsetY(), 7, 2);
            canvas.getCanvasGraphics().setColor(32, 73, 241);
            canvas.getCanvasGraphics().fillRect(ax + 0+ 2+ GameCanvas.getOffsetX(), ay + 4+ GameCanvas.getOffsetY(), 5, 2);
            canvas.getCanvasGraphics().setColor(25, 56, 230);
            canvas.getCanvasGraphics().fillRect(ax + 0+ 3+ GameCanvas.getOffsetX(), ay + 6+ GameCanvas.getOffsetY(), 3, 2);
            canvas.getCanvasGraphics().drawLine(ax + 0+ 4+ GameCanvas.getOffsetX(), ay + 8+ GameCanvas.getOffsetY(), ax + 0+ 4
                    + GameCanvas.getOffsetX(), ay + 8+ GameCanvas.getOffsetY());
        }

    }
}
