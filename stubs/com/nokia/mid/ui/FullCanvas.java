/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves: a plain MIDP
 * Canvas switched to full-screen mode, so that getWidth() and getHeight() give the whole screen
 * from the constructor on.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Commands can still be added to this canvas, unlike Nokia's FullCanvas, where addCommand
     * throws IllegalStateException.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
