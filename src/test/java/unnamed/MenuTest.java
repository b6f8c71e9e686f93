package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main menu and the screens it opens, played with key presses. */
public class MenuTest {

    @Test
    public void upAndDownWrapAcrossTheTenItems() throws Exception {
        menu();
        Host.press(Host.action(Canvas.UP));
        // Up from item 0 wraps to 9, and down from 9 wraps back to 0.
        assertEquals(9, Host.getInt("cycleIndex"));
        Host.press(Host.action(Canvas.DOWN));
        assertEquals(0, Host.getInt("cycleIndex"));
    }

    @Test
    public void theMusicSwitchTogglesAndBackSavesIt() throws Exception {
        menu();
        open(7, 2);
        int on = Host.getInt("musicOn");
        for (int i = 1; i <= 3; i++) {
            Host.press(Canvas.KEY_NUM5);
            // Each press flips the switch: on+1, on+2, on+3, taken mod 2.
            assertEquals((on + i) % 2, Host.getInt("musicOn"));
        }
        Host.press(-7);
        reach(1);
        // Byte 12 of the saved record holds the music switch, saved when the menu comes back.
        assertEquals(1 - on, Host.record()[12]);
    }

    @Test
    public void helpOpensAndTheRightSoftKeyGoesBack() throws Exception {
        menu();
        open(8, 3);
        Host.press(-7);
        reach(1);
    }

    @Test
    public void onlyTheFirstStageIsOfferedBeforeRankEight() throws Exception {
        menu();
        // At furthestStage 7, down leaves the cursor on stage 0; at 8 it moves to stage 1.
        Host.set("furthestStage", Integer.valueOf(7));
        open(0, 11);
        Host.press(Host.action(Canvas.DOWN));
        assertEquals(0, Host.getInt("levelCursor"));
        Host.set("furthestStage", Integer.valueOf(8));
        Host.press(Host.action(Canvas.DOWN));
        assertEquals(1, Host.getInt("levelCursor"));
    }

    @Test
    public void theHighScoreIsSavedAndLoadedAtTheNextStart() throws Exception {
        menu();
        Host.set("highScore", Integer.valueOf(54321));
        open(8, 3);
        Host.press(-7);
        reach(1); // the menu's first frame saves the record
        synchronized (Host.game) { // what a new start does: the splash screen loads the record
            Host.set("highScore", Integer.valueOf(0));
            // bonusCount is zeroed too, as a new start has it.
            Host.set("bonusCount", Integer.valueOf(0));
            GameCanvas.setGameState(9);
        }
        reach(12);
        assertEquals(54321, Host.getInt("highScore"));
    }

    /** Moves the menu cursor to item (wrapping upward from 0) and selects it. */
    private static void open(int item, int state) throws Exception {
        // (10 - item) % 10 presses of up from item 0: item 7 takes 3, item 0 takes none.
        for (int i = 0; i < (10 - item) % 10; i++) {
            Host.press(Host.action(Canvas.UP));
        }
        assertEquals(item, Host.getInt("cycleIndex"));
        Host.press(Canvas.KEY_NUM5);
        reach(state);
    }

    /** Starts the game or brings it back, and stands on the main menu's first item. */
    static void menu() throws Exception {
        Host.start();
        int s = Host.state();
        // States 0, 9 and 10 come before the title; wait for the title, state 12.
        if (s == 0 || s == 9 || s == 10) {
            reach(12);
            s = 12;
        }
        if (s == 12) {
            Host.press(Canvas.KEY_NUM5);
        } else if (s != 1) {
            // From any other state, jumps straight to the menu, and stateChanged makes it reload.
            synchronized (Host.game) {
                GameCanvas.setGameState(1);
                Host.set("stateChanged", Boolean.TRUE);
            }
        }
        reach(1);
    }

    /**
     * Waits for the state, longer than Host does (making the first MIDI player can be slow), but
     * fails at once when the game stops painting frames.
     */
    static void reach(int state) throws Exception {
        Object frame = null;
        // still is the time of the last new frame; end caps the whole wait at 60 s.
        long still = System.currentTimeMillis(), end = still + 60000;
        while (Host.state() != state && System.currentTimeMillis() < end) {
            Object f = Host.get("prevFrameTime");
            if (!f.equals(frame)) {
                frame = f;
                still = System.currentTimeMillis();
            }
            assertTrue("no frame painted for 15 s, in state " + Host.state(), System.currentTimeMillis() - still < 15000);
            Thread.sleep(10);
        }
        // Also waits out the two frames that let the screen take keys.
        Host.waitState(state);
    }

}
