package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.SmsGateway;

/**
 * The purchase screen (state 100): shows the prompt of the selected item of GameCanvas.data and
 * pays it by SMS through the billing gateway.
 */
class SmsPayScreen {
    // 0 activation, 1 S gun, 2 invisibility, 3 continue: the rows of data and levelCounts
    int selected;
    private final GameCanvas canvas;
    private final Contra_I midlet;
    // Draws the prompt as a wrapped, paged box.
    private final ScoreView box;

    public SmsPayScreen(GameCanvas canvas, Contra_I midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
        box = new ScoreView(canvas);
    }

    public void select(int item) {
        selected = item;
        // A new item's prompt starts afresh in the box.
        box.init(0, 0);
    }

    /**
     * Draws one frame and handles the keys: 0 while open, 1 once paid, 2 when not paid or refused.
     */
    public int run() {
        Graphics g = GameCanvas.getCanvasGraphics();
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (canvas.paused) {
            canvas.paused = false;
            // Up stops at the first page and down at the last, so page stays in 0..pageCount-1.
            box.page = box.page > 0 ? box.page - 1 : 0;
        }
        if (canvas.loading) {
            canvas.loading = false;
            box.page = box.page < box.pageCount - 1 ? box.page + 1 : box.page;
        }
        // Column 5 of the item's row is its prompt.
        box.drawWrappedText(g, canvas.data[selected][5], 20, canvas.fontHeight << 1, 200, 170, 1);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.paintSoftKeys();

        if (canvas.selectPushed) {
            canvas.selectPushed = false;
            // Returns 1 only after every message of the item has been sent.
            return pay() ? 1 : 2;
        }
        if (canvas.backPushed) {
            canvas.backPushed = false;
            return 2;
        }
        return 0;
    }

    // Sends data[selected][1] SMS; when all are charged, grants the item and saves it.
    private boolean pay() {
        // Column 1 is the message count, read as decimal. Text that is not a number throws
        // NumberFormatException.
        int count = Integer.parseInt(canvas.data[selected][1]);
        for (int i = 0; i < count; i++) {
            // Messages alternate between columns 2 and 3: a count of 3 sends 2, 3, 2. The first
            // refused send returns false with nothing granted, and the messages already sent stay
            // sent.
            if (!SmsGateway.send(canvas.data[selected][2 + i % 2])) {
                return false;
            }
        }
        switch (selected) {
        case 0:
            canvas.phase = 2;
            break;
        case 1:
            canvas.bossActive = true;
            GameCanvas.setDefaultPattern(4);
            break;
        case 2:
            canvas.achievementCount += 3;
            break;
        default:
            break;
        }
        // paint itself gives the lives of a continue.
        if (selected != 3) {
            // Items 0 to 2 also give levelCounts[selected] lives.
            GameCanvas.addBonus(canvas.levelCounts[selected]);
        }
        // Saved at once, so a paid item is kept across a restart.
        canvas.accessRecord(false, "CONTRA_I", GameCanvas.getHighScore());
        return true;
    }

    /** Opens the suite's page, named by the MIDlet-Info-URL property. */
    public void openUrl() {
        try {
            String url = midlet.getAppProperty("MIDlet-Info-URL");
            if (url != null) {
                // A failed request is ignored, and so is a missing property.
                midlet.platformRequest(url);
            }
        } catch (Exception e) {
        }
    }
}
