package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one GameCanvas and runs its thread.
 */
public class Contra_I extends MIDlet implements Runnable {

    static Display display;
    // Set when the host pauses the MIDlet; the game loop resets the game once and clears it.
    static boolean paused;
    static GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after every pause. The canvas and its thread are made on the first
        // call only.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
            // The game's thread starts once the canvas is current, so that its repaints reach it.
            display.callSerially(this);
        }
    }

    public void run() {
        // This runs on the display's event thread. It only starts the game thread, so that event
        // thread is not held.
        new Thread(canvas).start();
    }

    protected void pauseApp() {
        paused = true;
    }

    protected void destroyApp(boolean unconditional) {
    }
}
