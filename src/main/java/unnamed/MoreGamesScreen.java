/*
 * Lists other games for the player to open. loadGameList counts the consecutive Game-N properties
 * and loads one icon per entry. update runs once per frame in state 102: it moves a wrapping
 * cursor, hands the chosen entry's URL to the platform and paints the list. Leaving with back
 * drops both arrays, so loadGameList must run again before the next update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The more-games screen (state 102): a list of other games, named by the MIDlet properties
 * Game-1, Game-2, … with their pages in Game-1-URL, …, each with an icon /more0.png, ….
 */
class MoreGamesScreen {
    private final GameCanvas canvas;
    private final Contra_I midlet;
    private String[] names;
    private Image[] icons;
    private int cursor;

    public MoreGamesScreen(GameCanvas canvas, Contra_I midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    public void loadGameList() {
        // Counting stops at the first missing number, so with Game-1, Game-2 and Game-4 set, only
        // two games are listed.
        int count = 0;
        while (midlet.getAppProperty("Game-" + (count + 1)) != null) {
            count++;
        }
        names = new String[count];
        icons = new Image[count];
        cursor = 0;
        for (int i = 0; i < count; i++) {
            names[i] = midlet.getAppProperty("Game-" + (i + 1));
            try {
                // Game-(i+1) pairs with /more i .png, so Game-1 takes /more0.png; an icon that
                // fails to load stays null, and its row is drawn with the name only.
                icons[i] = Image.createImage("/more" + i + ".png");
            } catch (Exception e) {
            }
        }
    }

    public void update() {
        int keys = GameCanvas.getInputFlags();
        if (canvas.paused || (keys & 0x1000) != 0) {
            canvas.paused = false;
            GameCanvas.setInputFlags(0);
            // Up wraps: from 0 the cursor goes to the last entry, for example to 2 when there are
            // three games.
            cursor = cursor > 0 ? cursor - 1 : names.length - 1;
        }
        if (canvas.loading || (keys & 0x8000) != 0) {
            canvas.loading = false;
            GameCanvas.setInputFlags(0);
            cursor = cursor < names.length - 1 ? cursor + 1 : 0;
        }
        if (canvas.selectPushed) {
            canvas.selectPushed = false;
            try {
                // A failed or refused request is ignored, and the screen stays open.
                midlet.platformRequest(midlet.getAppProperty("Game-" + (cursor + 1) + "-URL"));
            } catch (Exception e) {
            }
        }
        if (canvas.backPushed) {
            canvas.backPushed = false;
            // The method returns before drawing, because the loop below would fail on the cleared
            // names.
            names = null;
            icons = null;
            System.gc();
            // The menu item that opened this screen left the menu's reload flag set.
            GameCanvas.setGameState(1);
            return;
        }

        Graphics g = GameCanvas.getCanvasGraphics();
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawShadowText("更多游戏", (240 - (canvas.charWidth << 2)) / 2, canvas.fontHeight << 1);
        // Rows of boxHeight from menuTop; the icon at marginX, the name after it, the cursor
        // box cursorOffset around the row.
        for (int i = 0; i < names.length; i++) {
            int y = canvas.menuTop + i * canvas.boxHeight;
            if (icons[i] != null) {
                g.drawImage(icons[i], GameCanvas.getOffsetX() + canvas.marginX, GameCanvas.getOffsetY() + y, Graphics.LEFT | Graphics.TOP);
            }
            canvas.drawShadowText(names[i], canvas.nameOffsetX + canvas.marginX, y + canvas.boxHeight / 2 + canvas.fontHeight / 2);
        }
        if (names.length > 0) {
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            g.setColor(0xFFFFFF);
            // The box is centred on the 240-pixel width: with marginX 20 and cursorOffset 4 it
            // starts at 16 and is 208 wide, so it ends at 224.
            g.drawRect(GameCanvas.getOffsetX() + canvas.marginX - canvas.cursorOffset, GameCanvas.getOffsetY() + canvas.menuTop + cursor * canvas.boxHeight - canvas.cursorOffset,
                    240 - 2 * (canvas.marginX - canvas.cursorOffset), canvas.boxHeight);
        }
        canvas.paintSoftKeys();
    }
}
