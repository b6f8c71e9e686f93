/*
 * Starts the MIDlet through Host, waits for state 12, presses the fire key, then checks that state
 * 1 is reached with cycleIndex at 0.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

    @Test
    public void theMidletReachesTheTitleAndAKeyOpensTheMenu() throws Exception {
        Host.start();
        Host.waitState(12);
        Host.press(Host.action(javax.microedition.lcdui.Canvas.FIRE));
        Host.waitState(1);
        assertEquals(0, ((Integer) Host.get("cycleIndex")).intValue());
    }
}
