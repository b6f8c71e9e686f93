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
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(11);
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(7);
    }

    private static int i(String field) throws Exception {
        return ((Integer) Host.get(field)).intValue();
    }

    /** Opens the pause menu from play and moves down to the given row. */
    private static void pauseAtRow(int row) throws Exception {
        Host.press(-6);
        Host.waitState(6);
        for (int n = 0; n < row; n++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        assertEquals(row, i("colorIndex"));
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
        int music = i("difficulty");
        Host.press(Host.action(Canvas.FIRE));
        assertEquals(1 - music, i("difficulty"));
        Host.press(Host.action(Canvas.FIRE));
        assertEquals(music, i("difficulty"));
        assertEquals(6, Host.state());
        Host.press(-7);
        Host.waitState(7);
    }

    @Test
    public void c_theUpgradeMenuOpenedFromPlayGoesBackToPlay() throws Exception {
        Host.press(-7);
        Host.waitState(101);
        Host.press(-7);
        Host.waitState(7);
    }

    @Test
    public void d_starUsesAnInvisibilityCharge() throws Exception {
        Host.set("achievementCount", 1);
        for (int n = 0; n < 100 && i("inv") < 30; n++) {
            Host.frames(1);
        }
        Host.press(Canvas.KEY_STAR);
        assertEquals(0, i("achievementCount"));
        assertTrue(i("inv") < 0);
    }

    @Test
    public void e_pausingTheMidletOrHidingTheCanvasResetsPlayToThePauseMenu() throws Exception {
        Contra_I.paused = true;
        Host.waitState(6);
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
        pauseAtRow(5);
        Host.press(-6);
        Host.waitState(1);
    }
}
