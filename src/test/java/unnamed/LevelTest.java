package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Stage 0 from its level resources to its end, where the activation is offered. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest {

    /**
     * All tests share one run of stage 0, in the order their names give.
     */
    @BeforeClass
    public static void startStage0() throws Exception {
        Host.toMenu();
        Host.play();
    }

    /** Plays frames until the state leaves 7, at most max frames. */
    private static void playWhileInState7(int max) throws Exception {
        // Stops after max frames even if play goes on; the caller's waitState then fails.
        for (int n = 0; n < max && Host.state() == 7; n++) {
            Host.frames(1);
        }
    }

    @Test
    public void a_stage0LoadsAndThePlayerLandsAndStaysAlive() throws Exception {
        int lives = Host.getInt("bonus");
        // 100 frames are enough for the stage to load and the player to fall to the ground.
        Host.frames(100);
        assertEquals(7, Host.state());
        assertEquals(0, Host.getInt("stage"));
        // The ground of /pz1 is tile row 11: standing (0) at y 176.
        assertEquals(0, Host.getInt("playerState"));
        assertEquals(176, Host.getInt("playerY"));
        assertEquals(lives, Host.getInt("bonus"));
    }

    @Test
    public void b_walkingRightWithFireHeldScoresAndReachesTheActivationOffer() throws Exception {
        int right = Host.action(Canvas.RIGHT);
        int fire = Host.action(Canvas.FIRE);
        Host.game.keyPressed(right);
        Host.game.keyPressed(fire);
        // At most 1200 frames of walking right with fire held, until play leaves state 7.
        playWhileInState7(1200);
        Host.game.keyReleased(right);
        Host.game.keyReleased(fire);
        Host.waitState(100);
        assertEquals(0, ((SmsPayScreen) Host.get("navigator")).selected);
        // At the end of the stage, the scroll equals the stage's width.
        assertEquals(((int[]) Host.get("stageWidths"))[0], Host.getInt("scrollX"));
        assertTrue(Host.getInt("score") > 0);
    }

    @Test
    public void c_anUnpaidActivationKeepsTheGameInStage0() throws Exception {
        // Pay: the stand-in answers unpaid, so play resumes where it was.
        Host.press(-6);
        Host.waitState(7);
        // Phase 2 is what a paid activation sets.
        assertNotEquals(2, ((Byte) Host.get("phase")).intValue());
        assertEquals(0, Host.getInt("stage"));
        // Beating the boss offers the activation again instead of going on to stage 1.
        Host.set("bonus", 9); // lives enough for the fight
        int fire = Host.action(Canvas.FIRE);
        // Fire is held through the boss fight.
        Host.game.keyPressed(fire);
        playWhileInState7(900);
        Host.game.keyReleased(fire);
        Host.waitState(100);
        assertEquals(0, ((SmsPayScreen) Host.get("navigator")).selected);
        Host.press(-6);
        // Refused again: stage 0 starts over.
        Host.waitState(7);
        assertEquals(0, Host.getInt("stage"));
        // Scroll 0 shows that the stage started over from its beginning.
        assertEquals(0, Host.getInt("scrollX"));
        assertNotEquals(2, ((Byte) Host.get("phase")).intValue());
    }
}
