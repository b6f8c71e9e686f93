/*
 * Runs two tests in name order against the one game that Host keeps running, so b_ begins in the
 * stage that a_ entered. a_ keys the ten-key sequence on the menu and checks the unlock flag and
 * the lives it gives. b_ then grants an achievement in play, checks the saved record, quits
 * through two menus and checks the list.
 */
package unnamed;


import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main menu: the achievements list, and the secret key sequence. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnlockTest {

    @Test
    public void a_theSecretSequenceGivesThirtyLivesFromALaterStage() throws Exception {
        Host.toMenu();
        Host.set("furthestStage", 8); // every stage cleared once
        int up = Host.action(Canvas.UP), down = Host.action(Canvas.DOWN);
        int left = Host.action(Canvas.LEFT), right = Host.action(Canvas.RIGHT);
        int[] keys = { up, up, down, down, left, right, left, right, Canvas.KEY_STAR, Canvas.KEY_POUND };
        for (int key : keys) {
            Host.press(key);
        }
        assertTrue(((Boolean) Host.get("cheatUnlocked")).booleanValue());
        assertEquals(0, Host.getInt("cycleIndex"));
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(11);
        Host.press(down);
        Host.press(Host.action(Canvas.FIRE));
        // The stage's intro screen shows the lives.
        Host.waitState(4);
        assertEquals(1, Host.getInt("stage"));
        assertEquals(30, Host.getInt("bonus"));
        // The unlock flag must be cleared again once the stage has started with the bonus.
        assertFalse(((Boolean) Host.get("cheatUnlocked")).booleanValue());
    }

    @Test
    public void b_anAchievementUnlockedInPlayIsSavedAndListed() throws Exception {
        Host.waitState(7); // in stage 1, from a_
        int id = 4;
        Host.game.getHonor(id);
        // The record keeps one byte per achievement from offset 13, so achievement 4 is read at
        // index 17.
        assertEquals(1, Host.record()[13 + id]);
        // Quit through the pause menu; the achievement first offers its points for upload.
        Host.press(-6);
        Host.waitState(6);
        // Five presses move the pause menu cursor to the entry that the next -6 press confirms.
        for (int n = 0; n < 5; n++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        Host.press(-6);
        Host.waitState(103);
        Host.press(-7);
        Host.waitState(1);
        for (int n = 0; n < 5; n++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(105);
        assertTrue(Host.game.honorUnlocked[id]);
        // Only this achievement is unlocked, so the total score is its points alone.
        assertEquals(Host.game.honorPoints[id], Host.game.getTotalHonorScore());
        for (int n = 0; n < 5; n++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        // After five presses the list has scrolled one row while cycleIndex reached 5.
        assertEquals(1, Host.getInt("achScroll"));
        assertEquals(5, Host.getInt("cycleIndex"));
        Host.press(-7);
        Host.waitState(1);
    }
}
