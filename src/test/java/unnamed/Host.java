package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;

/**
 * Starts the MIDlet in MicroEmulator's headless host, in this JVM, and drives the game's canvas
 * with key presses as a player would.
 */
final class Host {

    static GameCanvas game;

    /**
     * The emulator starts once per JVM. Later calls, and every later test class, reuse the same
     * canvas.
     */
    static synchronized GameCanvas start() throws Exception {
        if (game == null) {
            Thread host = new Thread() {
                public void run() {
                    // Records are kept in memory only, for this JVM. The 240 by 320 device matches
                    // the 240-wide layout of the screens.
                    Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
                            "unnamed.Contra_I", "--propertiesjad", "Contra_I.jad" });
                }
            };
            // Daemon, so the emulator's thread does not keep the JVM alive after the tests.
            host.setDaemon(true);
            host.start();
            long end = System.currentTimeMillis() + 20000;
            // Waits up to 20 s for startApp to make the canvas. If it never does, game stays null.
            while (Contra_I.canvas == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            game = Contra_I.canvas;
        }
        return game;
    }

    /** Starts the game and goes from the title screen to the main menu. */
    static GameCanvas toMenu() throws Exception {
        start();
        waitState(12);
        // KEY_NUM5 leaves the title (state 12) for the menu.
        press(Canvas.KEY_NUM5);
        waitState(1);
        return game;
    }

    static Object get(String name) throws Exception {
        // The fields are private, so they are reached by reflection; the name must match the field
        // exactly.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(game);
    }

    static void set(String name, Object value) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(game, value);
    }

    static int getInt(String name) throws Exception {
        // Reading through Number lets the same call read int, short and byte fields.
        return ((Number) get(name)).intValue();
    }

    /** The game's saved record. */
    static byte[] record() throws Exception {
        java.lang.reflect.Method m = GameCanvas.class.getDeclaredMethod("loadRecord", String.class);
        m.setAccessible(true);
        return (byte[]) m.invoke(game, "CONTRA_I");
    }

    /** From the main menu's first item, starts stage 0 through the stage select. */
    static void play() throws Exception {
        press(action(Canvas.FIRE));
        waitState(11);
        press(action(Canvas.FIRE));
        waitState(7);
    }

    static int state() throws Exception {
        return ((Integer) get("gameState")).intValue();
    }

    static void waitState(int expected) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (state() != expected && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // After the 20 s wait, the failure reports the state actually reached.
        assertEquals(expected, state());
        // A screen takes keys once its first frame has loaded it.
        frames(2);
    }

    /** Waits for n painted frames. */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            Object before = get("prevFrameTime");
            long end = System.currentTimeMillis() + 2000;
            // prevFrameTime changes with every painted frame. Each frame waits at most 2 s, so a
            // stopped game does not hang the caller.
            while (get("prevFrameTime").equals(before) && System.currentTimeMillis() < end) {
                Thread.sleep(2);
            }
        }
    }

    static void press(int keyCode) throws Exception {
        game.keyPressed(keyCode);
        // Held for two frames, so the game loop sees the press before the release.
        frames(2);
        game.keyReleased(keyCode);
        frames(1);
    }

    static int action(int gameAction) {
        // Key codes for game actions differ by device, so they are asked from the canvas.
        return game.getKeyCode(gameAction);
    }
}
