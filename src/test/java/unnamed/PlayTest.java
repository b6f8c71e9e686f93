/*
 * Runs in name order on one stage-0 game started once; each test but the last ends back in play
 * (state 7) for the next. In play, the left soft key opens the pause menu (state 6) and the right
 * one opens the upgrade menu (state 101). The last test ends on the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens opened from play: the pause menu, the upgrade menu, invisibility, and the reset. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @BeforeClass
    public static void startStage0() throws Exception {
        Host.toMenu();
        Host.play();
    }

    /** Opens the pause menu from play and moves down to the given row. */
    private static void pauseAtRow(int row) throws Exception {
        Host.press(-6);
        Host.waitState(6);
        for (int n = 0; n < row; n++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        // pauseCursor should equal the row, which shows that DOWN moved it once per press.
        assertEquals(row, Host.getInt("pauseCursor"));
    }

    @Test
    public void a_thePauseMenuResumesPlay() throws Exception {
        pauseAtRow(0);
        Host.press(-6);
        Host.waitState(7);
    }

    @Test
    public void b_thePauseMenuMusicRowTogglesTheMusic() throws Exception {
        pauseAtRow(4);
        int music = Host.getInt("musicOn");
        Host.press(Host.action(Canvas.FIRE));
        assertEquals(1 - music, Host.getInt("musicOn"));
        Host.press(Host.action(Canvas.FIRE));
        assertEquals(music, Host.getInt("musicOn"));
        // Toggling the music leaves the pause menu open.
        assertEquals(6, Host.state());
        Host.press(-7);
        Host.waitState(7);
    }

    @Test
    public void c_theUpgradeMenuOpenedFromPlayGoesBackToPlay() throws Exception {
        // The right soft key in play opens the upgrade menu, and the same key there returns to
        // play.
        Host.press(-7);
        Host.waitState(101);
        Host.press(-7);
        Host.waitState(7);
    }

    @Test
    public void d_starUsesAnInvisibilityCharge() throws Exception {
        // Gives one invisibility charge; the loop then waits until inv reaches 30, or until 100
        // frames pass, before star is pressed.
        Host.set("achievementCount", 1);
        for (int n = 0; n < 100 && Host.getInt("inv") < 30; n++) {
            Host.frames(1);
        }
        Host.press(Canvas.KEY_STAR);
        assertEquals(0, Host.getInt("achievementCount"));
        assertTrue(Host.getInt("inv") < 0);
    }

    @Test
    public void e_pausingTheMidletOrHidingTheCanvasResetsPlayToThePauseMenu() throws Exception {
        Contra_I.paused = true;
        Host.waitState(6);
        // The game loop clears the flag once it has reset play to the pause menu.
        assertFalse(Contra_I.paused);
        Host.press(-6);
        Host.waitState(7);
        Host.game.hideNotify();
        Host.waitState(6);
        Host.press(-6);
        Host.waitState(7);
    }

    @Test
    public void f_thePauseMenuLastRowQuitsToTheMenu() throws Exception {
        // Row 5 is the last row, the one that quits.
        pauseAtRow(5);
        Host.press(-6);
        Host.waitState(1);
    }
}
