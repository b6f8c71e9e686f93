/*
 * Opens the more-games screen, the fifth menu item. It checks that RIGHT and DOWN each step its
 * cursor forward, from 0 to 2, and that back returns to the menu and stays there.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoreGamesTest {

    @Test
    public void theChoiceMovesAndBackShowsTheMenu() throws Exception {
        Host.toMenu();
        for (int i = 0; i < 4; i++) {
            Host.press(Host.action(Canvas.DOWN));
        }
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(102);
        Host.press(Host.action(Canvas.RIGHT));
        Host.press(Host.action(Canvas.DOWN));
        assertEquals(2, cursor());
        Host.press(-7);
        Host.waitState(1);
        // Three more frames show that the menu does not leave state 1 again.
        Host.frames(3);
        assertEquals(1, Host.state());
    }

    private static int cursor() throws Exception {
        java.lang.reflect.Field f = MoreGamesScreen.class.getDeclaredField("cursor");
        f.setAccessible(true);
        return f.getInt(Host.get("moreGamesScreen"));
    }
}
