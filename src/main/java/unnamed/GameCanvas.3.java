package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

class GameCanvas extends FullCanvas
        implements Runnable, PlayerListener, InfoListener {

    public int lives;
    public final int marginY;
    public Image spriteSheet;
    public int frameCount;

    private static Contra_I midlet;
    private static boolean firstPaint = true;
    private static Random random;

    private static int gameState, cycleIndex, bonusCount, animFrame2;
    private static boolean bossMode;
    private static int bossState, stage, bossHealth, stage2, bonus;

    private static int playerX, baseY, playerState, shotPending, animFrame;
    private static int invincibleTimer;

    private static short[] sineTable = {
        0, 98, 181, 237, 256, 237, 181, 98, 0, -98, -181, -237, -256, -237, -181, -98
    };

    private static boolean levelDone;
    private static int inputFlags = 0, actionMask, delay, scrollX;
    private static byte[] tileMap;
    private static short[] enemies = new short[15 * 5];
    private static int enemyCount;
    private static int[] cellData = new int[60 * 8];
    private static int freeHead = 0, freeTail = 0, objectCount;
    private static int listHead, lastSpawn, frameCounter2;
    private static boolean canSpawn;
    private static boolean musicFinished = true;
    int idleTicks;

    /** Place two rows of five type-24 objects into a run of free slots and link them in. */
    public void initSpritePool() {
        try {
            int freeCount = 0, firstFree = 0;
            for (int i = 0; i < 60; i++) {
                if (cellData[i * 8 + 6] == -1) { firstFree = i; freeCount++; }
                else if (freeCount > 0) freeCount--;
                // firstFree is the last free index seen; subtracting 9 steps back ten slots. For
                // example, if slots 10 to 19 are all free, firstFree is 19 and the rows start at
                // 10.
                if (freeCount == 10) { firstFree -= 9; break; }
            }
            for (int row = 0; row < 2; row++) {
                for (int col = 0; col < 5; col++) {
                    int idx = firstFree + col + row * 5;
                    cellData[idx * 8 + 0] = 24;
                    cellData[idx * 8 + 1] = row == 0 ? 24 * 2 + 8 : 168;
                    cellData[idx * 8 + 2] = 95;
                    // Field 3 is col + 10 on the first row and col + 20 on the second, giving
                    // 10–14 and 20–24.
                    cellData[idx * 8 + 3] = col + (row + 1) * 10;
                    cellData[idx * 8 + 4] = row == 0 ? 6 : 2;
                    cellData[idx * 8 + 5] = -8;
                    if (objectCount == 0) {
                        listHead = idx; lastSpawn = idx;
                        cellData[idx * 8 + 6] = -2; cellData[idx * 8 + 7] = -2;
                    } else {
                        cellData[lastSpawn * 8 + 7] = idx;
                        cellData[idx * 8 + 6] = lastSpawn;
                        cellData[idx * 8 + 7] = -2;
                        lastSpawn = idx;
                    }
                    objectCount++;
                }
            }
        } catch (Exception ex) {}
    }

    /** Spawn a new sprite and return its slot index, or -1 when no slot is free. */
    public int spawnSprite(int type, int childId, int px, int py, int stage2, int weapon) {
        try {
            int slotId = 0; boolean found = false;
            for (int i = 0; i < 60; i++) {
                // Takes the lowest free slot, but the sprite joins the list at the tail, so list
                // order is spawn order, not slot order.
                if (cellData[i * 8 + 6] == -1) { slotId = i; found = true; break; }
            }
            if (found) {
                // Fields 1 and 2 take the second and third arguments; callers pass x and y there,
                // and updateSprites reads them that way.
                cellData[slotId * 8 + 0] = type;
                cellData[slotId * 8 + 1] = childId;
                cellData[slotId * 8 + 2] = px;
                cellData[slotId * 8 + 3] = py;
                cellData[slotId * 8 + 4] = stage2;
                cellData[slotId * 8 + 5] = weapon;
                // The first sprite sets both links to -2, the end marker; -1 in field 6 means a
                // free slot.
                if (objectCount == 0) {
                    listHead = slotId; lastSpawn = slotId;
                    cellData[slotId * 8 + 6] = -2; cellData[slotId * 8 + 7] = -2;
                } else {
                    cellData[lastSpawn * 8 + 7] = slotId;
                    cellData[slotId * 8 + 6] = lastSpawn;
                    cellData[slotId * 8 + 7] = -2;
                    lastSpawn = slotId;
                }
                objectCount++;
                return slotId;
            }
            return -1;
        } catch (Exception ex) { return -1; }
    }

    /** Remove a sprite from the linked list / return it to free pool. */
    public void releaseSprite(int id) {
        try {
            // A slot already marked free returns early, so a second release does not decrement
            // objectCount again.
            if (cellData[id * 8 + 6] == -1) return;
            if (listHead == id) listHead = cellData[id * 8 + 7];
            if (lastSpawn == id) lastSpawn = cellData[id * 8 + 6];
            // Neighbour links are patched only when they are real slots; -2 marks a list end and
            // has no slot to update.
            if (cellData[id * 8 + 6] >= 0) cellData[cellData[id * 8 + 6] * 8 + 7] = cellData[id * 8 + 7];
            if (cellData[id * 8 + 7] >= 0) cellData[cellData[id * 8 + 7] * 8 + 6] = cellData[id * 8 + 6];
            // The removed slot's old links are kept here before they are wiped, so a list walk
            // that released its current slot can resume from freeTail.
            freeHead = cellData[id * 8 + 6];
            freeTail = cellData[id * 8 + 7];
            cellData[id * 8 + 6] = -1; cellData[id * 8 + 7] = -1;
            objectCount--;
        } catch (Exception ex) {}
    }

    /** Draw and update every active sprite. */
    public void renderAll() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            drawCell(cur);
            updateObject(cur);
            cur = cellData[cur * 8 + 7];
            // If updateObject released cur, its next link is now -1; freeTail holds the slot it
            // pointed to before the release.
            if (cur == -1) cur = freeTail;
        }
    }

    /** Render game-object sprites (excludes type 16 and types 4–7). */
    public void renderSprites() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            // This pass skips types 16 and 4–7 and updates nothing; renderSpecial draws those
            // types and updates every sprite.
            if (cellData[cur * 8 + 0] != 16
                    && (cellData[cur * 8 + 0] < 4 || cellData[cur * 8 + 0] > 7)) {
                drawCell(cur);
            }
            cur = cellData[cur * 8 + 7];
            if (cur == -1) cur = freeTail;
        }
    }

    /** Draw type-16 and type 4–7 sprites, and update every sprite. */
    public void renderSpecial() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            if (cellData[cur * 8 + 0] == 16
                    || (cellData[cur * 8 + 0] >= 4 && cellData[cur * 8 + 0] <= 7)) {
                drawCell(cur);
            }
            updateObject(cur);
            cur = cellData[cur * 8 + 7];
            if (cur == -1) cur = freeTail;
        }
    }

    /** Test a rectangle against all enemies without spawning explosions. */
    public int hitTest(int x, int y, int w, int h) {
        return hitEnemies(x, y, w, h, false);
    }

    /**
     * Test a rectangle against all enemies; hit enemies are removed, with an explosion when
     * kill is set. Returns the number of hits minus one.
     */
    public int hitEnemies(int x, int y, int w, int h, boolean kill) {
        // Starts at -1, so a result of 0 or more means at least one enemy was hit.
        int result = -1;
        for (int i = 0; i < 15; i++) {
            if (enemies[i * 5 + 0] != 1) continue;
            // In stages 1 and 3, while tileMap[scrollX] is below 4, an enemy is only tested on the
            // step where field 4 % 100 equals size + 2.
            if ((stage == 1 || stage == 3) && tileMap[scrollX] < 4) {
                // Worked: kind 3 with field 3 below 10 gives size 10, tested at step 12; kind 13
                // gives size 8, tested at step 10.
                int size = 8;
                if (enemies[i * 5 + 3] % 10 == 3) size += 2;
                if (enemies[i * 5 + 3] >= 10) size -= 2;
                if (enemies[i * 5 + 4] % 100 == size + 2) {
                    // Example: x 0, field 4 of 10 and size 8 give ex = 0 + 67*10/8 = 83 and ey = y
                    // - 47.
                    int ex = enemies[i * 5 + 1]
                            + (67 - enemies[i * 5 + 1] * 9 / 16) * enemies[i * 5 + 4] / size;
                    int ey = enemies[i * 5 + 2] - 38 * (enemies[i * 5 + 4] % 100) / size;
                    if (enemies[i * 5 + 3] % 10 == 3) {
                        // (24 - animFrame2 + i) << 2 is taken before the 4 is added, since + binds
                        // tighter than <<. The index is therefore always 0, 4, 8 or 12.
                        ex = enemies[i * 5 + 1]
                                + (16 * sineTable[(4 + (24 - animFrame2 + i << 2)) % 16] / 256)
                                + (67 - (enemies[i * 5 + 1]
                                        + (16 * sineTable[(4 + (24 - animFrame2 + i << 2)) % 16] / 256))
                                        * 9 / 16)
                                * enemies[i * 5 + 4] / size;
                    } else if (enemies[i * 5 + 3] % 10 == 4) {
                        ex = enemies[i * 5 + 1]
                                + (67 + 6 * (enemies[i * 5 + 4] / 100 - 2)
                                        - enemies[i * 5 + 1] * 9 / 16)
                                * (enemies[i * 5 + 4] % 100) / size;
                    }
                    if (ex >= x && ex <= x + w && ey >= y && ey <= y + h) {
                        if (kill) spawnSprite(4, ex, ey, 0, 0, 0);
                        enemies[i * 5 + 0] = 0; enemyCount--; result++;
                    }
                }
            } else {
                int ex = enemies[i * 5 + 1], ey = enemies[i * 5 + 2];
                if (enemies[i * 5 + 3] % 10 == 3) {
                    // In this 256-scaled table, index + 4 reads the cosine and index + 8 the
                    // negated sine, so the offset is one of four points 16 pixels away. Example: a
                    // shifted value of 0 gives ex+16, ey+0.
                    ex += 16 * sineTable[(4 + (24 - animFrame2 + i << 2)) % 16] / 256;
                    ey += 16 * sineTable[(8 + (24 - animFrame2 + i << 2)) % 16] / 256;
                    // The box grows by one pixel on each side for this kind, and the change stays
                    // in x, y, w and h for the enemies tested after it.
                    x--; y--; w += 2; h += 2;
                }
                if (ex >= x && ex <= x + w && ey >= y && ey <= y + h) {
                    if (kill) spawnSprite(4, ex, ey, 0, 0, 0);
                    enemies[i * 5 + 0] = 0; enemyCount--; result++;
                }
            }
        }
        return result;
    }

    /** Test a rectangle against the player's hitbox without damaging the player. */
    public boolean canFire(int px, int py, int ey, int e2) {
        return fireShot(px, py, ey, e2, false);
    }

    /** Test a rectangle against the player's hitbox; when hit is set an overlap may damage the player. */
    public boolean fireShot(int px, int py, int ey, int e2, boolean hit) {
        int mw = 16, mh = 0;
        int mx = playerX - 8, my = baseY;
        // Box height and top depend on the pose; other states leave mh at 0 and cannot be hit.
        // Example: state 0 or 8 gives a 32-high box from baseY-24 to baseY+8.
        if (playerState == 0 || playerState == 8) {
            mh = 32; my -= 24;
        } else if (playerState == 2) {
            mh = 24; my -= 32 - 8;
        } else if (playerState == 1 && stage != 1 && stage != 3) {
            mh = 16; my -= 16 - 8;
        } else if (playerState == 3) {
            mh = 16; my -= 32 - 8 - 8;
        } else if (playerState == 4) {
            mh = 16; my -= 16 - 8;
        }
        if (playerState < 5 || playerState == 8) {
            // Damage needs invincibleTimer to be exactly 30. Below 30, an overlap is only reported
            // on frames where animFrame is 1, and the player is not damaged.
            if (invincibleTimer == 30 || !hit || (invincibleTimer < 30 && animFrame == 1)) {
                if (!bossMode && mh > 0) {
                    // rectsOverlap only checks whether b's edges lie inside a, so the wider box
                    // goes first. The 16-wide player box goes second when the third argument is at
                    // least 16.
                    if (ey >= mw
                            ? rectsOverlap(px, py, ey, e2, mx, my, mw, mh)
                            : rectsOverlap(mx, my, mw, mh, px, py, ey, e2)) {
                        if (hit && invincibleTimer == 30) { playerState = 6; shotPending = 1; }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Axis-aligned rectangle overlap test. */
    public boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        // Edges are inclusive, so touching boxes overlap. A b that is wider than a on both sides
        // in x is not detected, which is why callers pass the wider box as a.
        if ((bx >= ax && bx <= ax + aw || bx + bw >= ax && bx + bw <= ax + aw)
                && (by >= ay && by <= ay + ah || by + bh >= ay && by + bh <= ay + ah)) {
            return true;
        }
        // Covers b spanning all of a vertically while one of b's x edges lies inside a.
        if ((bx >= ax && bx <= ax + aw || bx + bw >= ax && bx + bw <= ax + aw)
                && by <= ay && by + bh >= ay + ah) {
            return true;
        }
        return false;
    }

    /** Return the direction from a point to the player. */
    public int aimAngle(int ex, int ey) {
        // Aims 12 pixels above baseY.
        return angleBetween(ex, ey, playerX, baseY - 12);
    }

    /** Return the direction from one point to another, looked up in the angle table. */
    public int angleBetween(int ax, int ay, int bx, int by) {
        int dx = bx - ax, dy = by - ay;
        // Both components are halved until they fit the 8-by-8 table, keeping their rough ratio.
        // Example: dx=40, dy=10 becomes 20,5, then 10,2, then 5,1, so the index is 5 + 1*8 = 13.
        while (dy >= 8 || dy <= -8) { dx /= 2; dy /= 2; }
        if (0 <= dx) {
            while (8 <= dx) { dx /= 2; dy /= 2; }
            // The table covers dx and dy both non-negative; the other quadrants are mirrored as 32
            // - e, 64 - e and 32 + e.
            return 0 <= dy ? easeTable[dx + (dy << 3)] : 32 - easeTable[dx - (dy << 3)];
        }
        while (-8 >= dx) { dx /= 2; dy /= 2; }
        return 0 <= dy ? 64 - easeTable[-dx + (dy << 3)] : 32 + easeTable[-dx - (dy << 3)];
    }

    /** Return the signed offset to reach b from a, accounting for wrap-around. */
    public int shortestWrap(int a, int b, int line) {
        if (a == b) return 0;
        // Ties go positive: with line 256, a difference of 128 or -128 both give 128. Example:
        // a=250, b=10 gives -240 + 256 = 16.
        if (b - a > 0 && b - a <= line / 2) return b - a;
        if (b - a > line / 2) return b - a - line;
        if (b - a < 0 && b - a > -line / 2) return b - a;
        if (b - a <= -line / 2) return b - a + line;
        return 0;
    }

    /** Remove most active sprites, spawning type 5 or 6 sprites where they stood. */
    public void updateSprites(int mode) {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            int ex = cellData[cur * 8 + 1], ey = cellData[cur * 8 + 2];
            if (cellData[cur * 8 + 0] >= 3 && cellData[cur * 8 + 0] <= 8) {
                // Types 3 to 8 are kept, except type 7 in mode 1.
                if (mode == 1 && cellData[cur * 8 + 0] == 7) releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 0) {
                cellData[cur * 8 + 3] = 2; cellData[cur * 8 + 5] = 0;
            } else if (cellData[cur * 8 + 0] >= 3 + 55 && cellData[cur * 8 + 0] <= 5 + 55) {
                spawnSprite(5, ex, ey - 12, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 1) {
                spawnSprite(5, ex + 12, ey + 20, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 24) {
                spawnSprite(6, ex + 8, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 14) {
                spawnSprite(6, ex + 4, ey + 4, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 21) {
                spawnSprite(5, ex + 8, ey - 8, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 22) {
                spawnSprite(5, ex, ey, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 10) {
                spawnSprite(6, ex + 16, ey + 16, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 28 || cellData[cur * 8 + 0] == 42
                    || cellData[cur * 8 + 0] == 46 || cellData[cur * 8 + 0] == 17
                    || cellData[cur * 8 + 0] == 57 || cellData[cur * 8 + 0] == 55
                    || cellData[cur * 8 + 0] == 53 || cellData[cur * 8 + 0] == 64) {
                spawnSprite(6, ex, ey, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 31 || cellData[cur * 8 + 0] == 32) {
                spawnSprite(5, ex + 16, ey + 16, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 33) {
                spawnSprite(5, ex + 8, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 35) {
                spawnSprite(5, ex + 16, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (cellData[cur * 8 + 0] == 36) {
                // Offset depends on the object's fields 3 and 5
                if (cellData[cur * 8 + 3] % 100 == 0) {
                    if (cellData[cur * 8 + 5] == -1) spawnSprite(5, ex + 16, ey + 8 - 5, 0, 0, 0);
                    else if (cellData[cur * 8 + 5] == 0) spawnSprite(5, ex + 16, ey + 8, 0, 0, 0);
                    else if (cellData[cur * 8 + 5] == 1) spawnSprite(5, ex + 16, ey + 16, 0, 0, 0);
                } else if (cellData[cur * 8 + 3] % 100 == 1) {
                    if (cellData[cur * 8 + 5] == -1) spawnSprite(5, ex + 16, ey - 8 + 5, 0, 0, 0);
                    else if (cellData[cur * 8 + 5] == 0) spawnSprite(5, ex + 16, ey - 8, 0, 0, 0);
                    else if (cellData[cur * 8 + 5] == 1) spawnSprite(5, ex + 16, ey - 8, 0, 0, 0);
                }
                releaseSprite(cur);
            } else {
                releaseSprite(cur);
            }
            // Sprites spawned during this walk are appended after the tail; the cnt snapshot stops
            // the walk before it reaches them.
            cur = cellData[cur * 8 + 7];
            if (cur == -1) cur = freeTail;
        }
    }

    /** Spawn enemies from the terrain map at the current scroll position. */
    public void spawnEnemies() {
        if (stage == 0) {
            // Each stage has scroll windows outside which nothing spawns; stage 7 never spawns
            // here.
            if (scrollX <= 32 || scrollX > 2800) return;
        } else if (stage == 1) {
            if (tileMap[scrollX] > 0 || bossState > -1) return;
        } else if (stage == 2) {
            if (scrollX <= 368 || scrollX >= 1920) return;
        } else if (stage == 3) {
            if (tileMap[scrollX] > 0 || bonusCount % 100 == 0) return;
        } else if (stage == 4) {
            if (scrollX < 80 || (scrollX > 2000 && scrollX < 2672)
                    || (scrollX > 2800 && scrollX < 3408) || scrollX > 4032) return;
        } else if (stage == 5) {
            if (scrollX < 48 || (scrollX > 1264 && scrollX < 1664) || scrollX > 2672) return;
        } else if (stage == 6) {
            if (scrollX < 112 || (scrollX > 576 && scrollX < 1792)
                    || (scrollX > 2112 && scrollX < 2832) || scrollX > 3344) return;
        } else if (stage == 7) return;

        // Spawning only happens on ticks where frameCounter2 is 0.
        if (frameCounter2 != 0) return;

        if (stage == 1 || stage == 3) {
            if (tileMap[scrollX] != 0) return;
            int side = Math.abs(random.nextInt()) % 2;
            int posX = side == 0 ? 68 : 172;
            // In stages 1 and 3, bossHealth cycles 0 to 4 and picks the pattern. While canSpawn is
            // clear, pattern 4 is replaced by a random 0–3.
            if (bossHealth == 4 && !canSpawn) bossHealth = Math.abs(random.nextInt()) % 4;
            if (bossHealth == 4 && canSpawn) {
                if (scrollX == 8) spawnSprite(58, posX, 112, side, 0, 10);
                else if (scrollX == 20) spawnSprite(58, posX, 112, side, 0, 20);
                else { spawnSprite(58, posX, 112, side, 0, cycleIndex + 1); cycleIndex = (cycleIndex + 1) % 4; }
                canSpawn = false;
            } else if (bossHealth == 1) {
                spawnSprite(59, posX, 112, side, 0, 0);
            } else if (bossHealth == 3) {
                // Field 3 is 0 or 11 for the first two and 10 or 1 for the last two, by side.
                spawnSprite(60, posX, 112, side * 10 + side, 0, 0);
                // (2*side - 1) * 8 spaces the four 8 pixels apart. Side 0 runs left from 68 (68,
                // 60, 52, 44) and side 1 runs right from 172 (172, 180, 188, 196).
                spawnSprite(60, posX + ((side << 1) - 1 << 3), 112, side * 10 + side, 0, 0);
                spawnSprite(60, posX + ((side << 1) - 1) * 16, 112, (1 - side) * 10 + side, 0, 0);
                spawnSprite(60, posX + ((side << 1) - 1) * 24, 112, (1 - side) * 10 + side, 0, 0);
            } else if (bossHealth == 0 || bossHealth == 2) {
                spawnSprite(60, 68, 112, 0, 1, 0);
                spawnSprite(60, 172, 112, 1, 1, 0);
            }
            bossHealth = (bossHealth + 1) % 5;
        } else {
            short[] cols = new short[15], sides = new short[15];
            int found = 0;
            for (short c = 0; c < 15; c++) {
                if (stage == 2) {
                    // In stage 2 the map is read as rows of 15: scrollX/16 + c picks the row, and
                    // cells 0 and 14 are its edges.
                    if (tileMap[(scrollX / 16 + c) * 15] == 3) {
                        sides[found] = 1; cols[found++] = c;
                    }
                } else if (!(stage == 5 && ((scrollX > 1264 && scrollX <= 1872) || scrollX >= 1952))
                        && !(stage == 6 && scrollX > 480 && scrollX <= 576)
                        && tileMap[scrollX / 16 * 15 + c] % 2 == 1
                        && tileMap[(scrollX / 16 + 1) * 15 + c] % 2 == 1) {
                    sides[found] = 1; cols[found++] = c;
                }
                if (stage == 2) {
                    if (tileMap[(scrollX / 16 + c) * 15 + 14] == 3) {
                        sides[found] = 0; cols[found++] = c;
                    }
                } else if (!(stage == 5 && scrollX >= 1168 && scrollX <= 1664)
                        && tileMap[(scrollX + 240) / 16 * 15 + c] % 2 == 1
                        && tileMap[((scrollX + 240) / 16 - 1) * 15 + c] % 2 == 1) {
                    sides[found] = 0; cols[found++] = c;
                }
            }
            if (found > 0) {
                // A group of three spawns 1 time in 6, outside stage 5 and only while canSpawn is
                // set. It clears canSpawn, and a single spawn sets it again.
                if (stage != 5 && Math.abs(random.nextInt()) % 6 == 0 && canSpawn) {
                    int pick = Math.abs(random.nextInt()) % found;
                    // Side 1 enters at x = -12 and side 0 at 252. Outside stage 2 these are
                    // shifted by scrollX rounded down to 16.
                    int basePos = sides[pick] == 0 ? 240 + 12 : -12;
                    // Skips the spawn when the player is within 16 pixels of the row and within 80
                    // pixels of the entry x.
                    if (Math.abs(cols[pick] * 16 - baseY) > 16
                            || Math.abs(playerX - basePos) > 10 * 8) {
                        if (stage == 2) {
                            spawnSprite(0, basePos, scrollX - scrollX % 16 + cols[pick] * 16, 0, sides[pick], 0);
                            // Spacing is 16 pixels: -12, 4, 20 for side 1, and toward smaller x
                            // for side 0.
                            spawnSprite(0, basePos + ((sides[pick] << 1) - 1) * 16, scrollX - scrollX % 16 + cols[pick] * 16, 0, sides[pick], 0);
                            spawnSprite(0, basePos + ((sides[pick] << 1) - 1) * 32, scrollX - scrollX % 16 + cols[pick] * 16, 0, sides[pick], 0);
                        } else {
                            spawnSprite(0, scrollX - scrollX % 16 + basePos, cols[pick] * 16, 0, sides[pick], 0);
                            spawnSprite(0, scrollX - scrollX % 16 + basePos + ((sides[pick] << 1) - 1) * 16, cols[pick] * 16, 0, sides[pick], 0);
                            spawnSprite(0, scrollX - scrollX % 16 + basePos + ((sides[pick] << 1) - 1) * 32, cols[pick] * 16, 0, sides[pick], 0);
                        }
                        canSpawn = false;
                    }
                } else {
                    int pick = Math.abs(random.nextInt()) % found;
                    int basePos = sides[pick] == 0 ? 240 + 12 : -12;
                    if (Math.abs(cols[pick] * 16 - baseY) > 16
                            || Math.abs(playerX - basePos) > 10 * 8) {
                        if (stage == 2) spawnSprite(0, basePos, scrollX - scrollX % 16 + cols[pick] * 16, 0, sides[pick], 0);
                        else spawnSprite(0, scrollX - scrollX % 16 + basePos, cols[pick] * 16, 0, sides[pick], 0);
                        canSpawn = true;
                    }
                }
            }
        }
    }

    /** Stop music, exit the app or flag the level, then reset the paint and input flags. */
    public void resetGame() {
        stopMusicIfActive();
        // State 9 ends the MIDlet. State 7 flags the level done unless bossMode is set, or bonus
        // is 0 and playerState is 6 or more.
        if (gameState == 9) {
            midlet.notifyDestroyed();
        } else if (gameState == 7 && (bonus > 0 || playerState < 6) && !bossMode) {
            levelDone = true;
        }
        musicFinished = true;
        firstPaint = true;
        inputFlags = 0;
    }

}
