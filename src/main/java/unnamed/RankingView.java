package unnamed;

/**
 * Paged leaderboard of up to 10 rows, parsed once from a delimited string.
 */
class RankingView {
    String data;

    String[] names;

    String[] scores;

    int rowsPerPage;

    int page, pageCount;

     int  originX ,  originY;

    int width;
    int height;

    // column x offsets
    int rankX, scoreX, nameX;

    // column widths
     int rankWidth, scoreWidth, nameWidth;

    // extra gap between rows
    int rowGap;
    private final MainCanvas canvas;

    /**
     * Full-width 240 px table below one title line, leaving two line heights of vertical space for
     * title and soft keys.
     */
    public RankingView(MainCanvas canvas, String data) {
        this.canvas = canvas;
        setup(
                data,
                0x0,
                canvas.lineHeight,
                240,
                240 - (canvas.lineHeight << 1),
                10, 30, 60, 45, 118, 108, 1);
    }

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

        // The literal string "null" means no ranking; names stays null and paint shows the empty
        // message.
        if (!this.data.equals("null")) {
            this.parseData();
            page = 0;

            // Reserves one line for the header plus 18 px for the two page arrows.
            rowsPerPage = (this.height - canvas.lineHeight - 18) / (canvas.lineHeight + this.rowGap);
            // Always adds one page, so an exact multiple of rowsPerPage yields a trailing empty
            // page. If parseData found no records, names is null here and this throws.
            pageCount = names.length / rowsPerPage + 1;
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
        String[] tnames = new String[10];
        String[] tScores = new String[10];

        int start = 0,
                end = 0,
                count = 0;
        while (true) {
            // Each record ends with "|#|"; the first "|" after start splits its two fields.
            // Parsing stops at the first chunk without a terminator.
            if (data.indexOf("|#|", start) != -1) {
                int sep = data.indexOf("|", start);
                end = data.indexOf("|#|", start);
                tnames[count] = data.substring(start, sep);
                tScores[count] = data.substring(sep + 1, end);
                // The second field is measured against nameWidth because it is drawn in the name
                // column.
                if (canvas.font.stringWidth(tScores[count]) > nameWidth) {
                    for (int j = 0; j < tScores[count].length(); ++j) {
                        // Keeps the longest prefix that still fits with "..." appended.
                        if (canvas.font.stringWidth(tScores[count].substring(0, j + 1) + "...") > nameWidth) {
                            tScores[count] = tScores[count].substring(0, j) + "...";
                            break;
                        }
                    }
                }
                ++count;
                start = end + 3;

                // Caps at the 10 slots of the temporary arrays.
                if (count >= 10) {
                    break;
                }
            } else
                break;
        }

        // With zero records names and scores keep their previous values, which are null on first
        // use.
        if (count > 0) {
            names = new String[count];
            scores = new String[count];
            System.arraycopy(tnames, 0, this.names, 0, count);
            System.arraycopy(tScores, 0, this.scores, 0, count);
        }

        System.gc();
    }

    public void clear() {
        data = null;
        names = null;
        scores = null;
        System.gc();
    }

    public void paint() {
        if ((MainCanvas.getKeyState() & 4) != 0
                || (MainCanvas.getKeyState() & 0x1000) != 0) {
            MainCanvas.clearKey(0);
            // Clamps the page between 0 and pageCount - 1.
            page = --page < 0 ? 0 : page;
        }

        if ((MainCanvas.getKeyState() & 0x100) != 0
                || (MainCanvas.getKeyState() & 0x8000) != 0) {
            MainCanvas.clearKey(0);
            page = ++page > pageCount - 1 ? pageCount - 1 : page;
        }
        // column headers
        canvas.getGraphics().setColor(0xFFFFFF);
        canvas.getGraphics().drawString("排行",
                (originX + rankX +
                        ((rankWidth - canvas.font.stringWidth("排行")) / 2))
                        + MainCanvas.getOffsetX(),
                originY + canvas.lineHeight + MainCanvas.getOffsetY(),
                36);

        canvas.getGraphics().drawString("得分",
                (originX + scoreX +
                        ((scoreWidth - canvas.font.stringWidth("得分")) / 2))
                        + MainCanvas.getOffsetX(),
                originY + canvas.lineHeight + MainCanvas.getOffsetY(),
                36);
        canvas.getGraphics().drawString("QQ昵称", (originX + nameX +
                        ((nameWidth - canvas.font.stringWidth("QQ昵称")) / 2))
                        + MainCanvas.getOffsetX(),
                originY + canvas.lineHeight + MainCanvas.getOffsetY(),
                36);
        // rows of the current page
        if (names != null) {
            // The first field is drawn in the score column and the second in the name column.
            for (int i = 0; i < rowsPerPage; i++) {
                if (i + page * rowsPerPage < names.length) {
                    // Right-aligns the rank number to the right edge of a one-digit number centred
                    // in the rank column.
                    canvas.getGraphics().drawString(
                            "" + (i + page * rowsPerPage + 1),
                            originX + rankX
                                    + ((rankWidth + canvas.font.stringWidth("1")) / 2)
                                    - canvas.font.stringWidth("" + (i + page * rowsPerPage + 1))
                                    + MainCanvas.getOffsetX(),
                            originY + (canvas.lineHeight << 1) + 9 + (canvas.lineHeight + rowGap)
                                    * i + MainCanvas.getOffsetY(),
                            36);
                    // Right-aligned on the edge of a centred "得分" header.
                    canvas.getGraphics().drawString(
                            names[i + page * rowsPerPage],
                            originX + scoreX
                                    + ((scoreWidth + canvas.font.stringWidth("得分")) / 2)
                                    - canvas.font.stringWidth(names[i + page * rowsPerPage])
                                    + MainCanvas.getOffsetX(),
                            originY + (canvas.lineHeight << 1) + 9 + (canvas.lineHeight + rowGap)
                                    * i + MainCanvas.getOffsetY(),
                            36);
                    canvas.getGraphics().drawString(
                            scores[i + page * rowsPerPage],
                            originX + nameX + MainCanvas.getOffsetX(),
                            originY + (canvas.lineHeight << 1) + 9 + (canvas.lineHeight + rowGap)
                                    * i + MainCanvas.getOffsetY(),
                            36);
                }
            }
            // Arrows sit at the horizontal centre, one line down and 9 px above the bottom of the
            // table.
            this.drawPageArrows(page, pageCount, (width - 9) / 2, canvas.lineHeight, height - 9);
        }else {
            canvas.getGraphics().drawString("排行榜还未产生",
                    originX + (width - canvas.font.stringWidth("排行榜还未产生")) / 2 + MainCanvas.getOffsetX(),
                    originY + (height + canvas.lineHeight) / 2 + MainCanvas.getOffsetY(),
                    36);
        }

    }

    /**
     * px, py1 and py2 are relative to the table origin; each arrow is 9x9 pixels in four shades.
     */
    public void drawPageArrows(int page, int pageCount, int px, int py1, int py2) {
        if (page > 0) {
            int ax = originX + px;
            int ay = originY + py1;

            canvas.getGraphics().setColor(25, 56, 230);
            canvas.getGraphics().drawLine(ax + 4+ MainCanvas.getOffsetX(), ay+ MainCanvas.getOffsetY(), ax+ 4+ MainCanvas.getOffsetX(), ay+ MainCanvas.getOffsetY());
            canvas.getGraphics().fillRect(ax + 3+ MainCanvas.getOffsetX(), ay + 1+ MainCanvas.getOffsetY(), 3, 2);
            canvas.getGraphics().setColor(32, 73, 241);
            canvas.getGraphics().fillRect(ax + 2+ MainCanvas.getOffsetX(), ay + 3+ MainCanvas.getOffsetY(), 5, 2);
            canvas.getGraphics().setColor(50, 105, 242);
            canvas.getGraphics().fillRect(ax + 1+ MainCanvas.getOffsetX(), ay + 5+ MainCanvas.getOffsetY(), 7, 2);
            canvas.getGraphics().setColor(76, 144, 241);
            canvas.getGraphics().fillRect(ax + 1- 1+ MainCanvas.getOffsetX(), ay + 7+ MainCanvas.getOffsetY(), 9, 2);
        }

        if (page < pageCount - 1) {
            int ax = originX + px;
            int ay = originY + py2;

            canvas.getGraphics().setColor(76, 144, 241);
            canvas.getGraphics().fillRect(ax + 0+ MainCanvas.getOffsetX(), ay + 0+ MainCanvas.getOffsetY(), 9, 2);
            canvas.getGraphics().setColor(50, 105, 242);
            canvas.getGraphics().fillRect(ax + 0+ 1+ MainCanvas.getOffsetX(), ay + 2+ MainCanvas.getOffsetY(), 7, 2);
            canvas.getGraphics().setColor(32, 73, 241);
            canvas.getGraphics().fillRect(ax + 0+ 2+ MainCanvas.getOffsetX(), ay + 4+ MainCanvas.getOffsetY(), 5, 2);
            canvas.getGraphics().setColor(25, 56, 230);
            canvas.getGraphics().fillRect(ax + 0+ 3+ MainCanvas.getOffsetX(), ay + 6+ MainCanvas.getOffsetY(), 3, 2);
            canvas.getGraphics().drawLine(ax + 0+ 4+ MainCanvas.getOffsetX(), ay + 8+ MainCanvas.getOffsetY(), ax + 0+ 4
                    + MainCanvas.getOffsetX(), ay + 8+ MainCanvas.getOffsetY());
        }

    }
}
