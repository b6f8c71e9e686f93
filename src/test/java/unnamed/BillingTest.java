/*
 * Runs two purchase-screen cases in name order, and the second starts from the game-over state 5
 * that the first leaves. The first lets the player die with no lives left and refuses the
 * continue. The second pays for the S gun from the upgrade menu and checks what it grants.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.SmsGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The purchase screen (state 100): a refused continue, and the S gun paid for. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BillingTest {

    @AfterClass
    public static void unpaid() {
        // Leaves the gateway refusing payment, as it was before the second test switched it.
        SmsGateway.setPaid(false);
    }

    @Test
    public void a_refusingTheContinueOnTheLastLifeEndsTheGame() throws Exception {
        Host.toMenu();
        Host.play();
        // Walk to the first sniper and stand in its fire with no lives left.
        int right = Host.action(Canvas.RIGHT);
        Host.game.keyPressed(right);
        for (int n = 0; n < 200 && Host.getInt("scrollX") < 200; n++) {
            Host.frames(1);
        }
        Host.game.keyReleased(right);
        Host.set("bonus", 0);
        // With zero lives, the sniper's fire should end play in state 100 with the continue, row
        // 3, selected.
        for (int n = 0; n < 400 && Host.state() == 7; n++) {
            Host.frames(1);
        }
        Host.waitState(100);
        assertEquals(3, ((SmsPayScreen) Host.get("navigator")).selected);
        Host.press(-7);
        Host.waitState(5);
    }

    @Test
    public void b_payingForTheSGunInTheUpgradeMenuGivesItAndItsLives() throws Exception {
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(1);
        Host.play();
        SmsGateway.setPaid(true);
        Host.press(-7);
        Host.waitState(101);
        Host.press(-6);
        Host.waitState(100);
        assertEquals(1, ((SmsPayScreen) Host.get("navigator")).selected);
        int lives = Host.getInt("bonus");
        // Paying returns to the upgrade menu, and the lives rise by exactly levelCounts[1].
        Host.press(-6);
        Host.waitState(101);
        assertTrue(((Boolean) Host.get("bossActive")).booleanValue());
        assertEquals(4, Host.getInt("chainState"));
        assertEquals(lives + ((int[]) Host.get("levelCounts"))[1], Host.getInt("bonus"));
    }
}
