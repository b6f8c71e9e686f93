package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The menu's last item ends the MIDlet. */
public class ExitTest {

    @Test
    public void theLastMenuItemEndsTheMidlet() throws Exception {
        MenuTest.menu();
        MIDlet game = GameCanvas.getMidlet();
        // Makes sure this game is the emulator's current MIDlet, so the final check has a meaning.
        assertSame(game, MIDletBridge.getCurrentMIDlet());
        // Up from item 0 wraps to item 9, the last.
        Host.press(Host.action(Canvas.UP));
        assertEquals(9, ((Integer) Host.get("cycleIndex")).intValue());
        Host.game.keyPressed(Canvas.KEY_NUM5);
        // Waits up to 20 s for the emulator to replace the MIDlet.
        long end = System.currentTimeMillis() + 20000;
        while (MIDletBridge.getCurrentMIDlet() == game && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The emulator has taken the MIDlet's notifyDestroyed: it runs its launcher in its place.
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
