/*
 * Draws the screen that offers to upload the player's total honor score, then shows the upload's
 * answer. Both are drawn as paged wrapped text in a framed box under a centered title, with
 * soft-key labels. update is the per-frame entry: it draws the body for the current mode, then the
 * labels. In mode 0 the select key starts the upload through forumClient and switches to mode 1;
 * in mode 1 select opens the score view instead. Back in either mode returns to the game state
 * given to init. drawWrappedText recomputes pageCount on every draw, and the offer's paging keys
 * clamp page against that value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class ScoreView {
    int returnState;
    int mode;          // 0 upload offer, 1 upload answer
    /**
     * Written by drawWrappedText on every draw.
     */
    int pageCount;
    int page ;
    /**
     * Read by drawUploadAnswer, which shows the second entry when it is non-null and a failure
     * message otherwise.
     */
    String[] results;
    private final GameCanvas canvas;


    public ScoreView( GameCanvas engine) {
        this.canvas = engine;
        mode = 0;
    }

    /**
     * Resets paging and sets the mode.
     * mode display mode
     * returnState the game state that 返回 goes back to
     */
    public void init(int mode, int returnState) {
        this.returnState = returnState;
        this.mode = mode;
        page = 0;
        pageCount = 1;

    }

   public void update() {
        // Modes other than 0 and 1 draw no body, and drawButtons then draws no labels either.
        switch(mode){
            case 0:
            this.drawUploadOffer();
            break;
            case 1:
                this.drawUploadAnswer();
            break;
        }
        this.drawButtons();
    }

    public void drawUploadOffer() {
        // Read every frame, so the offer text and the uploaded value both use the current total.
        int newscore = canvas.getTotalHonorScore();
        try {
            // setInputFlags(0) clears every flag, so one press moves one page.
            if ((GameCanvas.getInputFlags() & 4) != 0 || (GameCanvas.getInputFlags() & 0x1000) != 0)

            {
                GameCanvas.setInputFlags(0);
                page = --page < 0 ? 0 : page;
            }

            if ((GameCanvas.getInputFlags() & 0x100) != 0 || (GameCanvas.getInputFlags() & 0x8000) != 0)

            {
                GameCanvas.setInputFlags(0);
                // Clamps to the last page; pageCount is set by the previous drawWrappedText call,
                // and by init to one page before the first.
                page = ++page > pageCount - 1 ? pageCount - 1 : page;
            }

            // Both key flags are cleared whichever key is handled, so one press acts once and the
            // back check below sees nothing after an upload starts.
            if (canvas.selectPushed) {
                canvas.backPushed = false;
                canvas.selectPushed = false;
                GameCanvas.getMidlet();
                canvas.forumClient.uploadScoreGate(
                        "" + newscore,
                        "0",
                        "",
                        "3",
                        4,
                        133,
                        Contra_I.canvas
                );
                // After starting the upload, later frames draw the answer body; page resets
                // because that text has its own page count.
                mode = 1;
                page = 0;
            }

            if (canvas.backPushed) {
                canvas.backPushed = false;
                canvas.selectPushed = false;
                // Leaves to the state given to init.
                GameCanvas.setGameState(returnState);
            }
        } catch (Exception e) {
            // Any exception from input handling or the upload call is printed, and the frame still
            // draws.
            System.out.println(e.toString() + "" + "--------QQscoremanager---er");
        }

        String offerText = "恭喜您获得"+newscore+"点QQ游戏积分！免费上传（不含通信费）QQ游戏积分，挑战QQ手游PK台， PK英雄榜，赢取大奖！";
        GameCanvas.getCanvasGraphics().setColor(0x000000);
        // Clears a 240x240 area at the canvas offset before the text is drawn.
        GameCanvas.getCanvasGraphics().fillRect(0 + GameCanvas.getOffsetX(), 0 + GameCanvas.getOffsetY(), 240, 240);
        // Text box at x 20, two font heights down, 200 by 170 with a 1-pixel line gap; the answer
        // page uses the same box.
        drawWrappedText(GameCanvas.getCanvasGraphics(), offerText, 20, canvas.fontHeight << 1, 200, 170, 1);
        GameCanvas.getCanvasGraphics().setColor(0xFFFFFF);
        // Shift binds looser than subtraction, so x is (240 - 5 character widths) / 2, which
        // centers a span five characters wide.
        canvas.drawShadowText( "QQ游戏积分", 240 - canvas.charWidth * 5 >> 1, canvas.fontHeight);
    }

    /**
     * Soft-key labels for the current mode: left label at x 0, "返回" right-aligned by two character
     * widths, both bottom-anchored 2 px above the bottom edge.
     */
    public void drawButtons() {
        switch(mode){
            case 0:
                GameCanvas.getCanvasGraphics().setColor(0xFFFFFF);
                GameCanvas.getCanvasGraphics().drawString("免费上传", 0, canvas.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
                GameCanvas.getCanvasGraphics().drawString("返回", canvas.getWidth() - (canvas.charWidth << 1),  canvas.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 1:
                GameCanvas.getCanvasGraphics().setColor(0xFFFFFF);
                GameCanvas.getCanvasGraphics().drawString("更多挑战", 0, canvas.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
                GameCanvas.getCanvasGraphics().drawString("返回", canvas.getWidth() - (canvas.charWidth<< 1), canvas.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * No paging keys are read here, so the answer stays on the page set when the mode changed,
     * which is 0 both from the offer and from init.
     */
    public void drawUploadAnswer() {
        if (canvas.selectPushed) {
            canvas.backPushed = false;
            canvas.selectPushed = false;
            canvas.forumClient.viewScore(4, 133);
        }

        if (canvas.backPushed) {
            canvas.backPushed = false;
            canvas.selectPushed = false;
            GameCanvas.setGameState(returnState);
        }

        String answerText = "积分上传失败";

        try {
            // A results array with fewer than two entries throws inside the try, and the failure
            // text is kept.
            if (results != null && results[1] != null) {
                answerText = results[1];
            }
        } catch (Exception e) {
            System.out.println(e.toString() + "" + "");
        }

        GameCanvas.getCanvasGraphics().setColor(0x000000);
        GameCanvas.getCanvasGraphics().fillRect(0 + GameCanvas.getOffsetX(), 0 + GameCanvas.getOffsetY(), 240, 240);
        drawWrappedText(GameCanvas.getCanvasGraphics(), answerText, 20, canvas.fontHeight << 1, 200, 170, 1);
        GameCanvas.getCanvasGraphics().setColor(0xFFFFFF);
        canvas.drawShadowText( "QQ游戏积分", 240 - canvas.charWidth * 5 >> 1, canvas.fontHeight);

    }

    // Draws text wrapped into a framed box, one page at a time, with page arrows
    public void drawWrappedText(Graphics g, String text, int x, int y, int w, int h, int vGap) {
        int len = text.length();
        // Lines break at a fixed character count, not at a measured width, so every character is
        // taken as charWidth wide.
        int charsPerLine = w / canvas.charWidth;
        int linesPerPage = h / (vGap + canvas.fontHeight);
        // With charWidth 12 and fontHeight 12, a line holds 200/12 = 16 characters and a page
        // 170/13 = 13 lines; a 60-character text is 60/16 = 3 lines plus a remainder, so 4 lines
        // on 1 page.
        int lineCount = len / charsPerLine;
        if (len % charsPerLine > 0) {
            ++lineCount;
        }

        pageCount = lineCount / linesPerPage;
        if (lineCount % linesPerPage > 0) {
            ++pageCount;
        }

        for(int i = 0; i < linesPerPage; ++i) {
            // Lines before the last take a full chunk, and the last takes the rest up to len and
            // ends the loop; with 4 lines on page 0, rows 0 to 2 are full and row 3 holds
            // characters 48 to 60.
            if (linesPerPage * page + i < lineCount - 1) {
                // Each line is drawn twice, first in blue shifted one pixel right and down, then
                // in white on top as a shadow.
                g.setColor(255);
                g.drawString(text.substring((linesPerPage * page + i) * charsPerLine, (linesPerPage * page + i + 1) * charsPerLine), x + 1 + GameCanvas.getOffsetX(), y + (i + 1) * (canvas.fontHeight + vGap) + 1 + GameCanvas.getOffsetY(), Graphics.LEFT | Graphics.BOTTOM);
                g.setColor(0xFFFFFF);
                g.drawString(text.substring((linesPerPage * page + i) * charsPerLine, (linesPerPage * page + i + 1) * charsPerLine), 0 + x + GameCanvas.getOffsetX(), y + (i + 1) * (canvas.fontHeight + vGap) + GameCanvas.getOffsetY(), Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(255);
                g.drawString(text.substring((linesPerPage * page + i) * charsPerLine, len), x + 1 + GameCanvas.getOffsetX(), y + (i + 1) * (canvas.fontHeight + vGap) + 1 + GameCanvas.getOffsetY(), Graphics.LEFT | Graphics.BOTTOM);
                g.setColor(0xFFFFFF);
                g.drawString(text.substring((linesPerPage * page + i) * charsPerLine, len), 0 + x + GameCanvas.getOffsetX(), y + (i + 1) * (canvas.fontHeight + vGap) + 0 + GameCanvas.getOffsetY(), Graphics.LEFT | Graphics.BOTTOM);
                break;
            }
        }

        int bx;
        int by;
        if (page > 0) {
            // The up arrow spans y-16 to y-8, just above the frame's outer edge at y-5.
            bx = x + (w - 9) / 2;
            by = y - 9 - 7;
            g.setColor(25, 56, 230);
            g.drawLine(bx + 4 + GameCanvas.getOffsetX(), by + GameCanvas.getOffsetY(), bx + 4 + GameCanvas.getOffsetX(), by + 0 + GameCanvas.getOffsetY());
            g.fillRect(bx + 3 + GameCanvas.getOffsetX(),by + 1 + GameCanvas.getOffsetY(),3, 2);
            g.setColor(32, 73, 241);
            g.fillRect(bx + 2 + GameCanvas.getOffsetX(), by + 3 + GameCanvas.getOffsetY(), 5, 2);
            g.setColor(50, 105, 242);
            g.fillRect(bx + 1 + GameCanvas.getOffsetX(), by + 5 + GameCanvas.getOffsetY(), 7, 2);
            g.setColor(76, 144, 241);
            g.fillRect(bx + 0 + GameCanvas.getOffsetX(), by + 7 + GameCanvas.getOffsetY(), 9, 2);
        }

        if (page < pageCount - 1) {
            // The down arrow starts at y+h+4, below the frame's outer bottom edge at y+h+1.
            bx = x + (w - 9) / 2;
            by = y + h + 4;
            g.setColor(76, 144, 241);
            g.fillRect(bx + 0 + GameCanvas.getOffsetX(), by + 0 + GameCanvas.getOffsetY(), 9, 2);
            g.setColor(50, 105, 242);
            g.fillRect(bx + 1 + GameCanvas.getOffsetX(), by + 2 + GameCanvas.getOffsetY(), 7, 2);
            g.setColor(32, 73, 241);
            g.fillRect(bx + 2 + GameCanvas.getOffsetX(), by + 4 + GameCanvas.getOffsetY(), 5, 2);
            g.setColor(25, 56, 230);
            g.fillRect(bx + 3 + GameCanvas.getOffsetX(), by + 6 + GameCanvas.getOffsetY(), 3, 2);
            g.drawLine(bx + 4 + GameCanvas.getOffsetX(), by + 8 + GameCanvas.getOffsetY(), bx + 4 + GameCanvas.getOffsetX(), by + 8 + GameCanvas.getOffsetY());
        }

        // Three nested rectangles one pixel apart surround the text, the middle one darker; the
        // outer one spans x-5 to x+w+1 and y-5 to y+h+1.
        bx = x - 4;
        by = y - 4;
        int bw = w + 4;
        int bh = h + 4;
        g.setColor(50, 105, 242);
        g.drawRect(bx - 1 + GameCanvas.getOffsetX(), by - 1 + GameCanvas.getOffsetY(), bw + 2, bh + 2);
        g.setColor(25, 56, 230);
        g.drawRect(bx + GameCanvas.getOffsetX(), by + GameCanvas.getOffsetY(), bw, bh);
        g.setColor(50, 105, 242);
        g.drawRect(bx + 1 + GameCanvas.getOffsetX(), by + 1 + GameCanvas.getOffsetY(), bw - 2, bh - 2);
    }
}
