package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    static final int MAX_CONTROL_KEY_NUM                =   10;
    SmsPayScreen navigator;
    MoreGamesScreen optionScreen;
    boolean selectPressed=false;
	boolean backPressed=false;
	boolean paused=false;
	boolean loading=false;

    public boolean[] flags = {true, true};
    public boolean bonusLocked = false;
    public final int FRAME_LENGTH;
    public final int FPS;
    public final int menuTop;
    public final int hudHeight;
    public final int[] iconPositions;
    public final int DELTA_APP_ICON;
    public final int ICON_REGION_TOP_BOAEDER_REMATCH;
    public final int ICON_REGION_TOP_BOAEDER_WORK;
    public final int MODE_MENU_OPTION_LEFT_BOAEDER;
    public final int MODE_MENU_CHECK_BOX_LEFT_BOAEDER;

    public int count;
    // Soft key pressed on the list screen: 0 = left, 1 = right
    public int pendingCommand = -1;

// Layout of the playback mode menu
    public final int rowSpacing;
    public final int colSpacing;
    public final int hitLeft;
    public final int hitTop;
    public final int hitWidth;
    public final int hitHeight;

// Layout of the resign icon
    public final int marginY;
    public final int cursorOffset;

    public Image spriteSheet;
    public final int boxHeight;

    public boolean aboutSelected = false;
    public int frameCount;
    public boolean demo = false;
    boolean comeFromBeginner = false;
    QQForum_2 forumClient;
    ExchangeScreen exchange;
    ForumScreen forum;

    private static int lastKey = 0;

    /**
     * The MIDlet of the application.
     */
    private static Contra_I midlet;

    private static long randomSeed;

    private static long elapsedTime = 0L;

    /**
     * A flag around 1st paint event to begin the clock timing.
     */
    private static boolean firstPaint = true;

    private static boolean initialized = true;

    private static Graphics canvasGraphics;

    private static int screenW;
    private static int screenH;

    private static int offsetX;
    private static int offsetY;

    private static boolean buyMode = false;
    private static boolean destroyRequested = false;

    private static Image[] images = new Image[26];
    private static Random rand;

    private static int gameState;
    private static int choose;
    private static boolean quitFlag;
    private static int bonusCount;
    private static int spawnTimer;
    private static boolean levelFlag;
    private static boolean bossMode;
    // Music switch: 1 = on, 0 = off
    private static int difficulty = 1;
    private static int stage;
    private static int tickCount;
    private static int bonus;
    private static int playerState;
    private static int frameIndex;
    private static boolean fire;
    private static boolean forceRedraw;
    private static boolean levelDone;
    private static boolean frozen = false;
    // Bit mask of the keys currently held down
    private static int keyState = 0;
    private static int timerValue;
    private static int cShift;
    // Key sequence that unlocks the hidden mode from the main menu
    private static int[] keySequence = {1, 1, 6, 6, 2, 5, 2, 5, 42, 35};
    private static int flag_watch;
    private static boolean VIVID_MODE;
    private static int stepCount;
    private static Player player;
    private static int currentTrack;
    private static int mediaVolume;
    private static boolean musicFinished = true;
    /**
     * Indexed by stage to pick the track queued for state 7. The eight entries cover stages 0 to
     * 7, the range levelCursor allows, and all of them fall in 4 to 9, which playMusic loops
     * forever.
     */
    private static short[] fireFrames = {4, 5, 6, 5, 7, 8, 4, 9};
    private static int colorIndex = 0;
    private static boolean facingRight = false;
    int achievementRank = 0;
    byte levelCursor;
    int level = 0;

    public void setNextTrack(int track) {
        // The value is held as the queued track; -1 means nothing is queued.
        mediaVolume = track;
    }

    public void stopMusicIfActive() {
        // currentTrack is -1 after resetState, until the first track has been played.
        if (currentTrack >= 0) stopMusic();
    }

    public void stopMusic() {
        try {
            // Only a started player is stopped and deallocated. A null player throws here, and the
            // exception is ignored.
            if (player.getState() == Player.STARTED) {
                player.stop();
                player.deallocate();
            }
        } catch (Exception e) {
        }
    }

    public void playMusic(int i) {
        try {
            if (difficulty > 0) {
                try {
                    // Closing the previous player releases it before a new one replaces it. Events
                    // from a closed player no longer match the player field.
                    if (player != null) player.close();
                } catch (Exception e) {
                }

                int loopCount = i;
                try {
                    InputStream is;
                    // The resource name is "/s" followed by the track number. If loading fails,
                    // player may stay null or closed, and later calls fail silently inside their
                    // own try blocks.
                    player = Manager.createPlayer(is = getClass().getResourceAsStream("/s" + loopCount), "audio/midi");
                    player.realize();
                    is.close();
                } catch (Exception e) {
                }

                try {
                    // Tracks 11 to 16 and 0 to 1 need the end-of-media callback. Tracks 4 to 9
                    // loop with no end. Any other number plays once and reports nothing.
                    if (loopCount >= 11 && loopCount <= 16) player.addPlayerListener(this);
                    else if (loopCount >= 4 && loopCount <= 9) player.setLoopCount(-1);
                    else if (loopCount == 0 || loopCount == 1) player.addPlayerListener(this);
                } catch (Exception e) {
                }

                // musicFinished is false while track 0 or 1 plays, until its end-of-media event.
                if (i == 0 || i == 1) musicFinished = false;
                try {
                    player.prefetch();
                    player.start();
                } catch (Exception e) {
                }

                // currentTrack is taken from the value queued by setNextTrack, not from i, and
                // playerUpdate tests currentTrack; the queue is then cleared to -1.
                currentTrack = mediaVolume;
                mediaVolume = -1;
            } else mediaVolume = -1;
        } catch (Exception e) {
        }
    }

    public void playerUpdate(Player player, String event, Object object) {
        if (player == GameCanvas.player && event == PlayerListener.END_OF_MEDIA) {
            // When a track from 11 to 16 ends during state 7 with nothing queued, the current
            // stage's track is queued. Tracks 0 and 1 only raise musicFinished.
            if (currentTrack >= 11 && currentTrack <= 16 && mediaVolume == -1 && gameState == 7) {
                setNextTrack(fireFrames[stage]);
            } else if (currentTrack == 0 || currentTrack == 1) {
                musicFinished = true;
            }
        }
    }

    /**
     * Initializes the canvas background.
     * @param curMidlet The current MIDlet application.
     */
    public GameCanvas(Contra_I curMidlet) {
        FRAME_LENGTH = 200000;
        FPS = 16;
        menuTop = 60;
        hudHeight = 75;
        iconPositions = new int[]{2, 5, 4, 5, 4, 6, 4, 2, 2, 2};
        DELTA_APP_ICON = 22;
        ICON_REGION_TOP_BOAEDER_REMATCH = 2434341;
        ICON_REGION_TOP_BOAEDER_WORK = 3618615;
        MODE_MENU_OPTION_LEFT_BOAEDER = 5399;
        MODE_MENU_CHECK_BOX_LEFT_BOAEDER = 8240;

        rowSpacing = 17;
        colSpacing = 16;
        hitLeft = 45;
        hitTop = 20;
        hitWidth = 110;
        hitHeight = 200;

        marginY = 20;
        cursorOffset = 5;
        boxHeight = 40;

        midlet = curMidlet;
        screenW = getWidth();
        screenH = getHeight();
        // Center a 240x240 play area on larger screens
        if (screenW >= 240) {
            // Example: a 320 pixel wide screen gives offsetX = 40. Screens narrower than 240 get
            // no offset.
            offsetX = (screenW - 240) / 2;
        } else {
            offsetX = 0;
        }
        if (screenH >= 240) {
            offsetY = (screenH - 240) / 2;
        } else {
            offsetY = 0;
        }

        firstPaint = true;
        initialized = true;

        rand = new Random(randomSeed);
        navigator = new SmsPayScreen(this, curMidlet);
        optionScreen = new MoreGamesScreen(this, curMidlet);

        try {
            // If any of these constructors throws, the exception is only printed, and exchange and
            // forum may be left null.
            forumClient = new QQForum_2(curMidlet, Contra_I.display, this, -6, -7, getWidth(), getHeight());
            QQForum_2.setAgent(Integer.parseInt("004"), Integer.parseInt("133"), "");
            exchange = new ExchangeScreen(this);
            forum = new ForumScreen(this);
        } catch (Exception err) {
            System.out.println(err.toString() + "" + "eeeeeeeeeeeeee");
        }
    }

    private void resetState() {
        elapsedTime = System.currentTimeMillis();
        gameState = 10;
        bonusCount = 0;
        spawnTimer = 0;
        currentTrack = -1;
        mediaVolume = -1;
        // canvasGraphics must already be assigned, or this line throws.
        canvasGraphics.setClip(0, 0, screenW, screenH);
    }

    public void run() {
        while (true) {
            // A destroy request is checked first, so no further frame is painted once it is set.
            if (destroyRequested) {
                midlet.notifyDestroyed();
                return;
            }

            // The pause flag set by the MIDlet is consumed once, and the game is reset a single
            // time.
            if (Contra_I.paused) {
                Contra_I.paused = false;
                resetGame();
            }

            repaint();
            // Before the first paint, and in state 9, the loop only queues repaints and does not
            // wait for them to finish.
            if (!firstPaint &&  (gameState!=9)) {
                serviceRepaints();
            }
        }
    } // End method run

    public void hideNotify() {
        // Each time the canvas is hidden the game is reset.
        resetGame();
    }

    /**
     * Recognize when a key is pressed for menu and movement purposes.
     *
     */
    protected void keyPressed(int keyCode) {
        // Recorded for every key before any state-specific handling.
        lastKey = keyCode;
        if (keyCode == Canvas.KEY_NUM1) keyState |= 0x2;
        if (keyCode == Canvas.KEY_NUM2) keyState |= 0x4;
        if (keyCode == Canvas.KEY_NUM3) keyState |= 0x8;
        if (keyCode == Canvas.KEY_NUM4) keyState |= 0x10;
        if (keyCode == Canvas.KEY_NUM5) keyState |= 0x20;
        if (keyCode == Canvas.KEY_NUM6) keyState |= 0x40;
        if (keyCode == Canvas.KEY_NUM7) keyState |= 0x80;
        if (keyCode == Canvas.KEY_NUM8) keyState |= 0x100;
        if (keyCode == Canvas.KEY_NUM9) keyState |= 0x200;
        if (keyCode == Canvas.KEY_POUND) keyState |= 0x400;
        if (keyCode == Canvas.KEY_STAR) keyState |= 0x800;

        // direction key
        if (getGameAction(keyCode) == Canvas.UP) keyState |= 0x1000;
        if (getGameAction(keyCode) == Canvas.LEFT) keyState |= 0x2000;
        // DOWN uses 0x8000 and RIGHT 0x4000, and keyReleased must clear the same bits. Bit 0x1 is
        // never set.
        if (getGameAction(keyCode) == Canvas.DOWN) keyState |= 0x8000;
        if (getGameAction(keyCode) == Canvas.RIGHT) keyState |= 0x4000;
        if (getGameAction(keyCode) == Canvas.FIRE) keyState |= 0x10000;

        if (gameState == 12 && !quitFlag) {
            fire = true;
            return;
        } else if (gameState == 105) {
            if (keyCode == -6) pendingCommand = 0;
            else if (keyCode == -7) pendingCommand = 1;
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                scrollList(true);
                return;
            }
            if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                scrollList(false);
                return;
            }
        } else if (gameState == 1 && !quitFlag) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fire = true;
            } else if (!fire) {
                if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                    // Adding 10 keeps the operand non-negative, so moving up from 0 wraps to 9
                    // instead of giving -1.
                    choose = (choose + 10 - 1) % 10;
                } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                    choose = (choose + 1) % 10;
                }
                if (!VIVID_MODE && achievementRank == 8) {
                    // Each key may match either by key code or by game action. On a miss the count
                    // restarts, and the same key is tested again as the start of a new sequence.
                    // flag_watch must never reach the length of keySequence, which equals
                    // MAX_CONTROL_KEY_NUM.
                    if (keyCode == keySequence[flag_watch] || getGameAction(keyCode) == keySequence[flag_watch]) {
                        flag_watch++;
                        if (flag_watch == MAX_CONTROL_KEY_NUM) {
                            VIVID_MODE = true;
                            flag_watch = 0;
                        }
                    } else {
                        flag_watch = 0;
                        if (keyCode == keySequence[flag_watch] || getGameAction(keyCode) == keySequence[flag_watch]) {
                            flag_watch++;
                        }
                    }
                }
            }
            if (keyCode == -6) {
                fire = true;
                return;
            }
        } else if (gameState == 3) {
            if (keyCode == Canvas.KEY_NUM6 || getGameAction(keyCode) == Canvas.RIGHT) {
                facingRight = true;
            } else if (keyCode == Canvas.KEY_NUM4 || getGameAction(keyCode) == Canvas.LEFT) {
                facingRight = false;
            }
            if (keyCode == -7) {
                gameState = 1;
                quitFlag = true;
                fire = false;
                // Dropping the reference to images[6] when leaving state 3 lets that image be
                // reclaimed.
                if (images[6] != null) {
                    images[6] = null;
                    return;
                }
            }
        } else if (gameState == 7 && !quitFlag) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fire = true;
            } else if (keyCode == Canvas.KEY_NUM0) {
                forceRedraw = true;
            }
            if (keyCode == -6) {
                // The left and right soft keys act only while bonus is non-negative, playerState
                // is below 6 and no boss fight is running.
                if (bonus >= 0 && playerState < 6 && !bossMode) {
                    levelDone = true;
                    return;
                }
            } else if (keyCode == -7 && bonus >= 0 && playerState < 6 && !bossMode) {
                frozen = true;
                return;
            }
        } else if (gameState == 6 && !quitFlag) {
            if ((keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) && colorIndex > 0) {
                colorIndex--;
            }
            if ((keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) && colorIndex < 5) {
                colorIndex++;
            }
            if (colorIndex == 0) {
                if (keyCode == -6 || keyCode == -7
                        || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            } else if (colorIndex == 1) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    gameState = 101;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            } else if (colorIndex == 2) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    forumClient.initForum();
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            } else if (colorIndex == 3) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    // startConnect is called before the state changes, so it receives 6, the state
                    // to return to.
                    forum.startConnect(gameState);
                    gameState = 104;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            } else if (colorIndex == 4) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    // Toggles between 1 and 0. With 0, playMusic starts nothing and only clears
                    // the queued track.
                    difficulty = (difficulty + 1) % 2;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            } else if (colorIndex == 5) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    buyMode = false;
                    gameState = 1;
                    quitFlag = true;
                    if (comeFromBeginner) {
                        comeFromBeginner = false;
                        // gameState is already 1 here, so the exchange screen receives the main
                        // menu as its return state.
                        exchange.init(0, gameState);
                        gameState = 103;
                        return;
                    }
                } else if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(fireFrames[stage]);
                    return;
                }
            }
        } else if (gameState == 2 && !quitFlag) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fire = true;
            } else if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                if (choose != 0) choose = 0;
            } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                if (choose != 2) choose = 2;
            }
            if (keyCode == -6) {
                fire = true;
                return;
            }
            if (keyCode == -7) {
                gameState = 1;
                quitFlag = true;
                fire = false;
                return;
            }
        } else if (gameState == 5 && !quitFlag) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fire = true;
                return;
            }
        } else if (gameState == 11 && !quitFlag) {
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                cShift = 0;
                if (levelCursor > 0) {
                    levelCursor--;
                    return;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                cShift = 0;
                // levelCursor can rise only once achievementRank is at least 8, and it stops at 7.
                // With rank 8, rank - 1 is also 7.
                if (achievementRank >= 8 && levelCursor < 7 && levelCursor < achievementRank - 1) {
                    levelCursor++;
                    return;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == -6) {
                cShift = 0;
                stage = levelCursor;
                // Starting from any stage after the first sets bonusLocked.
                if (stage > 0) bonusLocked = true;
                gameState = 4;
                quitFlag = true;
                return;
            }
        } else if (gameState >= 100 && gameState <= 104) {
            // Soft key flags stay true until the matching keyReleased.
            if (keyCode == -6) selectPressed = true;
            else if (keyCode == -7) backPressed = true;
            if ((keyCode == Canvas.KEY_NUM4) || (getGameAction(keyCode) == Canvas.LEFT)) {
                paused = true;
                return;
            } else if ((keyCode == Canvas.KEY_NUM6) || (getGameAction(keyCode) == Canvas.RIGHT)) {
                loading = true;
            }
        }
    } // End method keyPressed()

    /**
     * Recognize when a key is released for menu and movement purposes.
     *
     */
    protected void keyReleased(int keyCode) {
        if (keyCode == Canvas.KEY_NUM1) keyState &= ~0x2;
        if (keyCode == Canvas.KEY_NUM2) keyState &= ~0x4;
        if (keyCode == Canvas.KEY_NUM3) keyState &= ~0x8;

        if (keyCode == Canvas.KEY_NUM4) keyState &= ~0x10;
        if (keyCode == Canvas.KEY_NUM5) keyState &= ~0x20;
        if (keyCode == Canvas.KEY_NUM6) keyState &= ~0x40;

        if (keyCode == Canvas.KEY_NUM7) keyState &= ~0x80;
        if (keyCode == Canvas.KEY_NUM8) keyState &= ~0x100;
        if (keyCode == Canvas.KEY_NUM9) keyState &= ~0x200;

        if (keyCode == Canvas.KEY_POUND) keyState &= ~0x400;
        if (keyCode == Canvas.KEY_STAR) keyState &= ~0x800;

        //direction key
        if (getGameAction(keyCode) == Canvas.UP) keyState &= ~0x1000;
        if (getGameAction(keyCode) == Canvas.LEFT) keyState &= ~0x2000;
        if (getGameAction(keyCode) == Canvas.DOWN) keyState &= ~0x8000;
        if (getGameAction(keyCode) == Canvas.RIGHT) keyState &= ~0x4000;
        if (getGameAction(keyCode) == Canvas.FIRE) keyState &= ~0x10000;

        // The soft key flags are cleared only while still in states 100 to 104. If the state
        // changed while a key was held, the flag stays set.
        if( gameState>=100 && gameState<=104 ) {
                if(keyCode == -6)
                        selectPressed = false;
                else if(keyCode == -7)
                        backPressed = false;
    }

    }

    /**
     * Writes data as the first record of the given record store.
     * @return false if writing or closing the store failed.
     */
    private final boolean saveRecord(String name, byte[] data, int length) {
        RecordStore rs = null;
        boolean ret = true;

        try {
            boolean recordExists = true;

            // open record store
            RecordStore.listRecordStores();
            rs = RecordStore.openRecordStore(name, true);

            // Overwrites record 1 whenever the store holds any record, which relies on the first
            // added record having ID 1.
            if (rs.getNumRecords() == 0) {
                recordExists = false;
            }

            if (recordExists) {
                rs.setRecord(1, data, 0, length);
            } else {
                rs.addRecord(data, 0, length);
            }
        } catch (Exception e) {
            ret = false;
        } finally {
            // A failure while closing also makes the method return false.
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Reads the first record of the given record store.
     * @return The record data, or null if it could not be read.
     */
    private final byte[] loadRecord(String name) {
        RecordStore rs = null;
        byte[] data = null;
        try {
            // The store is created if missing. It is then empty, getRecord throws, and null is
            // returned.
            rs = RecordStore.openRecordStore(name, true);

            data = rs.getRecord(1);

        } catch (Exception e) {
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

}
