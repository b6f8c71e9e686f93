/*
 * Checks low-level game rules through reflection on the running GameCanvas. These are the byte
 * layout of the saved record, how direction keys set the input bits and the action mask, the codes
 * getCollision returns on a hand-made tile map, how initSpritePool places the ten boss parts, and
 * how drawNumber pads digits. Tests that swap in a map, pool or image do so inside synchronized
 * (game), so that no frame runs with them, and the pool test puts the old pool back.
 */
package unnamed;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules under the menu's jobs: the save record, the key bits, the collision codes, the digits. */
public class RulesTest {

    @Test
    public void theSaveRecordKeepsEachValueInItsByte() throws Exception {
        MenuTest.menu();
        GameCanvas g = Host.game;
        synchronized (g) { // no frame runs in between
            setAll(1, 5, 1, 3, true, 0, false, 0, true);
            g.accessRecord(false, "CONTRA_I", 0x12AB34CD);
            // The record is 25 bytes. The high score sits in bytes 0-3, low byte first, so
            // 0x12AB34CD gives CD 34 AB 12. Bytes 4-8 hold the cleared count, rank, phase, honour
            // and S gun as 0 or 1. Bytes 13-24 hold the twelve honours as 0 or 1.
            byte[] b = Host.record();
            assertEquals(25, b.length);
            assertArrayEquals(new byte[] { (byte) 0xCD, 0x34, (byte) 0xAB, 0x12, 1, 5, 1, 3, 1, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 1 }, b);
            // Every field is set to a different value before loading, so each assert below shows
            // that the value came from the record.
            setAll(0, 0, 0, 0, false, 7, true, 1, false);
            assertEquals(0x12AB34CD, g.accessRecord(true, "CONTRA_I", 0));
            assertEquals(1, Host.get("gameCleared"));
            assertEquals(5, Host.get("furthestStage"));
            assertEquals((byte) 1, Host.get("phase"));
            assertEquals(3, Host.get("currentHonor"));
            assertEquals(true, g.bossActive);
            assertEquals(0, g.achievementCount);
            assertArrayEquals(new boolean[] { false, true }, g.flags);
            assertEquals(0, Host.get("musicOn"));
            assertTrue(g.honorUnlocked[0] && !g.honorUnlocked[1] && g.honorUnlocked[11]);
        }
    }

    @Test
    public void keysSetAndClearTheirBitsAndOppositeDirectionsCancel() throws Exception {
        MenuTest.menu();
        Host.press(Canvas.KEY_NUM5); // start: stage select, then the first stage
        MenuTest.reach(11);
        Host.press(Canvas.KEY_NUM5);
        MenuTest.reach(7);
        int left = Host.action(Canvas.LEFT), right = Host.action(Canvas.RIGHT);
        Host.game.keyPressed(left);
        Host.frames(2);
        // LEFT sets 0x2000 in the input flags and bit 1 of the action mask; RIGHT sets 0x4000 and
        // bit 4.
        assertEquals(0x2000, GameCanvas.getInputFlags() & 0x6000);
        assertEquals(1, mask() & 5);
        Host.game.keyPressed(right);
        Host.frames(2);
        assertEquals(0x6000, GameCanvas.getInputFlags() & 0x6000);
        // With both keys held, the flags keep both bits, but the mask holds neither direction.
        assertEquals(0, mask() & 5);
        Host.game.keyReleased(left);
        Host.frames(2);
        assertEquals(0x4000, GameCanvas.getInputFlags() & 0x6000);
        assertEquals(4, mask() & 5);
        Host.game.keyReleased(right);
        // No frame is waited for here, because keyReleased clears the bit itself.
        assertEquals(0, GameCanvas.getInputFlags() & 0x6000);
    }

    @Test
    public void collisionCodes() throws Exception {
        MenuTest.menu();
        GameCanvas g = Host.game;
        // Tiles are 16 pixels, so x 16 is column 1, x 32 is column 2, y 80 is row 5 and y 96 is
        // row 6.
        byte[] map = new byte[4 * 15]; // 4 columns of 15 tiles, column by column
        map[15 + 5] = 1; // a floor in column 1, row 5 (y 80)
        map[15 + 6] = 3; // water below it
        map[2 * 15 + 5] = 2; // a wall in column 2
        map[2 * 15 + 6] = 6;
        synchronized (g) {
            Host.set("tileMap", map);
            Host.set("scrollX", Integer.valueOf(16));
            Host.set("stage", Integer.valueOf(0));
            // mode 1, landing: the floor's code on a tile edge, -1 off the edge or above the map, 30 at a wall ahead
            assertEquals(1, g.getCollision(16, 80, 1, -1, -1));
            assertEquals(-1, g.getCollision(16, 84, 1, -1, -1));
            assertEquals(-1, g.getCollision(16, 64, 1, -1, -1));
            assertEquals(-1, g.getCollision(16, -16, 1, -1, -1));
            // With the fourth argument 1, the wall in column 2, row 5 is ahead, so 30 replaces the
            // floor's 1.
            assertEquals(30, g.getCollision(16, 80, 1, 1, -1));
            // mode 0, walking: 20 at a wall ahead, 100 for an empty tile, else the tile's code
            assertEquals(20, g.getCollision(16, 80, 0, 0, -1));
            assertEquals(100, g.getCollision(0, 80, 0, 0, -1));
            assertEquals(6, g.getCollision(32, 96, 0, -1, -1));
            // mode 2, water
            assertEquals(3, g.getCollision(16, 96, 2, -1, -1));
            // Row 5 of column 1 holds the floor, not water, so mode 2 gives 0.
            assertEquals(0, g.getCollision(16, 80, 2, -1, -1));
        }
    }

    @Test
    public void theBossPartsTakeARunOfTenFreeSlotsOrNone() throws Exception {
        MenuTest.menu();
        GameCanvas g = Host.game;
        synchronized (g) {
            Object old = Host.get("info");
            try {
                // Slots 0-8 free, slot 9 live, the rest free: the parts go to 10-19.
                int[] info = pool(9, 10);
                g.initSpritePool();
                assertEquals(99, info[9 * 8]);
                // Slots 0-8 give only nine free slots, so the first run of ten is slots 10-19.
                // Each of these gets 24 in its first int, and the count grows from 1 to 11.
                assertEquals(24, info[10 * 8]);
                assertEquals(24, info[19 * 8]);
                assertEquals(11, Host.getInt("objectCount"));
                // Only slots 55-59 free: no run of ten, so nothing is placed.
                info = pool(0, 55);
                g.initSpritePool();
                // Slot 59 stays unlinked, and the count stays 55.
                assertEquals(-1, info[59 * 8 + 6]);
                assertEquals(55, Host.getInt("objectCount"));
            } finally {
                Host.set("info", old);
            }
        }
    }

    /** A sprite pool whose slots from..to-1 are live, linked in slot order. */
    private static int[] pool(int from, int to) throws Exception {
        // There are 60 slots of 8 ints each. Int 0 is 99 for a live slot, int 6 is the previous
        // slot and int 7 the next; -2 ends the list, and -1 marks a free slot.
        int[] info = new int[480];
        for (int i = 0; i < 60; i++) {
            boolean live = i >= from && i < to;
            info[i * 8] = live ? 99 : 0;
            info[i * 8 + 6] = live ? (i == from ? -2 : i - 1) : -1;
            info[i * 8 + 7] = live ? (i == to - 1 ? -2 : i + 1) : -1;
        }
        Host.set("info", info);
        Host.set("listHead", Integer.valueOf(from));
        Host.set("listTail", Integer.valueOf(to - 1));
        Host.set("objectCount", Integer.valueOf(to - from));
        return info;
    }

    @Test
    public void numbersAreRightAlignedDigits() throws Exception {
        MenuTest.menu();
        assertEquals(" 1005", digits(1005, 5));
        assertEquals("   0", digits(0, 4));
        assertEquals("05", digits(5, 2));
        // A negative number shows as 0, and the width-2 field keeps a leading zero.
        assertEquals("  0", digits(-7, 3));
    }

    /** Draws n in a field of the given width and reads the digits back from the pixels. */
    private static String digits(int n, int width) throws Exception {
        Image strip = Image.createImage(80, 8); // digit k at x 8k, in its own colour
        Graphics sg = strip.getGraphics();
        for (int k = 0; k < 10; k++) {
            // Digit k is filled with a colour whose bits 20-23 hold k, for example 0x500080 for 5.
            sg.setColor(0x100000 * k + 0x80);
            sg.fillRect(8 * k, 0, 8, 8);
        }
        Image out = Image.createImage(8 * width, 8);
        Method draw = GameCanvas.class.getDeclaredMethod("drawNumber", int.class, int.class, int.class, int.class);
        draw.setAccessible(true);
        Image[] images = (Image[]) Host.get("images");
        synchronized (Host.game) {
            Image old = images[7];
            images[7] = strip;
            Host.set("canvasGraphics", out.getGraphics());
            // The negated offsets are passed so the field lands at the corner of out, one 8-pixel
            // cell per digit, as the sampling below expects.
            draw.invoke(Host.game, n, -GameCanvas.getOffsetX(), -GameCanvas.getOffsetY(), width);
            images[7] = old;
        }
        int[] px = new int[1];
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < width; c++) {
            out.getRGB(px, 0, 1, 8 * c + 4, 4, 1, 1);
            // Each cell's centre pixel is read; a cell left white, as a new mutable Image starts,
            // counts as a space.
            s.append((px[0] & 0xffffff) == 0xffffff ? ' ' : (char) ('0' + ((px[0] >> 20) & 0xf)));
        }
        return s.toString();
    }

    private static int mask() throws Exception {
        return ((Integer) Host.get("actionMask")).intValue();
    }

    private static void setAll(int cleared, int rank, int phase, int honor, boolean sGun, int charges, boolean flag0,
            int music, boolean honors) throws Exception {
        GameCanvas g = Host.game;
        Host.set("gameCleared", Integer.valueOf(cleared));
        Host.set("furthestStage", Integer.valueOf(rank));
        Host.set("phase", Byte.valueOf((byte) phase));
        Host.set("currentHonor", Integer.valueOf(honor));
        g.bossActive = sGun;
        g.achievementCount = charges;
        g.flags[0] = flag0;
        // flags[1] is always set, whatever the arguments.
        g.flags[1] = true;
        Host.set("musicOn", Integer.valueOf(music));
        g.honorUnlocked[0] = honors;
        g.honorUnlocked[11] = honors;
    }
}
