package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Holds the level state as static arrays and draws it on a Nokia full-screen canvas.
 */
class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    public Image spriteSheet;
    public int lives;
    /**
     * drawCell derives every animation phase from this counter by division and modulo, so its rate
     * sets all frame speeds.
     */
    private static int animFrame2;
    private static int stage;
    private static int gameState2;
    private static int scrollX;
    // Eight ints per cell: [0] type, [1] x, [2] y, [3..7] type-specific state.
    private static int[] cellData;

    static {
        // 480 ints hold 60 cells of 8, so drawCell accepts indices 0..59 only; larger ones throw
        // ArrayIndexOutOfBoundsException.
        cellData = new int[480];
    }

    /**
     * Draws the cell with the given index, offset by the current scroll position.
     */
    public void drawCell(final int n) {
        // Cell n occupies indices n*8 .. n*8+7. For example, cell 5 has x at 41 and y at 42.
        final int n2 = GameCanvas.cellData[(n << 3) + 1];
        final int n3 = GameCanvas.cellData[(n << 3) + 2];
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        int n7 = n2;
        int n8 = n3;
        // Stage 2 scrolls along y, stages 1 and 3 do not scroll, and all other stages scroll along
        // x.
        if (GameCanvas.stage == 2) {
            n8 = n3 - GameCanvas.scrollX;
        }
        else if (GameCanvas.stage != 1 && GameCanvas.stage != 3) {
            n7 = n2 - GameCanvas.scrollX;
        }
        // The switch has no default, so types not listed here draw nothing.
        switch (GameCanvas.cellData[n << 3]) {
            case 0: {
                if (GameCanvas.cellData[(n << 3) + 3] == 0) {
                    // The column steps every 2 ticks through 72, 96 and 120, and [4] picks the
                    // 40-px row. [3] values other than 0, 1, 2 or 4 draw nothing.
                    this.drawSpriteClipped(12, n7 - 12, n8 - 32, 24, 40, 72 + GameCanvas.animFrame2 / 2 % 3 * 24, GameCanvas.cellData[(n << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 1) {
                    this.drawSpriteClipped(12, n7 - 12, n8 - 32, 24, 40, 144, GameCanvas.cellData[(n << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 2) {
                    this.drawSpriteClipped(12, n7 - 12, n8 - 32, 24, 40, 168, GameCanvas.cellData[(n << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 4) {
                    this.drawSpriteClipped(12, n7 - 12, n8 - 32, 24, 40, 192, GameCanvas.cellData[(n << 3) + 4] * 40);
                    break;
                }
                break;
            }
            case 1: {
                if (GameCanvas.cellData[(n << 3) + 3] == 1) {
                    // [4] indexes a 3-column grid of 24x40 frames. For example, 4 gives (24,40).
                    this.drawSpriteClipped(12, n7, n8, 24, 40, GameCanvas.cellData[(n << 3) + 4] % 3 * 24, GameCanvas.cellData[(n << 3) + 4] / 3 * 40);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] > 1) {
                    // For [3] = 2, 3 and 4, the column is 48, 24 and 0, while [3] of 0 or below
                    // draws nothing.
                    this.drawSpriteClipped(12, n7, n8, 24, 40, (4 - GameCanvas.cellData[(n << 3) + 3]) * 24, 0);
                    break;
                }
                break;
            }
            case 2: {
                // [4] in 0..4 or 99, 5..8, and 9..20 each select a look, and any other value draws
                // nothing.
                if ((GameCanvas.cellData[(n << 3) + 4] >= 0 && GameCanvas.cellData[(n << 3) + 4] <= 4) || GameCanvas.cellData[(n << 3) + 4] == 99) {
                    this.drawSpriteClipped(14, n7, n8, 32, 32, 192, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 5 && GameCanvas.cellData[(n << 3) + 4] <= 8) {
                    this.drawSpriteClipped(14, n7, n8, 32, 32, 224, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 9 && GameCanvas.cellData[(n << 3) + 4] <= 20) {
                    int n9;
                    int n10;
                    int n11;
                    // The three bands 9..12, 13..16 and 17..20 each choose their own fill colour
                    // under the same overlay.
                    if (GameCanvas.cellData[(n << 3) + 4] <= 12) {
                        n9 = 255;
                        n10 = 119;
                        n11 = 97;
                    }
                    else if (GameCanvas.cellData[(n << 3) + 4] >= 17) {
                        n9 = 165;
                        n10 = 0;
                        n11 = 0;
                    }
                    else {
                        n9 = 219;
                        n10 = 43;
                        n11 = 0;
                    }
                    this.fillRectColor(n7, n8, 32, 32, n9, n10, n11);
                    this.drawSpriteClipped(14, n7, n8, 32, 32, 192, 32);
                    break;
                }
                break;
            }
            case 3: {
                if (GameCanvas.cellData[(n << 3) + 4] > 0) {
                    int n12 = 0;
                    // [5] is a 0..31 phase turned into a triangle offset of -8..8. For example,
                    // 0..7 gives 0..7, 8..23 falls from 8 to -7, and 24..31 rises from -8 to -1,
                    // so 32 joins back up at 0. Values of 32 or more give 0, and negative values
                    // pass through unchanged. The offset is shifted left by 2 before drawing, so
                    // the swing is at most 32 pixels.
                    if (GameCanvas.cellData[(n << 3) + 5] < 8) {
                        n12 = GameCanvas.cellData[(n << 3) + 5];
                    }
                    else if (GameCanvas.cellData[(n << 3) + 5] < 24) {
                        n12 = 16 - GameCanvas.cellData[(n << 3) + 5];
                    }
                    else if (GameCanvas.cellData[(n << 3) + 5] < 32) {
                        n12 = GameCanvas.cellData[(n << 3) + 5] - 32;
                    }
                    // The bob runs along x in stage 2 and along y otherwise.
                    if (GameCanvas.stage == 2) {
                        this.drawSpriteClipped(11, n7 + (n12 << 2), n8, 24, 16, 208, 0);
                        break;
                    }
                    this.drawSpriteClipped(11, n7, n8 + (n12 << 2), 24, 16, 208, 0);
                    break;
                }
                break;
            }
            case 4: {
                this.drawSpriteClipped(11, n7 - 8, n8 - 8, 16, 16, 160 + GameCanvas.cellData[(n << 3) + 3] * 16, 0);
                break;
            }
            case 5: {
                this.drawSpriteClipped(11, n7 - 16, n8 - 16, 32, 32, GameCanvas.cellData[(n << 3) + 3] / 2 * 32, 0);
                break;
            }
            case 6: {
                this.drawSpriteClipped(11, n7 - 16, n8 - 16, 32, 32, 96 + GameCanvas.cellData[(n << 3) + 3] / 2 % 2 * 32, 0);
                break;
            }
            case 7: {
                // The exact values 30, 20 and 10 must be tested before the general formula,
                // because otherwise they would index into the grid. In that formula, [3] = 1 gives
                // (160,16), 2 gives (184,16) and 3 gives (160,32).
                if (GameCanvas.cellData[(n << 3) + 3] == 30) {
                    this.drawSpriteClipped(11, n7 - 12, n8 - 24, 24, 16, 232, GameCanvas.animFrame2 % 3 * 16);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 20) {
                    this.drawSpriteClipped(11, n7 - 12, n8 - 24, 24, 16, 208, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 10) {
                    this.drawSpriteClipped(11, n7 - 12, n8 - 24, 24, 16, 208, 16);
                    break;
                }
                this.drawSpriteClipped(11, n7 - 12, n8 - 24, 24, 16, 160 + (GameCanvas.cellData[(n << 3) + 3] - 1) % 2 * 24, 16 + (GameCanvas.cellData[(n << 3) + 3] - 1) / 2 * 16);
                break;
            }
            case 8: {
                this.drawSpriteClipped(19, n7, n8, 16, 16, 144 + GameCanvas.animFrame2 % 2 * 16, 144);
                break;
            }
            case 9: {
                this.drawSpriteClipped(19, n7, n8, 32, 16, 80, 112);
                // [3] is expected to be 0..2. The left tile uses x 112, 128 and 128, and the right
                // tile uses 128, 128 and 144, so [3] = 1 shows the same tile on both sides.
                this.drawSpriteClipped(19, n7, n8 + 16, 16, 16, 128 - (2 - GameCanvas.cellData[(n << 3) + 3]) / 2 * 16, 112);
                this.drawSpriteClipped(19, n7 + 16, n8 + 16, 16, 16, 128 + GameCanvas.cellData[(n << 3) + 3] / 2 * 16, 112);
                break;
            }
            case 10: {
                // Java's % keeps the sign of the dividend, so any negative [4] also passes the "<
                // 3" test and draws this frame.
                if (GameCanvas.cellData[(n << 3) + 4] % 10 < 3 || GameCanvas.cellData[(n << 3) + 4] == 99) {
                    this.drawSpriteClipped(14, n7, n8, 32, 32, 224, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] % 10 == 3) {
                    // [3] walks a 6-column grid of 32-px frames. For example, 7 gives (32,32).
                    this.drawSpriteClipped(14, n7, n8, 32, 32, GameCanvas.cellData[(n << 3) + 3] % 6 * 32, GameCanvas.cellData[(n << 3) + 3] / 6 * 32);
                    break;
                }
                break;
            }
            case 14: {
                if (GameCanvas.cellData[(n << 3) + 5] == 14) {
                    // [3] is read as 0 or 1, and 0 also adds the extra tile to the right.
                    this.drawSpriteClipped(20, n7, n8, 16, 16, 32 + (1 - GameCanvas.cellData[(n << 3) + 3]) * 16, 0);
                }
                else {
                    this.drawSpriteClipped(20, n7, n8, 16, 16, (1 - GameCanvas.cellData[(n << 3) + 3]) * 16, 0);
                }
                if (GameCanvas.cellData[(n << 3) + 3] == 0) {
                    this.drawSpriteClipped(20, n7 + 16, n8, 16, 16, 64, 0);
                    break;
                }
                break;
            }
            case 15: {
                int n9;
                int n10;
                int n11;
                if (GameCanvas.animFrame2 % 4 == 0) {
                    n9 = 255;
                    n10 = 119;
                    n11 = 99;
                }
                else if (GameCanvas.animFrame2 % 4 == 2) {
                    n9 = 167;
                    n10 = 0;
                    n11 = 0;
                }
                else {
                    n9 = 219;
                    n10 = 43;
                    n11 = 0;
                }
                this.fillRectColor(n7, n8, 32, 32, n9, n10, n11);
                this.drawSpriteClipped(21, n7, n8, 32, 32, 0, 0);
                break;
            }
            case 16: {
                this.drawSpriteClipped(11, n7 - 8, n8 - 8, 16, 16, 0, 32);
                break;
            }
            // Types 17 and 61 share one sprite.
            case 17:
            case 61: {
                this.drawSpriteClipped(11, n7 - 8, n8 - 8, 16, 16, 16, 32);
                break;
            }
            case 18: {
                if (GameCanvas.cellData[(n << 3) + 3] <= 10) {
                    // (animFrame2 % 2 << 1) - 1 alternates -1 and +1, shaking the sprite sideways
                    // while [3] is 10 or less.
                    this.drawSpriteClipped(20, n7 + ((GameCanvas.animFrame2 % 2 << 1) - 1), n8, 24, 32, 0, 72);
                    break;
                }
                this.drawSpriteClipped(20, n7, n8, 24, 32, GameCanvas.animFrame2 % 2 * 24, 72);
                break;
            }
            case 19: {
                this.drawSpriteClipped(20, n7, n8, 16, 16, 32, 104 + GameCanvas.animFrame2 / 3 % 2 * 16);
                break;
            }
            case 20: {
                this.drawSpriteClipped(20, n7, n8, 32, 32, 0, 104);
                break;
            }
            case 21: {
                // The height grows by 16 px per [3] and is drawn upward, so the bottom edge stays
                // at the cell y. For example, [3] = 2 draws 48 px from source y 64.
                this.drawSpriteClipped(12, n7, n8 - (GameCanvas.cellData[(n << 3) + 3] + 1) * 16, 16, (GameCanvas.cellData[(n << 3) + 3] + 1) * 16, 248, 32 + GameCanvas.cellData[(n << 3) + 3] * 16);
                break;
            }
            case 22: {
                this.drawSpriteClipped(11, n7 - 8, n8 - 8, 16, 16, 48, 32);
                break;
            }
            case 23: {
                this.drawSpriteClipped(20, n7 - 8, n8 + 48, 48, 72, 0, 0);
                this.drawSpriteClipped(21, n7 - 32, n8 - 48, 96, 32, 0, 0);
                this.drawSpriteClipped(21, n7 - 16, n8 - 16, 64, 32, 0, 32);
                // These two pieces are hidden in phase 2, which is 2 of every 6 ticks.
                if (GameCanvas.animFrame2 / 2 % 3 < 2) {
                    this.drawSpriteClipped(21, n7 - 8, n8 - 32, 8, 16, 64 + GameCanvas.animFrame2 / 2 % 3 * 16, 72);
                    this.drawSpriteClipped(21, n7 + 32, n8 - 32, 8, 16, 72 + GameCanvas.animFrame2 / 2 % 3 * 16, 72);
                }
                // Exactly 40 or 79 draws the single combined frame, values strictly between draw
                // the two halves, and anything else adds nothing.
                if (GameCanvas.cellData[(n << 3) + 3] != 40 && GameCanvas.cellData[(n << 3) + 3] != 79) {
                    if (GameCanvas.cellData[(n << 3) + 3] > 40 && GameCanvas.cellData[(n << 3) + 3] < 79) {
                        this.drawSpriteClipped(21, n7, n8 - 16, 32, 24, 0, 64);
                        this.drawSpriteClipped(21, n7, n8 + 8, 32, 24, 32, 64);
                        break;
                    }
                    break;
                }
                else {
                    this.drawSpriteClipped(21, n7, n8 - 16, 32, 40, 64, 32);
                    break;
                }
            }
            case 24: {
                // The cell is hidden while [5] is below -2 * (4 - [3] % 10). For example, [3] = 12
                // hides it while [5] < -4.
                if (GameCanvas.cellData[(n << 3) + 5] < -2 * (4 - GameCanvas.cellData[(n << 3) + 3] % 10)) {
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] % 10 == 0) {
                    this.drawSpriteClipped(20, n7, n8, 16, 16, 32, 152);
                    break;
                }
                this.drawSpriteClipped(20, n7, n8, 16, 16, 32, 136);
                break;
            }
            case 25: {
                this.drawSpriteClipped(20, n7, n8, 16, 16, GameCanvas.animFrame2 % 4 % 2 * 16, 136 + GameCanvas.animFrame2 % 4 / 2 * 16);
                break;
            }
            case 26: {
                if (GameCanvas.cellData[(n << 3) + 4] < 10) {
                    break;
                }
                // This single-segment branch must come before the loop, because the loop divides
                // by [5] - 1. A count of 0 or below skips the loop body, so no division happens
                // then either.
                if (GameCanvas.cellData[(n << 3) + 5] == 1) {
                    this.drawSpriteClipped(20, n7, n8, 16, 16, GameCanvas.cellData[(n << 3) + 3] / 512 * 16, 0);
                    break;
                }
                // Segments after the first extend from the head in the direction of the first flag
                // found, checked as 0x100 (down), then 0x200 (left), then 0x400 (right). The same
                // bits feed the head column through [3]/512, so 0x200 gives column 1 and 0x400
                // gives column 2. Only the last segment (i == [5] - 1) uses source row 48; the
                // others use row 32.
                for (int i = 0; i < GameCanvas.cellData[(n << 3) + 5]; ++i) {
                    if (i == 0) {
                        this.drawSpriteClipped(20, n7, n8, 16, 16, GameCanvas.cellData[(n << 3) + 3] / 512 * 16, 16);
                    }
                    else if ((GameCanvas.cellData[(n << 3) + 3] & 0x100) != 0x0) {
                        this.drawSpriteClipped(20, n7, n8 + i * 16, 16, 16, 0, 32 + i / (GameCanvas.cellData[(n << 3) + 5] - 1) * 16);
                    }
                    else if ((GameCanvas.cellData[(n << 3) + 3] & 0x200) != 0x0) {
                        this.drawSpriteClipped(20, n7 - i * 16, n8, 16, 16, 16, 32 + i / (GameCanvas.cellData[(n << 3) + 5] - 1) * 16);
                    }
                    else if ((GameCanvas.cellData[(n << 3) + 3] & 0x400) != 0x0) {
                        this.drawSpriteClipped(20, n7 + i * 16, n8, 16, 16, 32, 32 + i / (GameCanvas.cellData[(n << 3) + 5] - 1) * 16);
                    }
                }
                break;
            }
            case 27: {
                this.drawSpriteClipped(12, n7, n8, 32, 40, 216, GameCanvas.cellData[(n << 3) + 4] * 40);
                break;
            }
            case 28: {
                this.drawSpriteClipped(11, n7 - 8, n8 - 8, 16, 16, 48 + GameCanvas.cellData[(n << 3) + 4] / 2 * 16, 32);
                break;
            }
            case 29: {
                // The colour choice uses the ten-thousands digit of [3], the row uses its units
                // digit, and [4] % 10 picks the layout. For example, [3] = 12345 gives colour set
                // 1 and row 5. A digit other than 0, 1 or 2 leaves all three fill values at 0.
                if (GameCanvas.cellData[(n << 3) + 3] % 100000 / 10000 == 0) {
                    n5 = 35;
                    n6 = 59;
                    n4 = 239;
                }
                else if (GameCanvas.cellData[(n << 3) + 3] % 100000 / 10000 == 1) {
                    n5 = 131;
                    n6 = 0;
                    n4 = 243;
                }
                else if (GameCanvas.cellData[(n << 3) + 3] % 100000 / 10000 == 2) {
                    n5 = 219;
                    n6 = 43;
                    n4 = 0;
                }
                if (GameCanvas.cellData[(n << 3) + 4] % 10 == 0) {
                    this.fillRectColor(n7 - 28, n8 - 64, 56, 64, n5, n6, n4);
                    this.drawSpriteClipped(21, n7 - 28, n8 - 64, 56, 32, 0, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    this.drawSpriteClipped(21, n7 - 28, n8 - 32, 56, 32, 56 + GameCanvas.animFrame2 / 6 % 2 * 56, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] % 10 == 1) {
                    this.fillRectColor(n7 - 28, n8 - 64, 56, 32, n5, n6, n4);
                    // The lower part moves left 8 px per units digit, so digit 1 starts 36 px left
                    // of the cell x instead of 28.
                    this.fillRectColor(n7 - 28 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 3), n8 - 32, 64, 32, n5, n6, n4);
                    this.drawSpriteClipped(21, n7 - 28, n8 - 64, 56, 32, 0, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    this.drawSpriteClipped(21, n7 - 28 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 3), n8 - 32, 64, 32, 168, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] % 10 == 2) {
                    if (GameCanvas.cellData[(n << 3) + 5] >= 2 && GameCanvas.cellData[(n << 3) + 5] <= 3) {
                        // For [5] = 2 or 3, the x shift is -28 - d*8 + 3*(1 - 2d), where d = [3] %
                        // 10. Thus d = 0 gives -25 and d = 1 gives -39. The source column is 232 +
                        // d*64.
                        this.fillRectColor(n7 - 28 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 3) + 3 * (1 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 1)), n8 - 64, 64, 64, n5, n6, n4);
                        this.drawSpriteClipped(21, n7 - 28 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 3) + 3 * (1 - (GameCanvas.cellData[(n << 3) + 3] % 10 << 1)), n8 - 64, 64, 64, 232 + GameCanvas.cellData[(n << 3) + 3] % 10 * 64, 0);
                        break;
                    }
                    this.fillRectColor(n7 - 28, n8 - 64, 56, 64, n5, n6, n4);
                    this.drawSpriteClipped(21, n7 - 28, n8 - 64, 56, 32, 0, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    this.drawSpriteClipped(21, n7 - 28, n8 - 32, 56, 32, 56, GameCanvas.cellData[(n << 3) + 3] % 10 * 32);
                    break;
                }
                break;
            }
            case 30: {
                if (GameCanvas.cellData[(n << 3) + 5] >= 14) {
                    break;
                }
                // These two pieces sit at fixed world x 640 and 708 minus scrollX and ignore the
                // cell's own x. They appear only while [5] is below 14.
                this.drawSpriteClipped(20, 640 - GameCanvas.scrollX, 16, 112, 64, 0, 0);
                this.drawSpriteClipped(20, 708 - GameCanvas.scrollX, 80, 16, 16, 240, 0);
                if (GameCanvas.cellData[(n << 3) + 3] < 46) {
                    // [3] % 4 / 2 switches every 2 counts between a 32-px frame at x 176 and a
                    // 48-px frame at x 112.
                    this.drawSpriteClipped(20, n7, n8, 64, 32 + GameCanvas.cellData[(n << 3) + 3] % 4 / 2 * 16, 176 - GameCanvas.cellData[(n << 3) + 3] % 4 / 2 * 64, 0);
                    break;
                }
                this.drawSpriteClipped(20, n7, n8, 64, 48, 112, 0);
                break;
            }
            case 31: {
                // The bits above the low 8 of [3] pick a 64-px block. For example, 0x100 gives
                // block 0 and 0x200 gives block 64, while animFrame2 toggles a 32-px frame inside
                // the block every 2 ticks.
                this.drawSpriteClipped(20, n7, n8, 32, 32, GameCanvas.animFrame2 / 2 % 2 * 32 + ((GameCanvas.cellData[(n << 3) + 3] >> 8) - 1) * 64, 64);
                break;
            }
            case 32: {
                this.drawSpriteClipped(20, n7, n8, 32, 32, 176 + GameCanvas.cellData[(n << 3) + 3] % 8 / 4 * 32, 32);
                break;
            }
            case 33: {
                // Phase 3 reuses column 128, the same as phase 1, so the columns run 112, 128,
                // 144, 128.
                if (GameCanvas.cellData[(n << 3) + 4] / 2 % 4 == 3) {
                    this.drawSpriteClipped(20, n7, n8, 16, 16, 128, 48);
                    break;
                }
                this.drawSpriteClipped(20, n7, n8, 16, 16, 112 + GameCanvas.cellData[(n << 3) + 4] / 2 % 4 * 16, 48);
                break;
            }
            case 34: {
                // [3] is split into periods [5] long, and each period picks a pair of source
                // rects. Periods 0, 2, 4 and 6 use column 0 and periods 1, 3 and 5 use column 64,
                // with the lower half rotating between rows 32 and 64. For example, [5] = 10 and
                // [3] = 25 is period 2. A negative [3], anything past 7 periods, or [5] = 0
                // matches no range and falls to the final pair.
                if (GameCanvas.cellData[(n << 3) + 3] >= 0 && GameCanvas.cellData[(n << 3) + 3] < GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 0, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 0, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 2 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 64, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 64, 64);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 2 * GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 3 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 0, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 0, 64);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 3 * GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 4 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 64, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 64, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 4 * GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 5 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 0, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 0, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 5 * GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 6 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 64, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 64, 64);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 6 * GameCanvas.cellData[(n << 3) + 5] && GameCanvas.cellData[(n << 3) + 3] < 7 * GameCanvas.cellData[(n << 3) + 5]) {
                    this.drawSpriteClipped(21, n7, n8, 64, 32, 0, 0);
                    this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 0, 64);
                    break;
                }
                this.drawSpriteClipped(21, n7, n8, 64, 32, 64, 0);
                this.drawSpriteClipped(21, n7, n8 + 32, 64, 32, 64, 32);
                break;
            }
            case 35: {
                if (GameCanvas.cellData[(n << 3) + 4] < 0) {
                    this.drawSpriteClipped(21, n7, n8, 32, 16, 128, GameCanvas.cellData[(n << 3) + 3] % 100 * 16);
                    break;
                }
                this.drawSpriteClipped(21, n7, n8, 32, 16, 160 + GameCanvas.cellData[(n << 3) + 4] % 8 / 4 * 32, GameCanvas.cellData[(n << 3) + 3] % 100 * 16);
                break;
            }
            case 36: {
                // Mapping phase 3 to 1 turns the 4-step cycle into the ping-pong 0, 1, 2, 1.
                final int n12 = (GameCanvas.animFrame2 / 2 % 4 == 3) ? 1 : (GameCanvas.animFrame2 / 2 % 4);
                // Only [3] % 100 of 0 or 1 draws anything, and [5] of -1, 0 or 1 picks the state.
                // The 5-px nudges go in opposite directions for the two values. The tests at 80
                // and 160 read the unscrolled y from [2].
                if (GameCanvas.cellData[(n << 3) + 3] % 100 != 0) {
                    if (GameCanvas.cellData[(n << 3) + 3] % 100 != 1) {
                        break;
                    }
                    if (GameCanvas.cellData[(n << 3) + 5] == -1) {
                        this.drawSpriteClipped(20, n7 + 8, n8 - 16 + 5, 16, 16, 240, 48);
                        break;
                    }
                    if (GameCanvas.cellData[(n << 3) + 5] == 0) {
                        this.drawSpriteClipped(21, n7, n8 - 32 + 5, 32, 32, 128 + n12 * 32, 64);
                        break;
                    }
                    if (GameCanvas.cellData[(n << 3) + 5] == 1) {
                        if (GameCanvas.cellData[(n << 3) + 2] > 80) {
                            this.drawSpriteClipped(21, n7, n8 - 32, 32, 32, 192, 64);
                            break;
                        }
                        this.drawSpriteClipped(21, n7, n8 - 32 - 5, 32, 32, 128 + n12 * 32, 32);
                        break;
                    }
                }
                else {
                    if (GameCanvas.cellData[(n << 3) + 5] == -1) {
                        this.drawSpriteClipped(20, n7 + 8, n8 - 5, 16, 16, 240, 32);
                        break;
                    }
                    if (GameCanvas.cellData[(n << 3) + 5] == 0) {
                        this.drawSpriteClipped(21, n7, n8 - 5, 32, 32, 128 + n12 * 32, 32);
                        break;
                    }
                    if (GameCanvas.cellData[(n << 3) + 5] == 1) {
                        if (GameCanvas.cellData[(n << 3) + 2] < 160) {
                            this.drawSpriteClipped(21, n7, n8, 32, 32, 192, 64);
                            break;
                        }
                        this.drawSpriteClipped(21, n7, n8 + 5, 32, 32, 128 + n12 * 32, 64);
                        break;
                    }
                    break;
                }
                break;
            }
            case 37: {
                if (GameCanvas.cellData[(n << 3) + 4] >= 0 && GameCanvas.cellData[(n << 3) + 4] < 8) {
                    this.drawSpriteClipped(24, n7, n8 - 16, 16, 16, 0, GameCanvas.animFrame2 / 2 % 2 * 16);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 8 && GameCanvas.cellData[(n << 3) + 4] < 12) {
                    this.drawSpriteClipped(24, n7, n8 - 16, 16, 16, 0, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 12 && GameCanvas.cellData[(n << 3) + 4] < 16) {
                    this.drawSpriteClipped(24, n7 - 4, n8 - 16, 24, 16, 24, 8);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 16 && GameCanvas.cellData[(n << 3) + 4] < 20) {
                    this.drawSpriteClipped(24, n7 - 8, n8 - 20, 32, 24, 16, 24);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] >= 20) {
                    this.drawSpriteClipped(24, n7 - 16, n8 - 24, 48, 32, 0, 48 + GameCanvas.animFrame2 / 2 % 3 * 32);
                    break;
                }
                break;
            }
            case 38: {
                this.drawSpriteClipped(21, n7 - 8, n8 - 8, 16, 16, 56 + GameCanvas.cellData[(n << 3) + 5] * 16, 64);
                break;
            }
            case 39: {
                // [3] / 100 picks the 96-px panel and [3] % 100 picks the 24-px inset. For
                // example, 102 uses panel x 96 and inset x 2*24 + 72 = 120.
                this.drawSpriteClipped(20, n7, n8, 96, 64, GameCanvas.cellData[(n << 3) + 3] / 100 * 96, 0);
                this.drawSpriteClipped(20, n7, n8 + 8, 24, 24, GameCanvas.cellData[(n << 3) + 3] % 100 * 24 + GameCanvas.cellData[(n << 3) + 3] / 100 * 72, 64);
                break;
            }
            case 40: {
                if (GameCanvas.cellData[(n << 3) + 3] >= 30 && GameCanvas.cellData[(n << 3) + 3] < 39) {
                    // [3] below 30 draws nothing here. From 30 up, 30..38, 39 and 40+ each pick a
                    // frame.
                    this.drawSpriteClipped(21, n7 - 28, n8 - 20, 56, 32, 0, 0);
                }
                else if (GameCanvas.cellData[(n << 3) + 3] == 39) {
                    this.drawSpriteClipped(21, n7 - 28, n8 - 20, 56, 32, 56, 32);
                }
                else if (GameCanvas.cellData[(n << 3) + 3] >= 40) {
                    this.drawSpriteClipped(21, n7 - 28, n8 - 20, 56, 32, 56, 0);
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 30) {
                    this.drawSpriteClipped(21, n7 - 28, n8 + 12, 56, 16, 0, 32);
                    this.drawSpriteClipped(21, n7 - 28, n8 + 28, 56, 16, 0, 48 + GameCanvas.cellData[(n << 3) + 3] / 2 % 2 * 16);
                    break;
                }
                break;
            }
            case 42: {
                this.drawSpriteClipped(20, n7 - 12, n8 - 8, 24, 16, 144 + GameCanvas.cellData[(n << 3) + 5] / 2 % 2 * 24, 64);
                break;
            }
            case 43: {
                // This draws [5] + 1 tiles stacked downward, and only the last one (i == [5] + 1)
                // takes source x 16. The divisor is at least 1 whenever the loop runs, and [5] of
                // -1 or less draws nothing.
                for (int i = 1; i <= GameCanvas.cellData[(n << 3) + 5] + 1; ++i) {
                    this.drawSpriteClipped(20, n7, n8 + (i - 1) * 16, 16, 16, i / (GameCanvas.cellData[(n << 3) + 5] + 1) * 16, 64);
                }
                break;
            }
            case 44: {
                this.drawSpriteClipped(20, n7 - 16, n8, 32, 16, 32, 0);
                // Java evaluates this as (([5] / 10 * animFrame2) % 2) << 3. Any [5] below 10
                // makes the product 0, so the lower strip stays on source row 16. For [5] = 15, it
                // flips between rows 16 and 24 with the parity of animFrame2.
                this.drawSpriteClipped(20, n7 - 16, n8 + 16, 32, 8, 32, 16 + (GameCanvas.cellData[(n << 3) + 5] / 10 * GameCanvas.animFrame2 % 2 << 3));
                break;
            }
            case 45: {
                if (GameCanvas.cellData[(n << 3) + 3] % 100 / 10 == 0) {
                    // With tens digit 0, the column is [4] - 1 segments stacked upward above a
                    // base tile. The lowest segment gets its own frame only when there are at
                    // least two segments, and the top one always ends the column.
                    for (int i = 1; i < GameCanvas.cellData[(n << 3) + 4]; ++i) {
                        if (i == 1 && GameCanvas.cellData[(n << 3) + 4] > 2) {
                            this.drawSpriteClipped(20, n7 - 16, n8 - i * 16, 32, 16, 0, 32);
                        }
                        else if (i == GameCanvas.cellData[(n << 3) + 4] - 1) {
                            this.drawSpriteClipped(20, n7 - 16, n8 - i * 16, 32, 16, 0, 0);
                        }
                        else {
                            this.drawSpriteClipped(20, n7 - 16, n8 - i * 16, 32, 16, 0, 16);
                        }
                    }
                    this.drawSpriteClipped(20, n7 - 16, n8, 32, 16, 0, 48);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] % 100 / 10 == 1) {
                    for (int i = 0; i < GameCanvas.cellData[(n << 3) + 4]; ++i) {
                        if (i >= 2) {
                            this.drawSpriteClipped(20, n7 - 16, n8 - i * 16, 32, 16, 0, 16);
                        }
                        else {
                            this.drawSpriteClipped(20, n7 - 16, n8 - i * 16, 32, 16, 0, 48 - i * 16);
                        }
                    }
                    break;
                }
                break;
            }
            case 46: {
                this.drawSpriteClipped(21, n7 - 16, n8 - 16, 32, 32, GameCanvas.cellData[(n << 3) + 5] * 32, 32);
                break;
            }
            case 47: {
                // For non-negative [4], |[4] % 4 - 2| runs 2, 1, 0, 1, which gives source x 64,
                // 32, 0, 32.
                this.drawSpriteClipped(21, n7, n8, 32, 32, Math.abs(GameCanvas.cellData[(n << 3) + 4] % 4 - 2) * 32, 0);
                this.drawSpriteClipped(20, n7, n8 + 32, 32, 40, 32, 32);
                break;
            }
            case 52: {
                if (GameCanvas.cellData[(n << 3) + 3] == -1) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 0, 16);
                    break;
                }
                // The reference value is 16 for stages 0..2 and 28 for stages 3..5, because stage
                // / 3 is integer division.
                if (GameCanvas.scrollX == 16 + GameCanvas.stage / 3 * 12) {
                    this.drawSpriteClipped(17, n7 - 12, n8 - 12, 24, 24, 64 + GameCanvas.animFrame2 / 2 % 2 * 24, 8);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] < 30) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 0, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] == 30) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 16, 16);
                    break;
                }
                this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 32 + GameCanvas.animFrame2 / 2 % 2 * 16, 16);
                break;
            }
            case 53: {
                if (GameCanvas.cellData[(n << 3) + 4] == -1) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 0, 16);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] < 15) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 0, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] == 15) {
                    this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 16, 0);
                    break;
                }
                this.drawSpriteClipped(17, n7 - 8, n8 - 8, 16, 16, 32 + GameCanvas.animFrame2 / 2 % 2 * 16, 0);
                break;
            }
            case 54: {
                int n13;
                int n11;
                if (GameCanvas.animFrame2 % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animFrame2 % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillRectColor(n7 - 16, n8 - 16, 32, 32, n13, n11, n6);
                if (GameCanvas.cellData[(n << 3) + 4] == 10) {
                    this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 32, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] > 10) {
                    this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 32, 32);
                    break;
                }
                this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 0, 0);
                break;
            }
            case 55: {
                int n13;
                int n11;
                if (GameCanvas.animFrame2 % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animFrame2 % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillRectColor(n7 - 16, n8 - 16, 32, 32, n13, n11, n6);
                if (GameCanvas.cellData[(n << 3) + 4] == 19 || GameCanvas.cellData[(n << 3) + 4] == 35) {
                    this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 32, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 4] > 19 && GameCanvas.cellData[(n << 3) + 4] < 35) {
                    this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 0, 32);
                    break;
                }
                this.drawSpriteClipped(18, n7 - 16, n8 - 16, 32, 32, 0, 0);
                break;
            }
            case 56: {
                // The frame count grows with [4], so 0..10 cycles 2 frames and 11..21 cycles 3.
                this.drawSpriteClipped(21, n7 - 12, n8 - 12, 24, 24, GameCanvas.animFrame2 / 2 % (2 + GameCanvas.cellData[(n << 3) + 4] / 11) * 24, 0);
                break;
            }
            case 57: {
                this.drawSpriteClipped(20, n7 - 16, n8 - 16, 32, 32, GameCanvas.cellData[(n << 3) + 4] * 32, 0);
                break;
            }
            case 58: {
                if (GameCanvas.cellData[(n << 3) + 4] >= 5) {
                    this.drawSpriteClipped(15, n7 - 8, n8 - 24, 16, 24, 80, 48);
                    break;
                }
                this.drawSpriteClipped(15, n7 - 12, n8 - 24, 24, 24, 32 + GameCanvas.cellData[(n << 3) + 3] * 24, 48);
                break;
            }
            case 59: {
                if (GameCanvas.cellData[(n << 3) + 4] >= 5) {
                    this.drawSpriteClipped(15, n7 - 8, n8 - 24, 16, 24, 16, 48);
                    break;
                }
                this.drawSpriteClipped(15, n7 - 12, n8 - 24, 24, 24, 72, GameCanvas.cellData[(n << 3) + 3] * 24);
                break;
            }
            case 60: {
                if (GameCanvas.cellData[(n << 3) + 4] == 0 && GameCanvas.cellData[(n << 3) + 5] >= 16 && GameCanvas.cellData[(n << 3) + 5] <= 20) {
                    this.drawSpriteClipped(15, n7 - 8, n8 - 24, 16, 24, 0, 48);
                    break;
                }
                this.drawSpriteClipped(15, n7 - 12, n8 - 24, 24, 24, GameCanvas.animFrame2 / 2 % 3 * 24, GameCanvas.cellData[(n << 3) + 3] % 10 * 24);
                break;
            }
            case 62: {
                int n13;
                int n11;
                if (GameCanvas.animFrame2 % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animFrame2 % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillRectColor(n7 - 8, n8 - 8, 16, 16, n13, n11, n6);
                this.drawSpriteClipped(20, n7 - 8, n8 - 8, 16, 16, GameCanvas.cellData[(n << 3) + 4] * 16, 0);
                break;
            }
            case 63: {
                if (GameCanvas.cellData[(n << 3) + 3] <= 17) {
                    this.drawSpriteClipped(21, n7 - 16, n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 0);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 18 && GameCanvas.cellData[(n << 3) + 3] <= 37) {
                    // The two copies spread apart by 2 px per count, so [3] = 18 gives ±2 and 37
                    // gives ±40. They hold at ±40 for 38..55, then close again from 56 (±40) to 76
                    // (0). Each range starts at the value the previous one ended on, so the motion
                    // has no jump.
                    this.drawSpriteClipped(21, n7 - 16 - (GameCanvas.cellData[(n << 3) + 3] - 17 << 1), n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    this.drawSpriteClipped(21, n7 - 16 + (GameCanvas.cellData[(n << 3) + 3] - 17 << 1), n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 38 && GameCanvas.cellData[(n << 3) + 3] <= 55) {
                    this.drawSpriteClipped(21, n7 - 16 - 40, n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    this.drawSpriteClipped(21, n7 - 16 + 40, n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    break;
                }
                if (GameCanvas.cellData[(n << 3) + 3] >= 56) {
                    this.drawSpriteClipped(21, n7 - 16 - (76 - GameCanvas.cellData[(n << 3) + 3] << 1), n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    this.drawSpriteClipped(21, n7 - 16 + (76 - GameCanvas.cellData[(n << 3) + 3] << 1), n8 - 16, 32, 32, 16 + GameCanvas.animFrame2 / 3 % 2 * 32 + GameCanvas.cellData[(n << 3) + 5] / 11 * 64, 32);
                    break;
                }
                break;
            }
            case 64: {
                this.drawSpriteClipped(21, n7 - 8, n8 - 8, 16, 16, 0, GameCanvas.animFrame2 / 2 % 4 * 16);
                break;
            }
        }
    }
}
