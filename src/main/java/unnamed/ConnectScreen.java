package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The ranking screen (state 104): asks the game centre for the ranking, and shows it with the
 * player's own row once the answer has arrived.
 */
class ConnectScreen {
    // The game centre's answer, set by GameCanvas.notifyInfo: a line, the ranking data, and the
    // player's own row in six fields when there is one.
    String[] result;
    private final GameCanvas canvas;
    private int returnState;
    private RankingView ranking;
    private RankEntry self;

    public ConnectScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Clears the last visit's answer, ranking and own row, so that nothing stale is drawn while
     * the new request is pending.
     */
    public void startConnect(int returnState) {
        this.returnState = returnState;
        result = null;
        ranking = null;
        self = null;
        canvas.forumClient.viewScore(4, 133);
    }

    public void update() {
        Graphics g = GameCanvas.getCanvasGraphics();
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The answer is read once, so that the null check and the indexing below see the same
        // array.
        String[] answer = result;
        if (ranking == null && answer != null) {
            ranking = new RankingView(canvas, answer[2]);
            // Only an answer of nine or more entries carries the player's own row, in entries 3 to
            // 8. A shorter answer shows the ranking alone.
            if (answer.length >= 9) {
                self = new RankEntry(canvas, new String[] { answer[3], answer[4], answer[5], answer[6], answer[7], answer[8] });
            }
        }
        if (ranking == null) {
            // Centres the five characters on the 240-wide screen. For example, charWidth 12 gives
            // x 90.
            canvas.drawShadowText("正在连接...", (240 - canvas.charWidth * 5) / 2, 120);
        } else {
            ranking.paint();
            if (self != null) {
                canvas.drawShadowText("我的排名 " + self.rank + "  得分 " + self.score, 10, 240 - canvas.fontHeight - 4);
            }
        }
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("返回", canvas.getWidth() - (canvas.charWidth << 1) - 2, canvas.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);

        // Up and down turn the page inside RankingView.paint.
        if (canvas.backPushed) {
            canvas.backPushed = false;
            // A pending select is dropped too, so that it does not act on the screen returned to.
            canvas.selectPushed = false;
            if (ranking != null) {
                ranking.clear();
            }
            GameCanvas.setGameState(returnState);
        }
    }
}
