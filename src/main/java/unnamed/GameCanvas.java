package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * Holds the level state as static arrays and draws it on a Nokia full-screen canvas.
 */
//*****************************************************************************
//游戏界面逻辑
//*****************************************************************************
class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    static final int MAX_CONTROL_KEY_NUM                =   10;

   //计费对象
   SmsPayScreen navigator;
   MoreGamesScreen moreGamesScreen;
   Image gameCenterImage;
   int frameCounter = 0;
   Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   int fontHeight = font.getHeight();
   /**
    * This is the width of one CJK glyph, used as the unit for centring Chinese text.
    */
   int charWidth = font.stringWidth("我");
   byte phase = 0;
   public int rewardCount = 0;
   boolean selectPushed = false;
   boolean backPushed = false;
   boolean paused = false;
   boolean loading = false;
   String[][] data = { { "2", "2", "01", "01", "1", "是否开启正版激活,购买后将开启后续所有关卡，并额外赠送5条命！！需支付信息费4元，需发送2条短信，2元/条（不含通信费）。" }, { "2", "1", "04", "03", "0", "想使用S弹枪作为初始装备吗？购买即额外赠送5条命！！需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" }, { "2", "1", "04", "03", "0", "想购买3次隐身机会吗？购买即额外赠送3条命！！购买后按*或#使用，需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" }, { "2", "1", "02", "02", "0", "您想续关吗？续关后将拥有10条命并保留当前武器从现在位置继续游戏。需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" } };
   /**
    * One entry per row of data; each value matches the extra lives named in that row's text.
    */
   int[] levelCounts = { 5, 5, 3, 10 };
   int logoFrames;
   Image logoImage;
   int menuCursor;
   String[] upgradeItems = { "装备S弹", "隐身" };
   public boolean bossActive;
   public Image hideImage = null;
   public int achievementCount = 0;
   public boolean[] flags = { true, true };
   public boolean buyRequested = false;
   public boolean buyConfirmed = false;
   public Image popupImage = null;

   // ----------------------------------成就--------------------------------
   public boolean honorUnlocked[] = new boolean[12];
   /**
    * These are points per achievement, parallel to honorUnlocked. Each one is also drawn as its
    * row's score in the list.
    */
   public final int[] honorPoints = { 2000, 200, 300, 200, 500, 200, 300, 300, 500, 1000, 1500, 3000 };
   public boolean sGunPicked = false;
   public int weaponPickups = 0;
   public int type53Kills = 0;
   public int type21Kills = 0;
   public boolean stage3Untouched = true;
   public boolean type30Picked = false;
   public boolean stage5Untouched = true;
   public boolean stage6Untouched = true;
   public int type35Kills = 0;
   public boolean continueUsed = false;
   public boolean startedMidway = false;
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
   public Image titleSheet;
   public Image nameSheet;
   public Image descSheet;
   public int achScroll;
   public int achRow;
   // Soft key pressed on the list screen: 0 = left, 1 = right
   public int pendingCommand = -1;
   // Layout of the playback mode menu
   public final int rowSpacing;
   public final int colSpacing;
   public final int nameOffsetX;
   public final int hitTop;
   public final int hitWidth;
   public final int hitHeight;
   // Layout of the more-games list: icon margin and cursor inset
   public final int marginX;
   public final int cursorOffset;
   public Image honorImage;
   public final int boxHeight;
   public int popupTimer;
   public boolean honorPopupOn;
   public int shownHonorId;
   public boolean challengeMode;
   //论坛刷新标志
   boolean uploadPending;
   //论坛对象
   QQForum_2 forumClient;
   ScoreView uploadScreen;
   ConnectScreen rankingScreen;
   int currentHonor;
   /**
    * Game state is mostly static and shared with the static accessors at the end of the class, so
    * every GameCanvas instance sees the same game.
    */
   private static int lastKeyCode = 0;
   /**
    * The MIDlet of the application.
    */
   private static Contra_I midlet;
   //绘制时间计时器
   private static long frameTime;
   private static long prevFrameTime = 0L;
   /**
    * A flag around 1st paint event to begin the clock timing.
    */
   //标识是否第一次绘制游戏
   private static boolean firstPaint = true;
   private static boolean resetPending = true;
   //绘制对象
   private static Graphics canvasGraphics;
   private static int screenW;
   private static int screenH;
   private static int offsetX;
   private static int offsetY;
   private static boolean buyMode = false;
   //退出游戏
   private static boolean destroyRequested = false;
   //图片绘制数组
   private static Image[] images = new Image[26];
   private static Random rand;
   //得分
   private static int score;
   private static int highScore;
   //界面状态
   private static int gameState;
   //菜单光标
   private static int cycleIndex;
   private static boolean stateChanged;
   private static int bonusCount;
   /**
    * drawCell derives every animation phase from this counter by division and modulo, so its rate
    * sets all frame speeds.
    */
   //动画帧
   private static int animTick;
   private static boolean gameState2Flag;
   private static boolean bossDefeated;
   private static int bossPhase;
   private static boolean keepWeapon;
   //boss状态
   private static int bossState;
   // Music switch: 1 = on, 0 = off
   private static int musicOn = 1;
   //关卡
   private static int stage;
   private static boolean respawnCostsLife;
   private static int bossHealth;
   private static int stagesCleared;
   //生命数
   private static int bonus;
   //主角X坐标
   private static int playerX;
   //主角y坐标
   private static int playerY;
   //主角状态
   private static int playerState;
   //主角朝向
   private static int facing;
   //角度索引
   private static int angleIndex;
   private static int stateTimer;
   private static int contactKills;
   private static int chainState;
   private static int inv;
   //主角是否出现
   private static boolean drawPlayer;
   private static int pushDir;
   private static int startWeapon = 0;
   /**
    * Sine at 22.5° steps, scaled by 256. Entry 2 (45°) is 181, about 256·0.707.
    */
   // sine scaled by 256, 16 steps per turn
   /**
    * Sixteen sine samples at 22.5-degree steps, where 256 means 1.0. sine[(4+d)%16] is the x step and
    * sine[(8+d)%16] the y step for direction d, so d=0 moves right, 4 up, 8 left and 12 down.
    */
   private static short[] sine = { 0, 98, 181, 237, 256, 237, 181, 98, 0, -98, -181, -237, -256, -237, -181, -98 };
   private static int[] dirTable = { 1, -1, 1, -1, -1, -1, -1, 1 };
   private static boolean fireKey;
   private static boolean dropKey;
   private static boolean pauseRequested;
   private static boolean frozen = false;
   // Bit mask of the keys currently held down
   //键盘状态
   private static int inputFlags = 0;
   //键盘动作遮罩
   private static int actionMask;
   //键盘动作状态
   private static int keyState;
   private static int[] stageWidths = { 3088, 21, 0, 33, 4528, 3056, 3568, 2576 };
   private static int[] mapSizes = { 3120, 1125, 2040, 1125, 4470, 3090, 3570, 2640 };
   private static int[] spawnTableSizes = { 108, 72, 112, 108, 140, 144, 272, 124 };
   private static int prevScroll;
   private static int cShift;
   //地图横向滚动
   private static int scrollX;
   private static boolean canAdvance;
   private static byte[] backgroundMap;
   private static byte[] tileMap;
   private static int spawnCursor;
   //敌人数据
   private static int[] spawnTable;
   // 15 slots of 5 values: active flag, x, y, type, direction or step
   private static short[] playerShots = new short[75];
   //敌人计数
   private static int shotCount;
   // Eight ints per cell: [0] type, [1] x, [2] y, [3..7] type-specific state.
   // object slots of 8 ints each: type, x, y, then five ints of type-specific state
   private static int[] info = new int[480];
   private static int releasedPrev = 0;
   private static int releasedNext = 0;
   private static int objectCount;
   private static int listHead;
   private static int listTail;
   private static int[] slopeTable = { 0, 16, 16, 16, 16, 16, 16, 16, 0, 8, 11, 12, 13, 13, 14, 14, 0, 4, 8, 10, 11, 12, 12, 13,
         0, 3, 5, 8, 9, 10, 11, 11, 0, 2, 4, 6, 8, 9, 10, 10, 0, 2, 3, 5, 6, 8, 8, 9, 0, 1, 3, 4, 5, 7, 8, 8, 0, 1,
         2, 4, 5, 6, 7, 8 };
   // Key sequence that unlocks the hidden mode from the main menu
   private static int[] keySequence = { 1, 1, 6, 6, 2, 5, 2, 5, 42, 35 };
   private static int sequenceIndex;
   private static boolean cheatUnlocked;
   private static int spawnTimer;
   private static int spawnInterval;
   private static boolean canSpawn;
   //音乐播放器
   private static Player player;
   //音乐编号
   private static int currentTrack;
   private static int nextTrack;
   private static boolean musicFinished = true;
   /**
    * Indexed by stage to pick the track queued for state 7. The eight entries cover stages 0 to
    * 7, the range levelCursor allows, and all of them fall in 4 to 9, which playMusic loops
    * forever.
    */
   private static short[] stageTracks = { 4, 5, 6, 5, 7, 8, 4, 9 };
   private static short[] introTracks = { 11, 12, 13, 12, 14, 15, 11, 16 };
   private static int pauseCursor = 0;
   private static boolean helpSecondPage = false;
   private static int savedPattern = 0;
   //通关次数
   private static int gameCleared = 0;
   int furthestStage;
   byte levelCursor;
   int helpOffset;

   public void paintLogo(Graphics g) {
      // 绘制背景

      g.setClip(0, 0, this.getWidth(), this.getHeight());
      g.setColor(-28671);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      try {
         // The first call only loads the logo; it is drawn from the next frame on.
         if (logoImage == null) {
            logoImage = Image.createImage("/qqGameLogo.png");
         } else {

            g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
         }
      } catch (Exception ee) {

      }
      // After 21 drawn frames the logo is released and the state moves to 9.
      if (logoFrames > 20) {
         logoImage = null;
         gameState = 9;
         bonusCount = 0;
         System.gc();

         return;
      }
      logoFrames++;

   }

   public void paintUpgradeMenu() {
      // 绘制背景
      canvasGraphics.setColor(0, 0, 0);
      canvasGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());

      // 向前切换选项
      if ((inputFlags & 4) != 0 || (inputFlags & 0x1000) != 0) {

         // Clearing all input makes one press move the cursor only once.
         inputFlags = 0;
         // Adding 2 before subtracting keeps the operand non-negative, so 0 wraps to 1 instead of
         // -1.
         menuCursor = (menuCursor + 2 - 1) % 2;

      }
      // 向后切换选项
      if ((inputFlags & 0x100) != 0 || (inputFlags & 0x8000) != 0) {

         inputFlags = 0;
         menuCursor = (menuCursor + 1) % 2;

      }

      if (selectPushed) {
         selectPushed = false;
         switch (menuCursor) {
         case 0:
            // Item 0 opens its purchase only when not already equipped. Otherwise the press is
            // consumed and nothing happens.
            if (!bossActive) {
               navigator.select(1);
               gameState = 100;
            }

            break;
         case 1:
            navigator.select(2);
            gameState = 100;
            break;
         default:
            break;
         }

      }

      if (backPushed) {
         backPushed = false;
         menuCursor = 0;

         // After a purchase-triggered visit, play resumes (state 7) with the stage track restored.
         // Otherwise the menu goes back to state 6.
         if (buyConfirmed) {
            buyMode = false;
            setNextTrack(stageTracks[stage]);
            buyConfirmed = false;
            gameState = 7;
         } else
            gameState = 6;

      }

      drawUpgradeTitle();

      for (int i = 0; i < 2; i++) {
         String exStr;
         switch (i) {
         case 0:

            if (bossActive)
               exStr = "(已装备)";
            else
               exStr = "(未装备)";
            break;

         default:
            exStr = "";
            break;
         }
         // This centres an eight-glyph field in the 240 px play area. Rows are 1.5 font heights
         // apart and start 4 font heights down, since the text is bottom-anchored.
         drawShadowText(upgradeItems[i] + exStr, (240 - (charWidth << 3)) / 2, (fontHeight + fontHeight / 2) * i + (fontHeight << 2));

      }
      // The cursor sits 15 px left of the text. Its top at 3 font heights lines up with the
      // bottom-anchored text in the same row.
      canvasGraphics.drawImage(images[8], offsetX + ((240 - (charWidth << 3)) / 2 - 15), offsetY + ((fontHeight + fontHeight / 2) * menuCursor + fontHeight * 3), Graphics.LEFT | Graphics.TOP);

   }

   private void drawUpgradeTitle() {
      drawShadowText("升级武器", (240 - (charWidth << 2)) / 2, fontHeight << 1);
   }

   public void paintSoftKeys() {

      canvasGraphics.setColor(255, 255, 255);
      canvasGraphics.drawString("确定", 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
      canvasGraphics.drawString("返回", getWidth() - (charWidth << 1) - 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
   }

   // 带蓝色阴影的白色文字
   public void drawShadowText(String s, int x, int y) {

      // The shadow is drawn first, 1 px down and right, so the white text covers it.
      canvasGraphics.setColor(0, 0, 0xff);
      canvasGraphics.drawString(s, offsetX + (x + 1), offsetY + (y + 1), Graphics.LEFT | Graphics.BOTTOM);

      canvasGraphics.setColor(255, 255, 255);
      canvasGraphics.drawString(s, offsetX + x, offsetY + y, Graphics.LEFT | Graphics.BOTTOM);
   }

   public void drawHidingLeftTimes(Graphics g, int timer) {

      if (timer > 0) {

         try {
            // Same load-then-draw pattern: the first call with a positive timer draws nothing.
            if (hideImage == null)
               hideImage = Image.createImage("/hideyourself.png");
            else {

               g.setClip(offsetX + 240 - 50, offsetY + 10, 50, 20);
               g.drawImage(hideImage, offsetX + 240 - 40, offsetY + 10, Graphics.LEFT | Graphics.TOP);
               // Two digit cells are used from 10 up and one below that. A timer of 100 or more
               // would show only its last two digits.
               if (timer >= 10) {
                  drawNumber(timer, 200 + hideImage.getWidth() + 2, 12, 2);
               } else {
                  drawNumber(timer, 200 + hideImage.getWidth() + 2, 12, 1);
               }
            }
         } catch (Exception e) {
            System.out.println("error in drawHidingLeftTimes: " + e.toString());
         }

      }
   }

   public void setHonor(int honorId, boolean unlock) {
      // 标识成就达成
      honorUnlocked[honorId] = unlock;

      boolean allUnlocked = true;

      for (int i = 0; i < honorUnlocked.length; i++) {

         if (!honorUnlocked[i])
            allUnlocked = false;

      }

   }

   public boolean isHonorUnlocked(int honor) {

      return honorUnlocked[honor];
   }

   // 横竖纹理
   public void drawCheckerboard(Graphics g, int x, int y, int width, int height, int c1, int c2) {
      g.setClip(x, y, width, height);

      g.setColor(c1);

      g.fillRect(x, y, width, height);

      g.setColor(c2);

      int rowHeight = 22;
      int blockWidth = 22;
      int blockStep = 44;

      int blockX = 0;

      int evenRow = 1;
      // Rows are 22 px tall, with 22 px blocks every 44 px, and every second row starts 22 px in.
      // For example, at width 88, row 0 fills x 0 and 44, and row 1 fills 22 and 66.
      for (int t = 0; t < height; t = t + rowHeight) {
         // 隔行错开一格
         if (evenRow == 0)
            blockX += blockWidth;
         for (; blockX < width; blockX = blockX + blockStep) {
            g.fillRect(x + blockX, t + y, blockWidth, rowHeight);

         }
         // evenRow starts at 1, so the first row is never shifted.
         evenRow = (evenRow == 0) ? 1 : 0;
         blockX = 0;

      }

   }

   public void loadAchievements() {

      try {
         cycleIndex = 0;
         achScroll = 0;
         achRow = 0;
         titleSheet = Image.createImage("/ach_title.png");
         nameSheet = Image.createImage("/ach_name.png");
         descSheet = Image.createImage("/ach_des.png");

         // Slot 7 holds the digit strip used by drawNumber. A failed load is swallowed and leaves
         // the later sheets null.
         loadImage(5, 0);
         loadImage(7, 0);

      } catch (Exception e1) {

      }

   }

   public void freeAchievements() {
      if (titleSheet == null && nameSheet == null && descSheet == null) {

      } else {
         titleSheet = null;
         nameSheet = null;
         descSheet = null;

      }
      // Dropping the references lets the collector reclaim the three sheets.
      System.gc();
   }

   public void paintAchievements(Graphics g) {

      paintAchTitle(g);
      paintAchList(g);
      paintAchDescription(g);
      paintAchSoftKeys(g);
   }

   public void paintAchTitle(Graphics g) {

      drawImageRegion(titleSheet, 20, 2, 32, 17, 0, 0);
      drawImageRegion(titleSheet, 110, 2, 32, 17, 64, 0);
      drawImageRegion(titleSheet, 200, 2, 32, 17, 96, 0);
   }

   /**
    * cycleIndex (0..11) is the selected achievement, achRow is the highlighted row among the five
    * visible rows (0..4), and achScroll is the scroll offset (0..7). loadAchievements starts
    * all three at 0, and each move keeps cycleIndex = achScroll + achRow.
    */
   public void moveAchCursor(boolean up) {

      if (up) {

         if (cycleIndex > 0) {
            cycleIndex--;
            if (achRow > 0)
               achRow--;
            else
               achScroll--;
         }
      } else {
         if (cycleIndex < 11) {
            cycleIndex++;
            if (achRow < 4)
               achRow++;
            else
               achScroll++;
         }

      }

   }

   public void paintAchList(Graphics g) {
      int scroll = achScroll;
      int row = achRow;

      // Rows are 20 px apart, and only those landing in y 45..144 are drawn, which is five rows. A
      // scroll of 7 therefore brings the last of the 12 into view.
      int scrollOffset = -1 * scroll * 20;
      g.setColor(0xffffff);
      g.setClip(offsetX, offsetY, 240, 240);
      g.drawRect(offsetX + 3, offsetY + 22, 234, 166);

      if (scroll > 0) {
         drawImageRegion(titleSheet, 120, 25, 16, 17, 128, 0);
      }
      if (scroll < 7) {
         drawImageRegion(titleSheet, 120, 145, 16, 17, 144, 0);
      }

      drawImageRegion(titleSheet, 4, 45 + row * 20, 16, 17, 176, 0);

      int num = 12;
      int pos = 0;

      for (int i = 0; i < num; i++) {
         pos = scrollOffset + 45 + i * 20;
         if (pos >= 45 && pos < 145) {
            drawImageRegion(nameSheet, 20, pos, 64, 17, 0, i * 17);

            drawNumber(honorPoints[i], 110, pos + 2, 4);
            if (isHonorUnlocked(i))
               drawImageRegion(titleSheet, 200, pos, 16, 17, 192, 0);
         }

      }
      drawImageRegion(titleSheet, 20, 165, 64, 17, 32, 0);

      // All 12 values in honorPoints sum to 10000, which needs the 5-digit field. A single entry
      // fits the 4 digits used per row.
      drawNumber(getTotalHonorScore(), 110, 170, 5);

   }

   public void paintAchDescription(Graphics g) {
      int descWidth = descSheet.getWidth();

      g.setClip(offsetX, offsetY, 240, 240);
      g.setColor(0xffffff);
      g.drawRect(offsetX + 3, offsetY + (195 - 3), 234, 23);
      // The description sheet stacks one 17 px row per achievement, and cycleIndex picks the row.
      drawImageRegion(descSheet, 4, 195, descWidth, 17, 0, cycleIndex * 17);
   }

   public void paintAchSoftKeys(Graphics g) {

      if (getTotalHonorScore() > 0)
         drawImageRegion(titleSheet, 2, 221, 32, 17, 208, 0);
      drawImageRegion(titleSheet, 206, 221, 32, 17, 240, 0);

   }

   public void handleAchCommand() {
      switch (pendingCommand) {

      case 0:
         // This matches the soft key, which is only drawn when the score is above zero.
         if (getTotalHonorScore() > 0) {

            uploadScreen.init(0, gameState);
            gameState = 103;

         }

         break;

      case 1:
         fireKey = false;
         freeAchievements();
         gameState = 1;
         stateChanged = true;

         break;

      default:
         break;

      }

      // Resetting here means each command is handled only once.
      pendingCommand = -1;

   }

   /**
    * Each unlocked achievement adds its entry in honorPoints as points.
    */
   public int getTotalHonorScore() {

      int result = 0;
      for (int i = 0; i < honorUnlocked.length; i++) {
         if (isHonorUnlocked(i)) {
            result += honorPoints[i];

         }

      }
      return result;
   }

   public void getHonor(int id) {

      uploadPending = true;
      honorPopupOn = true;
      popupTimer = 0;
      shownHonorId = id;

      // Ids 0..11 all unlock and save the same way. Any other id only logs, although the flags
      // above are already set.
      switch (id) {

      case 0:
         setHonor(0, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 1:
         setHonor(1, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 2:
         setHonor(2, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 3:
         setHonor(3, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 4:
         setHonor(4, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 5:
         setHonor(5, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 6:
         setHonor(6, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 7:
         setHonor(7, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;

      case 8:
         setHonor(8, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;

      case 9:
         setHonor(9, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 10:
         setHonor(10, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      case 11:
         setHonor(11, true);
         accessRecord(false, "CONTRA_I", highScore);
         break;
      default:
         System.out.println("error in getHonor..");
         break;
      }

   }

   public void achPaintHonor(Graphics g, int frame, int honorId) {

      // Frames 1 to 119 rely on the sprite loaded at frame 0. Without it the draw throws and the
      // error is only logged.
      try {
         if (frame == 0) {
            honorImage = Image.createImage("/ach_honor_" + honorId + ".png");
         } else if (frame >= 120) {
            honorImage = null;
            honorPopupOn = false;
         } else {

            // 从底部滑入、停留、再滑出
            int slideY = 0;
            // Frames 1–39 slide up from y 239 to 201, frames 40–79 hold at 200, and frames 80–119
            // slide back down from 200 to 239. Frame 0 only loads the sprite, and frame 120 frees
            // it and ends the animation.
            switch (frame / 40) {
            case 0:
               slideY = 240 - frame;
               break;
            case 1:
               slideY = 200;
               break;
            case 2:
               slideY = 240 - (120 - frame);
               break;
            default:
               slideY = 0;
               break;
            }

            g.setClip(offsetX, offsetY, 240, 240);

            g.drawImage(honorImage, offsetX + (240 - honorImage.getWidth()) / 2, offsetY + slideY, Graphics.LEFT | Graphics.TOP);

         }
      } catch (Exception e) {

         System.out.println("error in achPaintHonor: " + e.toString());
      }

   }

   public void notifyInfo(boolean success) {
      if (success) {
         // The reply is routed by the state that requested it. Failures, and replies arriving in
         // any other state, are dropped.
         if (gameState == 103) {
            uploadScreen.results = forumClient.getPayInfo();
         } else if (gameState == 104) {
            rankingScreen.result = forumClient.getPayInfo();
         }
      }
   }

   // 用数字图片绘制 digits 位数字
   private void drawNumber(int value, int cx, int cy, int digits) {

      boolean digitShown = false;

      int digit;
      int cellSize = 0x8;
      int[] powersOfTen = { 0, 10, 100, 1000, 10000, 100000, 1000000, 10000000 };

      try {

         // Negative values display as 0.
         if (value < 0) {
            value = 0;
         }
         for (int i = digits - 1; i >= 0; i--) {
            // powersOfTen[0] is 0, so the units digit is special-cased rather than dividing by it.
            // For i of 1 or more, digit is the i-th decimal digit. digits must stay at 7 or below,
            // or powersOfTen[i + 1] goes out of bounds and the catch silently leaves a partial number.
            digit = (i == 0 ? (value % (10)) / (1) : value % powersOfTen[i + 1] / powersOfTen[i]);

            // Leading zeros are left blank, so the number stays right-aligned. A 2-digit field
            // always shows both digits, and the units digit always shows. For example, 305 in 4
            // digits draws " 305", and 5 in 2 digits draws "05".
            if (((digit == 0 && digits == 2) || (digit != 0) || i == 0) || (digitShown == true)) {
               // Each digit gets an 8x8 cell, with the highest digit leftmost. images[7] is
               // shifted left by 8·digit so that that digit of the strip falls inside the clip.
               canvasGraphics.setClip(offsetX + cx + cellSize * (digits - 1) - cellSize * i, offsetY + cy,

               cellSize, cellSize);
               canvasGraphics.drawImage(images[7], offsetX + cx + cellSize * (digits - 1) - cellSize * i -

               cellSize * digit, offsetY + cy, Graphics.LEFT | Graphics.TOP);
               digitShown = true;

            }

         }

      } catch (Exception e) {
      }

   }

   /**
    * Same as drawImageRegion, but for a slot in images.
    */
   public void drawImagePart(int index, int x, int y, int w, int h, int ax, int ay) {
      canvasGraphics.setClip(x + offsetX, y + offsetY, w, h);
      canvasGraphics.drawImage(images[index], x + offsetX - ax, y + offsetY - (ay), Graphics.LEFT | Graphics.TOP);
   }

   public void drawImageAt(int index, int x, int y, int w, int h, int ax, int ay) {
      canvasGraphics.setClip(x + offsetX, y + offsetY, w, h);
      canvasGraphics.drawImage(images[index], x + offsetX - ax, y + offsetY - ay, Graphics.LEFT | Graphics.TOP);
   }

   /**
    * Draws the w×h region of img starting at (ax, ay) to (x, y) in play-area coordinates. It does
    * this by clipping and shifting the whole image, and the clip is left set afterwards.
    */
   public void drawImageRegion(Image img, int x, int y, int w, int h, int ax, int ay) {
      canvasGraphics.setClip(x + offsetX, y + offsetY, w, h);
      canvasGraphics.drawImage(img, x + offsetX - ax, y + offsetY - ay, Graphics.LEFT | Graphics.TOP);
   }

   public void fillColorRect(int x, int y, int w, int h, int ir, int ig, int ib) {

      canvasGraphics.setColor(ir, ig, ib);
      canvasGraphics.setClip(x + offsetX, y + offsetY, w, h);
      canvasGraphics.fillRect(x + offsetX, y + offsetY, w, h);
   }

   // 记录格式：0-3 最高分，4-12 游戏状态，13-24 成就标记
   public int accessRecord(boolean load, String s, int j) {

      // Reads or writes the 25-byte record named s. On load, the j argument is ignored and the
      // stored high score is returned. On save, j is written and returned unchanged. Any exception
      // is swallowed, so a failed load or save just returns j with no sign of failure.
      try {

         if (load) {
            byte b[] = loadRecord(s);
            // A missing record, or one of any other length, is decoded from a fresh 25-byte buffer
            // instead.
            if (b == null || b.length != 25) {
               b = new byte[25];
            }
            // The bytes are little-endian. Each byte is sign-extended by the shift, so the mask
            // keeps only its own 8 bits. For example, bytes 44, 1, 0, 0 give 300.
            j = (b[0] & 0xff) | ((b[1] << 8) & (0xff) << 8) | ((b[2] << 16) & (0xff) << 16) | ((b[3] << 24) & (0xff) << 24);
            if (b[4] == 1)
               gameCleared = 1;
            else
               gameCleared = 0;

            furthestStage = b[5];
            phase = b[6];
            currentHonor = b[7];
            if (b[8] > 0) {
               bossActive = true;
            }
            achievementCount = b[9];
            // These bytes can only clear a flag. A stored 0 leaves the flag as it already was.
            if (b[10] > 0)
               flags[0] = false;

            if (b[11] > 0)
               flags[1] = false;
            musicOn = b[12];
            for (int i = 13; i < 25; i++) {

               if (b[i] > 0)
                  honorUnlocked[i - 13] = true;
               else
                  honorUnlocked[i - 13] = false;
            }
         } else {
            byte b[] = new byte[25];
            // The low byte is stored first, so 300 is written as 44, 1, 0, 0.
            b[0] = (byte) (j & 0xff);
            b[1] = (byte) (j >> 8 & 0xff);
            b[2] = (byte) (j >> 16 & 0xff);
            b[3] = (byte) (j >> 24 & 0xff);
            if (gameCleared == 1)
               b[4] = 1;
            else
               b[4] = 0;
            b[5] = (byte) furthestStage;
            b[6] = phase;
            b[7] = (byte) currentHonor;
            if (bossActive) {
               b[8] = 1;
            } else {
               b[8] = 0;
            }
            b[9] = (byte) achievementCount;
            // Bytes 10 and 11 stay 0 unless the flag is false, mirroring the load side.
            if (!flags[0])
               b[10] = 1;
            if (!flags[1])
               b[11] = 1;
            b[12] = (byte) musicOn;
            for (int i = 0; i < 12; i++) {
               if (honorUnlocked[i])
                  b[13 + i] = 1;
               else
                  b[13 + i] = 0;

            }
            saveRecord(s, b, 25);
         }
      }

      catch (Exception e) {
      }
      return j;
   }

   /**
    * The resource name is "/p" plus index + level, with a leading zero below 10. For example,
    * index 5 with level 0 gives "/p05", and index 7 with level 3 gives "/p10". The slot is keyed
    * by index only, so a filled slot is never reloaded for another level. Load errors are ignored.
    */
   public void loadImage(int index, int level) {
      try {
         int i = index + level;

         if (images[index] == null) {
            String idStr = i < 10 ? "/p0" + i : "/p" + i;

            images[index] = Image.createImage(idStr);
         }

      } catch (Exception e) {
      }
   }


    public void loadData(String path, int kind) {
        try {
            // Two bytes per spawnTable value, so stage 0 reads 108 values from 216 bytes. spawnTable
            // must hold spawnTableSizes[stage] entries, and backgroundMap and tileMap must already be
            // allocated to the size to be read.
            byte[] temp=new byte[spawnTableSizes[stage]<<1];
            // Any failure, a missing resource included, is ignored, and the target array keeps
            // whatever was read so far.
            DataInputStream stream=new DataInputStream(getClass().getResourceAsStream(path));
            switch(kind) {
                case 0:
                    stream.read(backgroundMap);
                    break;
                case 1:
                    stream.read(tileMap);
                    break;
                case 2:
                    stream.read(temp);
                    // big-endian 16-bit values
                    for(int i=0; i<spawnTableSizes[stage]; i++)
                        spawnTable[i]=((temp[i << 1]&255) << 8)+(temp[(i << 1)+1]&255);
                    break;
            }
            stream.close();
            System.gc();
        } catch(Throwable e) { }
    }

    public void tick() {
        if(respawnCostsLife)
            bonus--;
        // The bonus only falls when respawnCostsLife is set. Below zero the game goes to screen 3,
        // sets state 100 and skips the reset below.
        if(bonus<0) {
            stopMusicIfActive();
            navigator.select(3);
            gameState=100;
            return;
        }
        // playerY is 120 in stages 1 and 3, 96 in stage 2 and 0 elsewhere.
        if(stage>=1&&stage<=3)
            playerY=96+(stage%2)*24;
        else
            playerY=0;
        playerState=3;
        stateTimer=8;
        inv=-30;
        pushDir=-1;
        // keepWeapon keeps the current pattern through one reset. Otherwise it goes back to the
        // default, to the saved one once the game is cleared, or to 4 when the S gun is owned.
        if(!keepWeapon) {
            if(gameCleared==0)
                chainState=startWeapon;
            else
                chainState=savedPattern;
            if(bossActive)
                chainState=4;
        }
        keepWeapon=false;
        contactKills=0;
        findStartY();
    }

    public void findStartY() {
        if(stage==1||stage==3)
            playerX=120;
        else {
            // Walks right one 16-pixel column at a time until isRowBlocked accepts one. The loop
            // has no other stop, so such a column must exist.
            if(scrollX>0) {
                playerX=16;
                while(!isRowBlocked(playerX/16))
                    playerX+=16;
            } else
                playerX=56;
        }
    }

    public boolean isRowBlocked(int row) {
        // Stage 2 scans columns 6 to 14 past the scroll column for tile 3 at both row and row-1,
        // so row must be at least 1. Other stages scan column row past the scroll column for any
        // odd tile, as long as that column's top tile is not 2.
        if(stage==2) {
            for(int i=6; i<15; i++) {
                if(tileMap[((scrollX/16)+i)*15+row]==3&&tileMap[((scrollX/16)+i)*15+row-1]==3)
                    return true;
            }
        } else {
            for(int i=0; i<15; i++) {
                if(tileMap[((scrollX/16)+row)*15+i]%2==1&&tileMap[((scrollX/16)+row)*15]!=2)
                    return true;
            }
        }
        return false;
    }

    public int getCollision(int x, int y, int mode, int dir, int bossType) {
        if(mode==0) {
            if(scrollX==0) {
                // tileMap is stored column by column, 15 tiles of 16 pixels each, so a pixel maps
                // to (x/16)*15+y/16; x 40, y 100 gives 36. Results 20 and 30 mark a blocking
                // neighbour. An empty tile comes back as 100 so it is not confused with 0, meaning
                // no hit.
                if(dir==0&&tileMap[((x/16)+1)*15+y/16]==2)
                    return 20;
                if(tileMap[(x/16)*15+y/16]==0)
                    return 100;
                return tileMap[(x/16)*15+y/16];
            }
            if(y<0)
                return 0;
            if(bossType!=3&&bossType!=2) {
                if(stage==2) {
                    if(dir==0&&y>=224||dir==1&&y<=16)
                        return 20;
                    if(tileMap[(x/16)*15+y/16]==0)
                        return 100;
                    return tileMap[(x/16)*15+y/16];
                }
                if(dir==0&&tileMap[((x/16)+1)*15+y/16]==2||dir==1&&tileMap[((x/16)-1)*15+y/16]==2)
                    return 20;
                if(tileMap[(x/16)*15+y/16]==0)
                    return 100;
                return tileMap[(x/16)*15+y/16];
            }
            if(stage==2) {
                if(dir==0&&y>=224)
                    return 20;
                if(dir==1&&y<=16)
                    return 20;
            } else if(dir==0) {
                // Boss types 2 and 3 test two stacked tiles, at y and the one below, so a wall
                // beside either half blocks them. When neither is a wall this mode returns 0.
                if(tileMap[((x/16)+1)*15+y/16]==2||tileMap[((x/16)+1)*15+y/16+1]==2)
                    return 20;
            } else if(dir==1&&(tileMap[((x/16)-1)*15+y/16]==2||tileMap[((x/16)-1)*15+y/16+1]==2)) {
                return 20;
            }
        } else if(mode==1) {
            if(y<0)
                return -1;
            if(stage==2) {
                if(scrollX==1936&&x-scrollX>=240)
                    return -1;
                // Stage 2 only looks at the tile when x is exactly on a tile boundary; other
                // stages need y on a boundary. -1 means nothing was hit.
                if(x%16==0) {
                    if(dir==0&&y<=16||dir==1&&y>=224)
                        return 30;
                    else if(tileMap[(x/16)*15+y/16]==3)
                        return 3;
                } else {
                    if(dir==0&&y<=16||dir==1&&y>=224)
                        return 30;
                }
            } else {
                if(y%16==0) {
                    if(dir==0&&tileMap[((x/16)-1)*15+y/16]==2||dir==1&&tileMap[((x/16)+1)*15+y/16]==2)
                        return 30;
                    else if(tileMap[(x/16)*15+y/16]%2==1||tileMap[(x/16)*15+y/16]==4)
                        return tileMap[(x/16)*15+y/16];
                } else if(dir==0&&tileMap[((x/16)-1)*15+y/16]==2||dir==1&&tileMap[((x/16)+1)*15+y/16]==2)
                    return 30;
            }
            return -1;
        } else if(mode==2) {
            if(tileMap[(x/16)*15+y/16]==3)
                return 3;
        } else if(mode==3) {
            return tileMap[(x/16)*15+y/16];
        } else if(mode==4) {
            // Reads the tile two rows above y, so y must be at least 32 or the index lands in the
            // previous column.
            return tileMap[(x/16)*15+y/16-2];
        }
        return 0;
    }

    public void updateShots() {
        int spawnX;
        int spawnY;
        int step;
        int px;
        int py;
        int rateDiv;
        int maxCount;
        int currentCount;
        int j=0;
        // Stages 1 and 3 use the projected movement below while tileMap[scrollX] is under 4; every
        // other case moves shots in straight lines.
        if((stage!=1&&stage!=3)||tileMap[scrollX]>=4) {
            for(int i=0; i<15&&j<shotCount; i++) {
                if(playerShots[i*5]==1) {
                    spawnX=playerShots[i*5+1];
                    spawnY=playerShots[i*5+2];
                    if(stage==2)
                        spawnY=playerShots[i*5+2]-scrollX;
                    else {
                        if(!(stage==1||stage==3))
                            spawnX=playerShots[i*5+1]-scrollX;
                    }
                    if(playerShots[i*5+3]%10==3) {
                        // Type 3 shots circle their stored position at a 16-pixel radius, turning
                        // a quarter for each step of animTick, with slots a quarter turn apart.
                        // The shift applies to (24-animTick)+i as a whole.
                        spawnX+=(16*sine[(4+((24-animTick)+i << 2))%16])/256;
                        spawnY+=(16*sine[(8+((24-animTick)+i << 2))%16])/256;
                    }
                    switch(playerShots[i*5+3]%10) {
                        case 0:
                            drawImagePart(11,spawnX-8,spawnY-8,16,16,32,32);
                            break;
                        case 4:
                        case 1:
                            drawImagePart(11,spawnX-8,spawnY-8,16,16,48,32);
                            break;
                        case 2:
                            drawImagePart(11,spawnX-8,spawnY-8,16,16,80+(((playerShots[i*5+4]/2)%4)*16),32);
                            break;
                        case 3:
                            drawImagePart(11,spawnX-8,spawnY-8,16,16,64,32);
                            break;
                        default:
                            break;
                    }
                    // Speed in pixels per frame: 12, plus 4 for types 10 and up, minus 4 for
                    // pattern 3. Type 13 moves 12.
                    step=12;
                    if(playerShots[i*5+3]>=10)
                        step+=4;
                    if(playerShots[i*5+3]%10==3)
                        step-=4;
                    // Slot 4 is a direction in sixteenths of a turn. The table read at +4 gives
                    // cosine and at +8 gives minus sine, so direction 0 moves right and 4 moves
                    // up. Example: step 12 and direction 4 add 0 to x and 12*(-256)/256 = -12 to
                    // y.
                    playerShots[i*5+1]+=(step*sine[(4+playerShots[i*5+4])%16])/256;
                    playerShots[i*5+2]+=(step*sine[(8+playerShots[i*5+4])%16])/256;

                    px=playerShots[i*5+1];
                    py=playerShots[i*5+2];
                    if(stage==2)
                        py=playerShots[i*5+2]-scrollX;
                    else {
                        if(stage!=1&&stage!=3)
                            px=playerShots[i*5+1]-scrollX;
                    }
                    // Shots are dropped once they leave -8..248 on either axis. In stages 5 and 6,
                    // touching a tile of value 2 while scrollX is below stageWidths turns the shot
                    // into an object at its world position.
                    if(px>-8&&px<248&&py>-8&&py<248) {
                        if((stage==5||stage==6)&&scrollX<stageWidths[stage]
                            &&tileMap[((scrollX+px)/16)*15+py/16]==2) {
                            spawnSprite(4,scrollX+px,py,0,0,0);
                            playerShots[i*5]=0;
                            shotCount--;
                        }
                    } else {
                        playerShots[i*5]=0;
                        shotCount--;
                    }
                }
            }
            rateDiv=3;
            if(chainState%10==3)
                rateDiv=2;
            if(animTick%rateDiv==0) {
                // Shots fire on every rateDiv-th frame while fewer are live than the pattern's
                // cap: 4 by default, 6 for pattern 1, 1 for pattern 2 and 3 for pattern 3. The cap
                // is checked before the volley, so pattern 2 can still have 3 shots live.
                maxCount=4;
                if(chainState%10==1)
                    maxCount=6;
                else if(chainState%10==2)
                    maxCount=1;
                else if(chainState%10==3)
                    maxCount=3;
                currentCount=shotCount;
                // Pattern 4 fires volleys of five, so its cap counts volleys rather than shots.
                if(chainState%10==4)
                    currentCount=shotCount/5;
                if(currentCount<maxCount&&playerState<5&&!
                        bossDefeated) {
                    int pat=chainState%10;
                    spawnX=playerX;
                    spawnY=playerY-12;
                    // muzzle offset depends on pose and aim direction
                    if(playerState==0||playerState==2) {
                        if(angleIndex==4) {
                            spawnX=playerX-18;
                            spawnY=playerY-14;
                        } else {
                            if(angleIndex==0) {
                                spawnX=playerX+18;
                                spawnY=playerY-14;
                            } else {
                                if(angleIndex==2)
                                {
                                    if(stage==1||stage==3) {
                                        spawnX=playerX+1;
                                        spawnY=playerY-38;
                                    } else {
                                        if(facing==0) {
                                            spawnX=playerX+4;
                                            spawnY=playerY-39;
                                        } else {
                                            spawnX=playerX-4;
                                            spawnY=playerY-39;
                                        }
                                    }
                                } else {
                                    if(angleIndex==1) {
                                        spawnX=playerX+18;
                                        spawnY=playerY-30;
                                    } else {
                                        if(angleIndex==3) {
                                            spawnX=playerX-18;
                                            spawnY=playerY-30;
                                        } else {
                                            if(angleIndex==5) {
                                                spawnX=playerX-22;
                                                spawnY=playerY-2;
                                            } else if(angleIndex==7) {
                                                spawnX=playerX+22;
                                                spawnY=playerY-2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if(playerState==1)
                    {
                        if(facing==0) {
                            spawnX=playerX+20;
                            spawnY=playerY-1;
                        } else {
                            spawnX=playerX-20;
                            spawnY=playerY-1;
                        }
                    } else if(playerState==4) {
                        if(angleIndex==2) {
                            if(facing==0) {
                                spawnX=playerX+5;
                                spawnY=playerY-20;
                            } else {
                                spawnX=playerX-4;
                                spawnY=playerY-20;
                            }
                        } else {
                            if(angleIndex==4) {
                                spawnX=playerX-12;
                                spawnY=playerY+3;
                            } else {
                                if(angleIndex==0) {
                                    spawnX=playerX+12;
                                    spawnY=playerY+3;
                                } else {
                                    if(angleIndex==1) {
                                        spawnX=playerX+13;
                                        spawnY=playerY-9;
                                    } else if(angleIndex==3) {
                                        spawnX=playerX-13;
                                        spawnY=playerY-9;
                                    }
                                }
                            }
                        }
                    }
                    // Shots are stored in world coordinates. In stage 2 scrollX is added to y, in
                    // stages 1 and 3 nothing is added, and elsewhere it is added to x.
                    if(stage==2)
                        spawnY=spawnY+scrollX;
                    else {
                        if(stage!=1&&stage!=3)
                            spawnX+=scrollX;
                    }
                    if(pat==0||pat==1) {
                        // angleIndex has 8 values, so doubling it picks every second entry of the
                        // 16-step table.
                        spawnSprite(spawnX,spawnY,angleIndex*2,chainState);
                        return;
                    }
                    if(pat==4) {
                        spawnSprite(spawnX,spawnY,angleIndex*2,chainState);
                        // Side pairs are added only while fewer than 14 slots are in use, so each
                        // pair fits in the 15-slot table. The fan spreads one and two sixteenths
                        // of a turn to each side.
                        if(shotCount<14) {
                            spawnSprite(spawnX,spawnY,(angleIndex*2+1)%16,chainState);
                            spawnSprite(spawnX,spawnY,(angleIndex*2+15)%16,chainState);
                        }
                        if(shotCount<14) {
                            spawnSprite(spawnX,spawnY,(angleIndex*2+2)%16,chainState);
                            spawnSprite(spawnX,spawnY,(angleIndex*2+14)%16,chainState);
                            return;
                        }
                        return;
                    }
                    if(pat==2) { //3 straight bullets
                        // The offsets follow the heading, so the three shots trail one another 8
                        // pixels apart along one line.
                        spawnSprite(spawnX+(8*sine[(4+(angleIndex*2))%16])/256,spawnY+(8*sine[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        spawnSprite(spawnX,spawnY,angleIndex*2,chainState);
                        spawnSprite(spawnX-(8*sine[(4+(angleIndex*2))%16])/256,spawnY-(8*sine[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        return;
                    }
                    if(pat==3) {
                        spawnSprite(spawnX+(0*sine[(4+(angleIndex*2))%16])/256,spawnY+(0*sine[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        return;
                    }
                }
            }
        } else
        {
            for(int i=0; i<15&&j<shotCount; i++) {
                if(playerShots[i*5]==1) {
                    step=8;
                    if(playerShots[i*5+3]%10==3)
                        step+=2;
                    if(playerShots[i*5+3]>=10)
                        step-=2;

                    // Here slot 4 is a frame counter, not a direction. Each frame puts the shot
                    // the fraction counter/step of the way toward x 67+7x/16 and 38 pixels up.
                    // Example: x 40, step 8, counter 8 gives 40+45 = 85 and y-38.
                    px=playerShots[i*5+1]+((67-(playerShots[i*5+1]*9)/16)*playerShots[i*5+4])/step;
                    py=playerShots[i*5+2]-(38*playerShots[i*5+4])/step;
                    if(playerShots[i*5+3]%10==3) {
                        px=playerShots[i*5+1]+(16*sine[(4+((24-animTick)+i << 2))%16])/256
                                +(67-(playerShots[i*5+1]+(16*sine[(4+((24-animTick)+i << 2))%16])/256)*9/16)*playerShots[i*5+4]/step;
                        py=playerShots[i*5+2]+(8*sine[(8+((24-animTick)+i << 2))%16])/256
                                -(38*playerShots[i*5+4])/step;
                    } else if(playerShots[i*5+3]%10==4) {
                        // Pattern 4 packs a lane into the hundreds of slot 4 (0 to 400) and the
                        // counter into the low two digits. Lane 2 keeps the usual target, and each
                        // lane away from it shifts the target 6 pixels.
                        px=playerShots[i*5+1]+((67+(6*((playerShots[i*5+4]/100)-2))-(playerShots[i*5+1]*9)/16)*(playerShots[i*5+4]%100))/step;
                        py=playerShots[i*5+2]-(38*(playerShots[i*5+4]%100))/step;
                    }

                    playerShots[i*5+4]++;
                    // A shot lives until its counter passes step+2; with step 8 it is removed when
                    // the counter reaches 11. The landing object goes at the y of the last drawn
                    // frame.
                    if(playerShots[i*5+4]%100>step+2) {
                        playerShots[i*5]=0;
                        shotCount--;
                        spawnSprite(4,px,playerShots[i*5+2]-(38*((playerShots[i*5+4]-1)%100))/step,0,0,0);
                    } else
                        switch(playerShots[i*5+3]%10) {
                            case 0:
                                drawImagePart(11,px-8,py-8,16,16,32,32);
                                break;
                            case 4:
                            case 1:
                                drawImagePart(11,px-8,py-8,16,16,48,32);
                                break;
                            case 2:
                                // The sprite depends on the start x: narrow below 100, full below
                                // 140, the other narrow one up to 200, and nothing beyond.
                                if(playerShots[i*5+1]<100)
                                    drawImagePart(11,px-4,py-8,8,16,152,32);
                                else if(playerShots[i*5+1]<140)
                                    drawImagePart(11,px-8,py-8,16,16,112,32);
                                else {
                                    if(playerShots[i*5+1]<=200) {
                                        drawImagePart(11,px-4,py-8,8,16,144,32);
                                    }
                                }
                                break;

                            case 3:
                                drawImagePart(11,px-8,py-8,16,16,64,32);
                                break;
                            default:
                                break;
                        }
                }
            }
            rateDiv=3;
            if(chainState%10==3)
                rateDiv=2;
            else if(chainState%10==4)
                rateDiv=6;
            if(animTick%rateDiv==0) {
                maxCount=4;
                if(chainState%10==1)
                    maxCount=6;
                else if(chainState%10==2)
                    maxCount=1;
                else if(chainState%10==3)
                    maxCount=3;
                currentCount=shotCount;
                if(chainState%10==4)
                    currentCount=shotCount/5;
                if(currentCount<maxCount&&playerState<5&&!
                        bossDefeated&&tileMap[scrollX]==0&&!canAdvance) {
                    int pat=chainState%10;
                    spawnX=playerX;
                    spawnY=playerY-35;
                    if(playerState==3)
                        spawnY=playerY-12;
                    else if(playerState==1)
                        spawnY=playerY-25;
                    if(pat==0||pat==1) {
                        spawnSprite(spawnX,spawnY,0,chainState);
                        return;
                    }
                    if(pat==4) {
                        spawnSprite(spawnX,spawnY,200,chainState);
                        if(shotCount<14) {
                            spawnSprite(spawnX,spawnY,100,chainState);
                            spawnSprite(spawnX,spawnY,300,chainState);
                        }
                        if(shotCount<14) {
                            spawnSprite(spawnX,spawnY,0,chainState);
                            spawnSprite(spawnX,spawnY,400,chainState);
                            return;
                        }
                        return;
                    }
                    if(pat==2) { //3 straight bullets
                        // Counters start at 1, 0 and -1, so the three shots run one frame apart
                        // along the same path.
                        spawnSprite(spawnX,spawnY,1,chainState);
                        spawnSprite(spawnX,spawnY,0,chainState);
                        spawnSprite(spawnX,spawnY,-1,chainState);
                        return;
                    }
                    if(pat==3) {
                        spawnSprite(spawnX+(0*sine[(4+(angleIndex*2))%16])/256,spawnY+(0*sine[(8+(angleIndex*2))%16])/256,2,chainState);
                        return;
                    }
                }
            }
        }
    }

    public void spawnSprite(int spawnX, int spawnY, int dirOrCount, int pattern) {
        // When all 15 slots are taken the spawn is dropped; coordinates and parameters are
        // narrowed to short.
        if(shotCount<15)
            for(int i=0; i<15; i++) {
                if(playerShots[i*5]==0) {
                    playerShots[i*5]=1;
                    playerShots[i*5+1]=(short)spawnX;
                    playerShots[i*5+2]=(short)spawnY;
                    playerShots[i*5+4]=(short)dirOrCount; //direction angle %16
                    playerShots[i*5+3]=(short)pattern;
                    shotCount++;
                    break;
                }
            }
    }

    public void spawnFromTable() {
        if(stage==2)
        {
            // spawnCursor is a cursor that only moves forward, so each record of four values spawns
            // once and the table must be ordered as the scroll reaches it. Stage 2 takes records
            // while their second value is at least scrollX.
            for(; spawnCursor<spawnTable.length/4&&spawnTable[(spawnCursor<<2)+1]>=scrollX; spawnCursor++) {
                if(spawnTable[(spawnCursor<<2)+2]==20) {
                    // Types 20, 38 and 44 get x packed above the fourth value: x 500 and value 7
                    // give 500007, or 50000007 for type 44, which multiplies by 100000.
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[spawnCursor<<2]*1000+spawnTable[(spawnCursor<<2)+3],0,0);
                } else
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[(spawnCursor<<2)+3],0,0);
            }

        } else if(stage==1||stage==3) {
            // Stages 1 and 3 take records whose fourth value equals scrollX exactly and stop at
            // the first that differs, so a value scrollX never lands on holds back every later
            // record.
            for(; spawnCursor<spawnTable.length/4; spawnCursor++) {
                if(spawnTable[(spawnCursor<<2)+3]==scrollX) {
                    if(stage==3&&scrollX==4)
                        spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],104,0,spawnTable[(spawnCursor<<2)+1]-30,0);
                    else
                        spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],0,0,0);
                    if(stage==3&&(spawnTable[(spawnCursor<<2)+2]==52||spawnTable[(spawnCursor<<2)+2]==62))
                        bonusCount++;
                } else
                    break;
            }
        } else {
            // Other stages spawn a record once its x is within 240 pixels, one screen width, of
            // the scroll position.
            for(; spawnCursor<spawnTable.length/4&&spawnTable[spawnCursor<<2]<=scrollX+240; spawnCursor++) {
                if(spawnTable[(spawnCursor<<2)+2]==9) {
                    // four linked pieces, each given the previous one's result
                    int linked=spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2]+96,spawnTable[(spawnCursor<<2)+1],2,0,-1);
                    // Pieces sit 32 pixels apart, from x+96 down to x; the first gets -1 because
                    // no piece comes before it.
                    linked=spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2]+64,spawnTable[(spawnCursor<<2)+1],1,0,linked);
                    linked=spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2]+32,spawnTable[(spawnCursor<<2)+1],1,0,linked);
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],0,0,linked);
                } else if(spawnTable[(spawnCursor<<2)+2]==38) {
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[spawnCursor<<2]*1000+spawnTable[(spawnCursor<<2)+3],spawnTable[(spawnCursor<<2)+1]*1000,0);
                } else if(spawnTable[(spawnCursor<<2)+2]==45) {
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2]+16,spawnTable[(spawnCursor<<2)+1],spawnTable[(spawnCursor<<2)+3],1-spawnTable[(spawnCursor<<2)+3]/10,0);
                } else if(spawnTable[(spawnCursor<<2)+2]==44) {
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[spawnCursor<<2]*100000+spawnTable[(spawnCursor<<2)+3],0,0);
                } else if(spawnTable[(spawnCursor<<2)+2]==31) {
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[(spawnCursor<<2)+3],0,8);
                } else if(spawnTable[(spawnCursor<<2)+2]==36) {
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[(spawnCursor<<2)+3],0,0);
                } else
                    spawnSprite(spawnTable[(spawnCursor<<2)+2],spawnTable[spawnCursor<<2],spawnTable[(spawnCursor<<2)+1],spawnTable[(spawnCursor<<2)+3],0,0);
            }
        }
    }

    /** Place two rows of five type-24 objects into a run of ten free slots, if there is one, and link them in. */
    public void initSpritePool() {
        try {
            int freeCount = 0, firstFree = 0;
            for (int i = 0; i < 60; i++) {
                if (info[i * 8 + 6] == -1) { firstFree = i; freeCount++; }
                else freeCount = 0;
                // firstFree is the last free index seen; subtracting 9 steps back ten slots. For
                // example, if slots 10 to 19 are all free, firstFree is 19 and the rows start at
                // 10.
                if (freeCount == 10) { firstFree -= 9; break; }
            }
            if (freeCount < 10) return;
            for (int row = 0; row < 2; row++) {
                for (int col = 0; col < 5; col++) {
                    int idx = firstFree + col + row * 5;
                    info[idx * 8 + 0] = 24;
                    info[idx * 8 + 1] = row == 0 ? 24 * 2 + 8 : 168;
                    info[idx * 8 + 2] = 95;
                    // Field 3 is col + 10 on the first row and col + 20 on the second, giving
                    // 10–14 and 20–24.
                    info[idx * 8 + 3] = col + (row + 1) * 10;
                    info[idx * 8 + 4] = row == 0 ? 6 : 2;
                    info[idx * 8 + 5] = -8;
                    if (objectCount == 0) {
                        listHead = idx; listTail = idx;
                        info[idx * 8 + 6] = -2; info[idx * 8 + 7] = -2;
                    } else {
                        info[listTail * 8 + 7] = idx;
                        info[idx * 8 + 6] = listTail;
                        info[idx * 8 + 7] = -2;
                        listTail = idx;
                    }
                    objectCount++;
                }
            }
        } catch (Exception ex) {}
    }

    /** Spawn a new sprite and return its slot index, or -1 when no slot is free. */
    public int spawnSprite(int type, int x, int y, int field3, int field4, int field5) {
        try {
            int slotId = 0; boolean found = false;
            for (int i = 0; i < 60; i++) {
                // Takes the lowest free slot, but the sprite joins the list at the tail, so list
                // order is spawn order, not slot order.
                if (info[i * 8 + 6] == -1) { slotId = i; found = true; break; }
            }
            if (found) {
                // Fields 1 and 2 hold x and y, as updateObject reads them.
                info[slotId * 8 + 0] = type;
                info[slotId * 8 + 1] = x;
                info[slotId * 8 + 2] = y;
                info[slotId * 8 + 3] = field3;
                info[slotId * 8 + 4] = field4;
                info[slotId * 8 + 5] = field5;
                // The first sprite sets both links to -2, the end marker; -1 in field 6 means a
                // free slot.
                if (objectCount == 0) {
                    listHead = slotId; listTail = slotId;
                    info[slotId * 8 + 6] = -2; info[slotId * 8 + 7] = -2;
                } else {
                    info[listTail * 8 + 7] = slotId;
                    info[slotId * 8 + 6] = listTail;
                    info[slotId * 8 + 7] = -2;
                    listTail = slotId;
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
            if (info[id * 8 + 6] == -1) return;
            if (listHead == id) listHead = info[id * 8 + 7];
            if (listTail == id) listTail = info[id * 8 + 6];
            // Neighbour links are patched only when they are real slots; -2 marks a list end and
            // has no slot to update.
            if (info[id * 8 + 6] >= 0) info[info[id * 8 + 6] * 8 + 7] = info[id * 8 + 7];
            if (info[id * 8 + 7] >= 0) info[info[id * 8 + 7] * 8 + 6] = info[id * 8 + 6];
            // The removed slot's old links are kept here before they are wiped, so a list walk
            // that released its current slot can resume from releasedNext.
            releasedPrev = info[id * 8 + 6];
            releasedNext = info[id * 8 + 7];
            info[id * 8 + 6] = -1; info[id * 8 + 7] = -1;
            objectCount--;
        } catch (Exception ex) {}
    }

    /** Draw and update every active sprite. */
    public void renderAll() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            drawCell(cur);
            updateObject(cur);
            cur = info[cur * 8 + 7];
            // If updateObject released cur, its next link is now -1; releasedNext holds the slot it
            // pointed to before the release.
            if (cur == -1) cur = releasedNext;
        }
    }

    /** Render game-object sprites (excludes type 16 and types 4–7). */
    public void renderSprites() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            // This pass skips types 16 and 4–7 and updates nothing; renderSpecial draws those
            // types and updates every sprite.
            if (info[cur * 8 + 0] != 16
                    && (info[cur * 8 + 0] < 4 || info[cur * 8 + 0] > 7)) {
                drawCell(cur);
            }
            cur = info[cur * 8 + 7];
            if (cur == -1) cur = releasedNext;
        }
    }

    /** Draw type-16 and type 4–7 sprites, and update every sprite. */
    public void renderSpecial() {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            if (info[cur * 8 + 0] == 16
                    || (info[cur * 8 + 0] >= 4 && info[cur * 8 + 0] <= 7)) {
                drawCell(cur);
            }
            updateObject(cur);
            cur = info[cur * 8 + 7];
            if (cur == -1) cur = releasedNext;
        }
    }

    /** Test a rectangle against all player shots without spawning explosions. */
    public int hitTest(int x, int y, int w, int h) {
        return hitByShots(x, y, w, h, false);
    }

    /**
     * Test a rectangle against all player shots; shots that hit it are removed, with an explosion
     * when kill is set. Returns the number of hits minus one.
     */
    public int hitByShots(int x, int y, int w, int h, boolean kill) {
        // Starts at -1, so a result of 0 or more means at least one shot hit.
        int result = -1;
        for (int i = 0; i < 15; i++) {
            if (playerShots[i * 5 + 0] != 1) continue;
            // In stages 1 and 3, while tileMap[scrollX] is below 4, a shot is only tested on the
            // step where field 4 % 100 equals size + 2.
            if ((stage == 1 || stage == 3) && tileMap[scrollX] < 4) {
                // Worked: kind 3 with field 3 below 10 gives size 10, tested at step 12; kind 13
                // gives size 8, tested at step 10.
                int size = 8;
                if (playerShots[i * 5 + 3] % 10 == 3) size += 2;
                if (playerShots[i * 5 + 3] >= 10) size -= 2;
                if (playerShots[i * 5 + 4] % 100 == size + 2) {
                    // Example: x 0, field 4 of 10 and size 8 give ex = 0 + 67*10/8 = 83 and ey = y
                    // - 47.
                    int ex = playerShots[i * 5 + 1]
                            + (67 - playerShots[i * 5 + 1] * 9 / 16) * playerShots[i * 5 + 4] / size;
                    int ey = playerShots[i * 5 + 2] - 38 * (playerShots[i * 5 + 4] % 100) / size;
                    if (playerShots[i * 5 + 3] % 10 == 3) {
                        // (24 - animTick + i) << 2 is taken before the 4 is added, since + binds
                        // tighter than <<. The index is therefore always 0, 4, 8 or 12.
                        ex = playerShots[i * 5 + 1]
                                + (16 * sine[(4 + (24 - animTick + i << 2)) % 16] / 256)
                                + (67 - (playerShots[i * 5 + 1]
                                        + (16 * sine[(4 + (24 - animTick + i << 2)) % 16] / 256))
                                        * 9 / 16)
                                * playerShots[i * 5 + 4] / size;
                    } else if (playerShots[i * 5 + 3] % 10 == 4) {
                        ex = playerShots[i * 5 + 1]
                                + (67 + 6 * (playerShots[i * 5 + 4] / 100 - 2)
                                        - playerShots[i * 5 + 1] * 9 / 16)
                                * (playerShots[i * 5 + 4] % 100) / size;
                    }
                    if (ex >= x && ex <= x + w && ey >= y && ey <= y + h) {
                        if (kill) spawnSprite(4, ex, ey, 0, 0, 0);
                        playerShots[i * 5 + 0] = 0; shotCount--; result++;
                    }
                }
            } else {
                int ex = playerShots[i * 5 + 1], ey = playerShots[i * 5 + 2];
                if (playerShots[i * 5 + 3] % 10 == 3) {
                    // In this 256-scaled table, index + 4 reads the cosine and index + 8 the
                    // negated sine, so the offset is one of four points 16 pixels away. Example: a
                    // shifted value of 0 gives ex+16, ey+0.
                    ex += 16 * sine[(4 + (24 - animTick + i << 2)) % 16] / 256;
                    ey += 16 * sine[(8 + (24 - animTick + i << 2)) % 16] / 256;
                    // The box grows by one pixel on each side for this kind, and the change stays
                    // in x, y, w and h for the shots tested after it.
                    x--; y--; w += 2; h += 2;
                }
                if (ex >= x && ex <= x + w && ey >= y && ey <= y + h) {
                    if (kill) spawnSprite(4, ex, ey, 0, 0, 0);
                    playerShots[i * 5 + 0] = 0; shotCount--; result++;
                }
            }
        }
        return result;
    }

    /** Test a rectangle against the player's hitbox without damaging the player. */
    public boolean canFire(int x, int y, int w, int h) {
        return fireShot(x, y, w, h, false);
    }

    /** Test a rectangle against the player's hitbox; when hit is set an overlap may damage the player. */
    public boolean fireShot(int x, int y, int w, int h, boolean hit) {
        int mw = 16, mh = 0;
        int mx = playerX - 8, my = playerY;
        // Box height and top depend on the pose; other states leave mh at 0 and cannot be hit.
        // Example: state 0 or 8 gives a 32-high box from playerY-24 to playerY+8.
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
            // Damage needs inv to be exactly 30. Below 30, an overlap is only reported
            // on frames where contactKills is 1, and the player is not damaged.
            if (inv == 30 || !hit || (inv < 30 && contactKills == 1)) {
                if (!bossDefeated && mh > 0) {
                    // rectsOverlap only checks whether b's edges lie inside a, so the wider box
                    // goes first. The 16-wide player box goes second when the third argument is at
                    // least 16.
                    if (w >= mw
                            ? rectsOverlap(x, y, w, h, mx, my, mw, mh)
                            : rectsOverlap(mx, my, mw, mh, x, y, w, h)) {
                        if (hit && inv == 30) { playerState = 6; stateTimer = 1; }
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
        // Aims 12 pixels above playerY.
        return angleBetween(ex, ey, playerX, playerY - 12);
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
            return 0 <= dy ? slopeTable[dx + (dy << 3)] : 32 - slopeTable[dx - (dy << 3)];
        }
        while (-8 >= dx) { dx /= 2; dy /= 2; }
        return 0 <= dy ? 64 - slopeTable[-dx + (dy << 3)] : 32 + slopeTable[-dx - (dy << 3)];
    }

    /** Return the signed offset to reach b from a, accounting for wrap-around. */
    public int shortestWrap(int a, int b, int period) {
        if (a == b) return 0;
        // Ties go positive: with period 256, a difference of 128 or -128 both give 128. Example:
        // a=250, b=10 gives -240 + 256 = 16.
        if (b - a > 0 && b - a <= period / 2) return b - a;
        if (b - a > period / 2) return b - a - period;
        if (b - a < 0 && b - a > -period / 2) return b - a;
        if (b - a <= -period / 2) return b - a + period;
        return 0;
    }

    /** Remove most active sprites, spawning type 5 or 6 sprites where they stood. */
    public void clearSprites(int mode) {
        int cur = listHead, cnt = objectCount;
        for (int i = 0; i < cnt; i++) {
            int ex = info[cur * 8 + 1], ey = info[cur * 8 + 2];
            if (info[cur * 8 + 0] >= 3 && info[cur * 8 + 0] <= 8) {
                // Types 3 to 8 are kept, except type 7 in mode 1.
                if (mode == 1 && info[cur * 8 + 0] == 7) releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 0) {
                info[cur * 8 + 3] = 2; info[cur * 8 + 5] = 0;
            } else if (info[cur * 8 + 0] >= 3 + 55 && info[cur * 8 + 0] <= 5 + 55) {
                spawnSprite(5, ex, ey - 12, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 1) {
                spawnSprite(5, ex + 12, ey + 20, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 24) {
                spawnSprite(6, ex + 8, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 14) {
                spawnSprite(6, ex + 4, ey + 4, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 21) {
                spawnSprite(5, ex + 8, ey - 8, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 22) {
                spawnSprite(5, ex, ey, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 10) {
                spawnSprite(6, ex + 16, ey + 16, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 28 || info[cur * 8 + 0] == 42
                    || info[cur * 8 + 0] == 46 || info[cur * 8 + 0] == 17
                    || info[cur * 8 + 0] == 57 || info[cur * 8 + 0] == 55
                    || info[cur * 8 + 0] == 53 || info[cur * 8 + 0] == 64) {
                spawnSprite(6, ex, ey, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 31 || info[cur * 8 + 0] == 32) {
                spawnSprite(5, ex + 16, ey + 16, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 33) {
                spawnSprite(5, ex + 8, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 35) {
                spawnSprite(5, ex + 16, ey + 8, 0, 0, 0); releaseSprite(cur);
            } else if (info[cur * 8 + 0] == 36) {
                // Offset depends on the object's fields 3 and 5
                if (info[cur * 8 + 3] % 100 == 0) {
                    if (info[cur * 8 + 5] == -1) spawnSprite(5, ex + 16, ey + 8 - 5, 0, 0, 0);
                    else if (info[cur * 8 + 5] == 0) spawnSprite(5, ex + 16, ey + 8, 0, 0, 0);
                    else if (info[cur * 8 + 5] == 1) spawnSprite(5, ex + 16, ey + 16, 0, 0, 0);
                } else if (info[cur * 8 + 3] % 100 == 1) {
                    if (info[cur * 8 + 5] == -1) spawnSprite(5, ex + 16, ey - 8 + 5, 0, 0, 0);
                    else if (info[cur * 8 + 5] == 0) spawnSprite(5, ex + 16, ey - 8, 0, 0, 0);
                    else if (info[cur * 8 + 5] == 1) spawnSprite(5, ex + 16, ey - 8, 0, 0, 0);
                }
                releaseSprite(cur);
            } else {
                releaseSprite(cur);
            }
            // Sprites spawned during this walk are appended after the tail; the cnt snapshot stops
            // the walk before it reaches them.
            cur = info[cur * 8 + 7];
            if (cur == -1) cur = releasedNext;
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

        // Spawning only happens on ticks where spawnTimer is 0.
        if (spawnTimer != 0) return;

        if (stage == 1 || stage == 3) {
            if (tileMap[scrollX] != 0) return;
            int side = Math.abs(rand.nextInt()) % 2;
            int posX = side == 0 ? 68 : 172;
            // In stages 1 and 3, bossHealth cycles 0 to 4 and picks the pattern. While canSpawn is
            // clear, pattern 4 is replaced by a random 0–3.
            if (bossHealth == 4 && !canSpawn) bossHealth = Math.abs(rand.nextInt()) % 4;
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
                if (stage != 5 && Math.abs(rand.nextInt()) % 6 == 0 && canSpawn) {
                    int pick = Math.abs(rand.nextInt()) % found;
                    // Side 1 enters at x = -12 and side 0 at 252. Outside stage 2 these are
                    // shifted by scrollX rounded down to 16.
                    int basePos = sides[pick] == 0 ? 240 + 12 : -12;
                    // Skips the spawn when the player is within 16 pixels of the row and within 80
                    // pixels of the entry x.
                    if (Math.abs(cols[pick] * 16 - playerY) > 16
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
                    int pick = Math.abs(rand.nextInt()) % found;
                    int basePos = sides[pick] == 0 ? 240 + 12 : -12;
                    if (Math.abs(cols[pick] * 16 - playerY) > 16
                            || Math.abs(playerX - basePos) > 10 * 8) {
                        if (stage == 2) spawnSprite(0, basePos, scrollX - scrollX % 16 + cols[pick] * 16, 0, sides[pick], 0);
                        else spawnSprite(0, scrollX - scrollX % 16 + basePos, cols[pick] * 16, 0, sides[pick], 0);
                        canSpawn = true;
                    }
                }
            }
        }
    }

    /** Stop music, exit the app or request a pause, then reset the paint and input flags. */
    public void resetGame() {
        stopMusicIfActive();
        // State 9 ends the MIDlet. State 7 requests a pause unless bossDefeated is set, or bonus
        // is 0 and playerState is 6 or more.
        if (gameState == 9) {
            midlet.notifyDestroyed();
        } else if (gameState == 7 && (bonus > 0 || playerState < 6) && !bossDefeated) {
            pauseRequested = true;
        }
        musicFinished = true;
        firstPaint = true;
        inputFlags = 0;
    }

    static {
        // 480 ints hold 60 cells of 8, so drawCell accepts indices 0..59 only; larger ones throw
        // ArrayIndexOutOfBoundsException.
        info = new int[480];
    }

    /**
     * Draws the cell with the given index, offset by the current scroll position.
     */
    public void drawCell(final int cell) {
        // The cell occupies indices cell*8 .. cell*8+7. For example, cell 5 has x at 41 and y at 42.
        final int worldX = GameCanvas.info[(cell << 3) + 1];
        final int worldY = GameCanvas.info[(cell << 3) + 2];
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        int dispX = worldX;
        int dispY = worldY;
        // Stage 2 scrolls along y, stages 1 and 3 do not scroll, and all other stages scroll along
        // x.
        if (GameCanvas.stage == 2) {
            dispY = worldY - GameCanvas.scrollX;
        }
        else if (GameCanvas.stage != 1 && GameCanvas.stage != 3) {
            dispX = worldX - GameCanvas.scrollX;
        }
        // The switch has no default, so types not listed here draw nothing.
        switch (GameCanvas.info[cell << 3]) {
            case 0: {
                if (GameCanvas.info[(cell << 3) + 3] == 0) {
                    // The column steps every 2 ticks through 72, 96 and 120, and [4] picks the
                    // 40-px row. [3] values other than 0, 1, 2 or 4 draw nothing.
                    this.drawImagePart(12, dispX - 12, dispY - 32, 24, 40, 72 + GameCanvas.animTick / 2 % 3 * 24, GameCanvas.info[(cell << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] == 1) {
                    this.drawImagePart(12, dispX - 12, dispY - 32, 24, 40, 144, GameCanvas.info[(cell << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] == 2) {
                    this.drawImagePart(12, dispX - 12, dispY - 32, 24, 40, 168, GameCanvas.info[(cell << 3) + 4] * 40);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] == 4) {
                    this.drawImagePart(12, dispX - 12, dispY - 32, 24, 40, 192, GameCanvas.info[(cell << 3) + 4] * 40);
                    break;
                }
                break;
            }
            case 1: {
                if (GameCanvas.info[(cell << 3) + 3] == 1) {
                    // [4] indexes a 3-column grid of 24x40 frames. For example, 4 gives (24,40).
                    this.drawImagePart(12, dispX, dispY, 24, 40, GameCanvas.info[(cell << 3) + 4] % 3 * 24, GameCanvas.info[(cell << 3) + 4] / 3 * 40);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] > 1) {
                    // For [3] = 2, 3 and 4, the column is 48, 24 and 0, while [3] of 0 or below
                    // draws nothing.
                    this.drawImagePart(12, dispX, dispY, 24, 40, (4 - GameCanvas.info[(cell << 3) + 3]) * 24, 0);
                    break;
                }
                break;
            }
            case 2: {
                // [4] in 0..4 or 99, 5..8, and 9..20 each select a look, and any other value draws
                // nothing.
                if ((GameCanvas.info[(cell << 3) + 4] >= 0 && GameCanvas.info[(cell << 3) + 4] <= 4) || GameCanvas.info[(cell << 3) + 4] == 99) {
                    this.drawImagePart(14, dispX, dispY, 32, 32, 192, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 5 && GameCanvas.info[(cell << 3) + 4] <= 8) {
                    this.drawImagePart(14, dispX, dispY, 32, 32, 224, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 9 && GameCanvas.info[(cell << 3) + 4] <= 20) {
                    int n9;
                    int n10;
                    int n11;
                    // The three bands 9..12, 13..16 and 17..20 each choose their own fill colour
                    // under the same overlay.
                    if (GameCanvas.info[(cell << 3) + 4] <= 12) {
                        n9 = 255;
                        n10 = 119;
                        n11 = 97;
                    }
                    else if (GameCanvas.info[(cell << 3) + 4] >= 17) {
                        n9 = 165;
                        n10 = 0;
                        n11 = 0;
                    }
                    else {
                        n9 = 219;
                        n10 = 43;
                        n11 = 0;
                    }
                    this.fillColorRect(dispX, dispY, 32, 32, n9, n10, n11);
                    this.drawImagePart(14, dispX, dispY, 32, 32, 192, 32);
                    break;
                }
                break;
            }
            case 3: {
                if (GameCanvas.info[(cell << 3) + 4] > 0) {
                    int n12 = 0;
                    // [5] is a 0..31 phase turned into a triangle offset of -8..8. For example,
                    // 0..7 gives 0..7, 8..23 falls from 8 to -7, and 24..31 rises from -8 to -1,
                    // so 32 joins back up at 0. Values of 32 or more give 0, and negative values
                    // pass through unchanged. The offset is shifted left by 2 before drawing, so
                    // the swing is at most 32 pixels.
                    if (GameCanvas.info[(cell << 3) + 5] < 8) {
                        n12 = GameCanvas.info[(cell << 3) + 5];
                    }
                    else if (GameCanvas.info[(cell << 3) + 5] < 24) {
                        n12 = 16 - GameCanvas.info[(cell << 3) + 5];
                    }
                    else if (GameCanvas.info[(cell << 3) + 5] < 32) {
                        n12 = GameCanvas.info[(cell << 3) + 5] - 32;
                    }
                    // The bob runs along x in stage 2 and along y otherwise.
                    if (GameCanvas.stage == 2) {
                        this.drawImagePart(11, dispX + (n12 << 2), dispY, 24, 16, 208, 0);
                        break;
                    }
                    this.drawImagePart(11, dispX, dispY + (n12 << 2), 24, 16, 208, 0);
                    break;
                }
                break;
            }
            case 4: {
                this.drawImagePart(11, dispX - 8, dispY - 8, 16, 16, 160 + GameCanvas.info[(cell << 3) + 3] * 16, 0);
                break;
            }
            case 5: {
                this.drawImagePart(11, dispX - 16, dispY - 16, 32, 32, GameCanvas.info[(cell << 3) + 3] / 2 * 32, 0);
                break;
            }
            case 6: {
                this.drawImagePart(11, dispX - 16, dispY - 16, 32, 32, 96 + GameCanvas.info[(cell << 3) + 3] / 2 % 2 * 32, 0);
                break;
            }
            case 7: {
                // The exact values 30, 20 and 10 must be tested before the general formula,
                // because otherwise they would index into the grid. In that formula, [3] = 1 gives
                // (160,16), 2 gives (184,16) and 3 gives (160,32).
                if (GameCanvas.info[(cell << 3) + 3] == 30) {
                    this.drawImagePart(11, dispX - 12, dispY - 24, 24, 16, 232, GameCanvas.animTick % 3 * 16);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] == 20) {
                    this.drawImagePart(11, dispX - 12, dispY - 24, 24, 16, 208, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] == 10) {
                    this.drawImagePart(11, dispX - 12, dispY - 24, 24, 16, 208, 16);
                    break;
                }
                this.drawImagePart(11, dispX - 12, dispY - 24, 24, 16, 160 + (GameCanvas.info[(cell << 3) + 3] - 1) % 2 * 24, 16 + (GameCanvas.info[(cell << 3) + 3] - 1) / 2 * 16);
                break;
            }
            case 8: {
                this.drawImagePart(19, dispX, dispY, 16, 16, 144 + GameCanvas.animTick % 2 * 16, 144);
                break;
            }
            case 9: {
                this.drawImagePart(19, dispX, dispY, 32, 16, 80, 112);
                // [3] is expected to be 0..2. The left tile uses x 112, 128 and 128, and the right
                // tile uses 128, 128 and 144, so [3] = 1 shows the same tile on both sides.
                this.drawImagePart(19, dispX, dispY + 16, 16, 16, 128 - (2 - GameCanvas.info[(cell << 3) + 3]) / 2 * 16, 112);
                this.drawImagePart(19, dispX + 16, dispY + 16, 16, 16, 128 + GameCanvas.info[(cell << 3) + 3] / 2 * 16, 112);
                break;
            }
            case 10: {
                // Java's % keeps the sign of the dividend, so any negative [4] also passes the "<
                // 3" test and draws this frame.
                if (GameCanvas.info[(cell << 3) + 4] % 10 < 3 || GameCanvas.info[(cell << 3) + 4] == 99) {
                    this.drawImagePart(14, dispX, dispY, 32, 32, 224, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] % 10 == 3) {
                    // [3] walks a 6-column grid of 32-px frames. For example, 7 gives (32,32).
                    this.drawImagePart(14, dispX, dispY, 32, 32, GameCanvas.info[(cell << 3) + 3] % 6 * 32, GameCanvas.info[(cell << 3) + 3] / 6 * 32);
                    break;
                }
                break;
            }
            case 14: {
                if (GameCanvas.info[(cell << 3) + 5] == 14) {
                    // [3] is read as 0 or 1, and 0 also adds the extra tile to the right.
                    this.drawImagePart(20, dispX, dispY, 16, 16, 32 + (1 - GameCanvas.info[(cell << 3) + 3]) * 16, 0);
                }
                else {
                    this.drawImagePart(20, dispX, dispY, 16, 16, (1 - GameCanvas.info[(cell << 3) + 3]) * 16, 0);
                }
                if (GameCanvas.info[(cell << 3) + 3] == 0) {
                    this.drawImagePart(20, dispX + 16, dispY, 16, 16, 64, 0);
                    break;
                }
                break;
            }
            case 15: {
                int n9;
                int n10;
                int n11;
                if (GameCanvas.animTick % 4 == 0) {
                    n9 = 255;
                    n10 = 119;
                    n11 = 99;
                }
                else if (GameCanvas.animTick % 4 == 2) {
                    n9 = 167;
                    n10 = 0;
                    n11 = 0;
                }
                else {
                    n9 = 219;
                    n10 = 43;
                    n11 = 0;
                }
                this.fillColorRect(dispX, dispY, 32, 32, n9, n10, n11);
                this.drawImagePart(21, dispX, dispY, 32, 32, 0, 0);
                break;
            }
            case 16: {
                this.drawImagePart(11, dispX - 8, dispY - 8, 16, 16, 0, 32);
                break;
            }
            // Types 17 and 61 share one sprite.
            case 17:
            case 61: {
                this.drawImagePart(11, dispX - 8, dispY - 8, 16, 16, 16, 32);
                break;
            }
            case 18: {
                if (GameCanvas.info[(cell << 3) + 3] <= 10) {
                    // (animTick % 2 << 1) - 1 alternates -1 and +1, shaking the sprite sideways
                    // while [3] is 10 or less.
                    this.drawImagePart(20, dispX + ((GameCanvas.animTick % 2 << 1) - 1), dispY, 24, 32, 0, 72);
                    break;
                }
                this.drawImagePart(20, dispX, dispY, 24, 32, GameCanvas.animTick % 2 * 24, 72);
                break;
            }
            case 19: {
                this.drawImagePart(20, dispX, dispY, 16, 16, 32, 104 + GameCanvas.animTick / 3 % 2 * 16);
                break;
            }
            case 20: {
                this.drawImagePart(20, dispX, dispY, 32, 32, 0, 104);
                break;
            }
            case 21: {
                // The height grows by 16 px per [3] and is drawn upward, so the bottom edge stays
                // at the cell y. For example, [3] = 2 draws 48 px from source y 64.
                this.drawImagePart(12, dispX, dispY - (GameCanvas.info[(cell << 3) + 3] + 1) * 16, 16, (GameCanvas.info[(cell << 3) + 3] + 1) * 16, 248, 32 + GameCanvas.info[(cell << 3) + 3] * 16);
                break;
            }
            case 22: {
                this.drawImagePart(11, dispX - 8, dispY - 8, 16, 16, 48, 32);
                break;
            }
            case 23: {
                this.drawImagePart(20, dispX - 8, dispY + 48, 48, 72, 0, 0);
                this.drawImagePart(21, dispX - 32, dispY - 48, 96, 32, 0, 0);
                this.drawImagePart(21, dispX - 16, dispY - 16, 64, 32, 0, 32);
                // These two pieces are hidden in phase 2, which is 2 of every 6 ticks.
                if (GameCanvas.animTick / 2 % 3 < 2) {
                    this.drawImagePart(21, dispX - 8, dispY - 32, 8, 16, 64 + GameCanvas.animTick / 2 % 3 * 16, 72);
                    this.drawImagePart(21, dispX + 32, dispY - 32, 8, 16, 72 + GameCanvas.animTick / 2 % 3 * 16, 72);
                }
                // Exactly 40 or 79 draws the single combined frame, values strictly between draw
                // the two halves, and anything else adds nothing.
                if (GameCanvas.info[(cell << 3) + 3] != 40 && GameCanvas.info[(cell << 3) + 3] != 79) {
                    if (GameCanvas.info[(cell << 3) + 3] > 40 && GameCanvas.info[(cell << 3) + 3] < 79) {
                        this.drawImagePart(21, dispX, dispY - 16, 32, 24, 0, 64);
                        this.drawImagePart(21, dispX, dispY + 8, 32, 24, 32, 64);
                        break;
                    }
                    break;
                }
                else {
                    this.drawImagePart(21, dispX, dispY - 16, 32, 40, 64, 32);
                    break;
                }
            }
            case 24: {
                // The cell is hidden while [5] is below -2 * (4 - [3] % 10). For example, [3] = 12
                // hides it while [5] < -4.
                if (GameCanvas.info[(cell << 3) + 5] < -2 * (4 - GameCanvas.info[(cell << 3) + 3] % 10)) {
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] % 10 == 0) {
                    this.drawImagePart(20, dispX, dispY, 16, 16, 32, 152);
                    break;
                }
                this.drawImagePart(20, dispX, dispY, 16, 16, 32, 136);
                break;
            }
            case 25: {
                this.drawImagePart(20, dispX, dispY, 16, 16, GameCanvas.animTick % 4 % 2 * 16, 136 + GameCanvas.animTick % 4 / 2 * 16);
                break;
            }
            case 26: {
                if (GameCanvas.info[(cell << 3) + 4] < 10) {
                    break;
                }
                // This single-segment branch must come before the loop, because the loop divides
                // by [5] - 1. A count of 0 or below skips the loop body, so no division happens
                // then either.
                if (GameCanvas.info[(cell << 3) + 5] == 1) {
                    this.drawImagePart(20, dispX, dispY, 16, 16, GameCanvas.info[(cell << 3) + 3] / 512 * 16, 0);
                    break;
                }
                // Segments after the first extend from the head in the direction of the first flag
                // found, checked as 0x100 (down), then 0x200 (left), then 0x400 (right). The same
                // bits feed the head column through [3]/512, so 0x200 gives column 1 and 0x400
                // gives column 2. Only the last segment (i == [5] - 1) uses source row 48; the
                // others use row 32.
                for (int i = 0; i < GameCanvas.info[(cell << 3) + 5]; ++i) {
                    if (i == 0) {
                        this.drawImagePart(20, dispX, dispY, 16, 16, GameCanvas.info[(cell << 3) + 3] / 512 * 16, 16);
                    }
                    else if ((GameCanvas.info[(cell << 3) + 3] & 0x100) != 0x0) {
                        this.drawImagePart(20, dispX, dispY + i * 16, 16, 16, 0, 32 + i / (GameCanvas.info[(cell << 3) + 5] - 1) * 16);
                    }
                    else if ((GameCanvas.info[(cell << 3) + 3] & 0x200) != 0x0) {
                        this.drawImagePart(20, dispX - i * 16, dispY, 16, 16, 16, 32 + i / (GameCanvas.info[(cell << 3) + 5] - 1) * 16);
                    }
                    else if ((GameCanvas.info[(cell << 3) + 3] & 0x400) != 0x0) {
                        this.drawImagePart(20, dispX + i * 16, dispY, 16, 16, 32, 32 + i / (GameCanvas.info[(cell << 3) + 5] - 1) * 16);
                    }
                }
                break;
            }
            case 27: {
                this.drawImagePart(12, dispX, dispY, 32, 40, 216, GameCanvas.info[(cell << 3) + 4] * 40);
                break;
            }
            case 28: {
                this.drawImagePart(11, dispX - 8, dispY - 8, 16, 16, 48 + GameCanvas.info[(cell << 3) + 4] / 2 * 16, 32);
                break;
            }
            case 29: {
                // The colour choice uses the ten-thousands digit of [3], the row uses its units
                // digit, and [4] % 10 picks the layout. For example, [3] = 12345 gives colour set
                // 1 and row 5. A digit other than 0, 1 or 2 leaves all three fill values at 0.
                if (GameCanvas.info[(cell << 3) + 3] % 100000 / 10000 == 0) {
                    n5 = 35;
                    n6 = 59;
                    n4 = 239;
                }
                else if (GameCanvas.info[(cell << 3) + 3] % 100000 / 10000 == 1) {
                    n5 = 131;
                    n6 = 0;
                    n4 = 243;
                }
                else if (GameCanvas.info[(cell << 3) + 3] % 100000 / 10000 == 2) {
                    n5 = 219;
                    n6 = 43;
                    n4 = 0;
                }
                if (GameCanvas.info[(cell << 3) + 4] % 10 == 0) {
                    this.fillColorRect(dispX - 28, dispY - 64, 56, 64, n5, n6, n4);
                    this.drawImagePart(21, dispX - 28, dispY - 64, 56, 32, 0, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    this.drawImagePart(21, dispX - 28, dispY - 32, 56, 32, 56 + GameCanvas.animTick / 6 % 2 * 56, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] % 10 == 1) {
                    this.fillColorRect(dispX - 28, dispY - 64, 56, 32, n5, n6, n4);
                    // The lower part moves left 8 px per units digit, so digit 1 starts 36 px left
                    // of the cell x instead of 28.
                    this.fillColorRect(dispX - 28 - (GameCanvas.info[(cell << 3) + 3] % 10 << 3), dispY - 32, 64, 32, n5, n6, n4);
                    this.drawImagePart(21, dispX - 28, dispY - 64, 56, 32, 0, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    this.drawImagePart(21, dispX - 28 - (GameCanvas.info[(cell << 3) + 3] % 10 << 3), dispY - 32, 64, 32, 168, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] % 10 == 2) {
                    if (GameCanvas.info[(cell << 3) + 5] >= 2 && GameCanvas.info[(cell << 3) + 5] <= 3) {
                        // For [5] = 2 or 3, the x shift is -28 - d*8 + 3*(1 - 2d), where d = [3] %
                        // 10. Thus d = 0 gives -25 and d = 1 gives -39. The source column is 232 +
                        // d*64.
                        this.fillColorRect(dispX - 28 - (GameCanvas.info[(cell << 3) + 3] % 10 << 3) + 3 * (1 - (GameCanvas.info[(cell << 3) + 3] % 10 << 1)), dispY - 64, 64, 64, n5, n6, n4);
                        this.drawImagePart(21, dispX - 28 - (GameCanvas.info[(cell << 3) + 3] % 10 << 3) + 3 * (1 - (GameCanvas.info[(cell << 3) + 3] % 10 << 1)), dispY - 64, 64, 64, 232 + GameCanvas.info[(cell << 3) + 3] % 10 * 64, 0);
                        break;
                    }
                    this.fillColorRect(dispX - 28, dispY - 64, 56, 64, n5, n6, n4);
                    this.drawImagePart(21, dispX - 28, dispY - 64, 56, 32, 0, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    this.drawImagePart(21, dispX - 28, dispY - 32, 56, 32, 56, GameCanvas.info[(cell << 3) + 3] % 10 * 32);
                    break;
                }
                break;
            }
            case 30: {
                if (GameCanvas.info[(cell << 3) + 5] >= 14) {
                    break;
                }
                // These two pieces sit at fixed world x 640 and 708 minus scrollX and ignore the
                // cell's own x. They appear only while [5] is below 14.
                this.drawImagePart(20, 640 - GameCanvas.scrollX, 16, 112, 64, 0, 0);
                this.drawImagePart(20, 708 - GameCanvas.scrollX, 80, 16, 16, 240, 0);
                if (GameCanvas.info[(cell << 3) + 3] < 46) {
                    // [3] % 4 / 2 switches every 2 counts between a 32-px frame at x 176 and a
                    // 48-px frame at x 112.
                    this.drawImagePart(20, dispX, dispY, 64, 32 + GameCanvas.info[(cell << 3) + 3] % 4 / 2 * 16, 176 - GameCanvas.info[(cell << 3) + 3] % 4 / 2 * 64, 0);
                    break;
                }
                this.drawImagePart(20, dispX, dispY, 64, 48, 112, 0);
                break;
            }
            case 31: {
                // The bits above the low 8 of [3] pick a 64-px block. For example, 0x100 gives
                // block 0 and 0x200 gives block 64, while animTick toggles a 32-px frame inside
                // the block every 2 ticks.
                this.drawImagePart(20, dispX, dispY, 32, 32, GameCanvas.animTick / 2 % 2 * 32 + ((GameCanvas.info[(cell << 3) + 3] >> 8) - 1) * 64, 64);
                break;
            }
            case 32: {
                this.drawImagePart(20, dispX, dispY, 32, 32, 176 + GameCanvas.info[(cell << 3) + 3] % 8 / 4 * 32, 32);
                break;
            }
            case 33: {
                // Phase 3 reuses column 128, the same as phase 1, so the columns run 112, 128,
                // 144, 128.
                if (GameCanvas.info[(cell << 3) + 4] / 2 % 4 == 3) {
                    this.drawImagePart(20, dispX, dispY, 16, 16, 128, 48);
                    break;
                }
                this.drawImagePart(20, dispX, dispY, 16, 16, 112 + GameCanvas.info[(cell << 3) + 4] / 2 % 4 * 16, 48);
                break;
            }
            case 34: {
                // [3] is split into periods [5] long, and each period picks a pair of source
                // rects. Periods 0, 2, 4 and 6 use column 0 and periods 1, 3 and 5 use column 64,
                // with the lower half rotating between rows 32 and 64. For example, [5] = 10 and
                // [3] = 25 is period 2. A negative [3], anything past 7 periods, or [5] = 0
                // matches no range and falls to the final pair.
                if (GameCanvas.info[(cell << 3) + 3] >= 0 && GameCanvas.info[(cell << 3) + 3] < GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 0, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 0, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 2 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 64, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 64, 64);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 2 * GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 3 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 0, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 0, 64);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 3 * GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 4 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 64, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 64, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 4 * GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 5 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 0, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 0, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 5 * GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 6 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 64, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 64, 64);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 6 * GameCanvas.info[(cell << 3) + 5] && GameCanvas.info[(cell << 3) + 3] < 7 * GameCanvas.info[(cell << 3) + 5]) {
                    this.drawImagePart(21, dispX, dispY, 64, 32, 0, 0);
                    this.drawImagePart(21, dispX, dispY + 32, 64, 32, 0, 64);
                    break;
                }
                this.drawImagePart(21, dispX, dispY, 64, 32, 64, 0);
                this.drawImagePart(21, dispX, dispY + 32, 64, 32, 64, 32);
                break;
            }
            case 35: {
                if (GameCanvas.info[(cell << 3) + 4] < 0) {
                    this.drawImagePart(21, dispX, dispY, 32, 16, 128, GameCanvas.info[(cell << 3) + 3] % 100 * 16);
                    break;
                }
                this.drawImagePart(21, dispX, dispY, 32, 16, 160 + GameCanvas.info[(cell << 3) + 4] % 8 / 4 * 32, GameCanvas.info[(cell << 3) + 3] % 100 * 16);
                break;
            }
            case 36: {
                // Mapping phase 3 to 1 turns the 4-step cycle into the ping-pong 0, 1, 2, 1.
                final int n12 = (GameCanvas.animTick / 2 % 4 == 3) ? 1 : (GameCanvas.animTick / 2 % 4);
                // Only [3] % 100 of 0 or 1 draws anything, and [5] of -1, 0 or 1 picks the state.
                // The 5-px nudges go in opposite directions for the two values. The tests at 80
                // and 160 read the unscrolled y from [2].
                if (GameCanvas.info[(cell << 3) + 3] % 100 != 0) {
                    if (GameCanvas.info[(cell << 3) + 3] % 100 != 1) {
                        break;
                    }
                    if (GameCanvas.info[(cell << 3) + 5] == -1) {
                        this.drawImagePart(20, dispX + 8, dispY - 16 + 5, 16, 16, 240, 48);
                        break;
                    }
                    if (GameCanvas.info[(cell << 3) + 5] == 0) {
                        this.drawImagePart(21, dispX, dispY - 32 + 5, 32, 32, 128 + n12 * 32, 64);
                        break;
                    }
                    if (GameCanvas.info[(cell << 3) + 5] == 1) {
                        if (GameCanvas.info[(cell << 3) + 2] > 80) {
                            this.drawImagePart(21, dispX, dispY - 32, 32, 32, 192, 64);
                            break;
                        }
                        this.drawImagePart(21, dispX, dispY - 32 - 5, 32, 32, 128 + n12 * 32, 32);
                        break;
                    }
                }
                else {
                    if (GameCanvas.info[(cell << 3) + 5] == -1) {
                        this.drawImagePart(20, dispX + 8, dispY - 5, 16, 16, 240, 32);
                        break;
                    }
                    if (GameCanvas.info[(cell << 3) + 5] == 0) {
                        this.drawImagePart(21, dispX, dispY - 5, 32, 32, 128 + n12 * 32, 32);
                        break;
                    }
                    if (GameCanvas.info[(cell << 3) + 5] == 1) {
                        if (GameCanvas.info[(cell << 3) + 2] < 160) {
                            this.drawImagePart(21, dispX, dispY, 32, 32, 192, 64);
                            break;
                        }
                        this.drawImagePart(21, dispX, dispY + 5, 32, 32, 128 + n12 * 32, 64);
                        break;
                    }
                    break;
                }
                break;
            }
            case 37: {
                if (GameCanvas.info[(cell << 3) + 4] >= 0 && GameCanvas.info[(cell << 3) + 4] < 8) {
                    this.drawImagePart(24, dispX, dispY - 16, 16, 16, 0, GameCanvas.animTick / 2 % 2 * 16);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 8 && GameCanvas.info[(cell << 3) + 4] < 12) {
                    this.drawImagePart(24, dispX, dispY - 16, 16, 16, 0, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 12 && GameCanvas.info[(cell << 3) + 4] < 16) {
                    this.drawImagePart(24, dispX - 4, dispY - 16, 24, 16, 24, 8);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 16 && GameCanvas.info[(cell << 3) + 4] < 20) {
                    this.drawImagePart(24, dispX - 8, dispY - 20, 32, 24, 16, 24);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] >= 20) {
                    this.drawImagePart(24, dispX - 16, dispY - 24, 48, 32, 0, 48 + GameCanvas.animTick / 2 % 3 * 32);
                    break;
                }
                break;
            }
            case 38: {
                this.drawImagePart(21, dispX - 8, dispY - 8, 16, 16, 56 + GameCanvas.info[(cell << 3) + 5] * 16, 64);
                break;
            }
            case 39: {
                // [3] / 100 picks the 96-px panel and [3] % 100 picks the 24-px inset. For
                // example, 102 uses panel x 96 and inset x 2*24 + 72 = 120.
                this.drawImagePart(20, dispX, dispY, 96, 64, GameCanvas.info[(cell << 3) + 3] / 100 * 96, 0);
                this.drawImagePart(20, dispX, dispY + 8, 24, 24, GameCanvas.info[(cell << 3) + 3] % 100 * 24 + GameCanvas.info[(cell << 3) + 3] / 100 * 72, 64);
                break;
            }
            case 40: {
                if (GameCanvas.info[(cell << 3) + 3] >= 30 && GameCanvas.info[(cell << 3) + 3] < 39) {
                    // [3] below 30 draws nothing here. From 30 up, 30..38, 39 and 40+ each pick a
                    // frame.
                    this.drawImagePart(21, dispX - 28, dispY - 20, 56, 32, 0, 0);
                }
                else if (GameCanvas.info[(cell << 3) + 3] == 39) {
                    this.drawImagePart(21, dispX - 28, dispY - 20, 56, 32, 56, 32);
                }
                else if (GameCanvas.info[(cell << 3) + 3] >= 40) {
                    this.drawImagePart(21, dispX - 28, dispY - 20, 56, 32, 56, 0);
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 30) {
                    this.drawImagePart(21, dispX - 28, dispY + 12, 56, 16, 0, 32);
                    this.drawImagePart(21, dispX - 28, dispY + 28, 56, 16, 0, 48 + GameCanvas.info[(cell << 3) + 3] / 2 % 2 * 16);
                    break;
                }
                break;
            }
            case 42: {
                this.drawImagePart(20, dispX - 12, dispY - 8, 24, 16, 144 + GameCanvas.info[(cell << 3) + 5] / 2 % 2 * 24, 64);
                break;
            }
            case 43: {
                // This draws [5] + 1 tiles stacked downward, and only the last one (i == [5] + 1)
                // takes source x 16. The divisor is at least 1 whenever the loop runs, and [5] of
                // -1 or less draws nothing.
                for (int i = 1; i <= GameCanvas.info[(cell << 3) + 5] + 1; ++i) {
                    this.drawImagePart(20, dispX, dispY + (i - 1) * 16, 16, 16, i / (GameCanvas.info[(cell << 3) + 5] + 1) * 16, 64);
                }
                break;
            }
            case 44: {
                this.drawImagePart(20, dispX - 16, dispY, 32, 16, 32, 0);
                // Java evaluates this as (([5] / 10 * animTick) % 2) << 3. Any [5] below 10
                // makes the product 0, so the lower strip stays on source row 16. For [5] = 15, it
                // flips between rows 16 and 24 with the parity of animTick.
                this.drawImagePart(20, dispX - 16, dispY + 16, 32, 8, 32, 16 + (GameCanvas.info[(cell << 3) + 5] / 10 * GameCanvas.animTick % 2 << 3));
                break;
            }
            case 45: {
                if (GameCanvas.info[(cell << 3) + 3] % 100 / 10 == 0) {
                    // With tens digit 0, the column is [4] - 1 segments stacked upward above a
                    // base tile. The lowest segment gets its own frame only when there are at
                    // least two segments, and the top one always ends the column.
                    for (int i = 1; i < GameCanvas.info[(cell << 3) + 4]; ++i) {
                        if (i == 1 && GameCanvas.info[(cell << 3) + 4] > 2) {
                            this.drawImagePart(20, dispX - 16, dispY - i * 16, 32, 16, 0, 32);
                        }
                        else if (i == GameCanvas.info[(cell << 3) + 4] - 1) {
                            this.drawImagePart(20, dispX - 16, dispY - i * 16, 32, 16, 0, 0);
                        }
                        else {
                            this.drawImagePart(20, dispX - 16, dispY - i * 16, 32, 16, 0, 16);
                        }
                    }
                    this.drawImagePart(20, dispX - 16, dispY, 32, 16, 0, 48);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] % 100 / 10 == 1) {
                    for (int i = 0; i < GameCanvas.info[(cell << 3) + 4]; ++i) {
                        if (i >= 2) {
                            this.drawImagePart(20, dispX - 16, dispY - i * 16, 32, 16, 0, 16);
                        }
                        else {
                            this.drawImagePart(20, dispX - 16, dispY - i * 16, 32, 16, 0, 48 - i * 16);
                        }
                    }
                    break;
                }
                break;
            }
            case 46: {
                this.drawImagePart(21, dispX - 16, dispY - 16, 32, 32, GameCanvas.info[(cell << 3) + 5] * 32, 32);
                break;
            }
            case 47: {
                // For non-negative [4], |[4] % 4 - 2| runs 2, 1, 0, 1, which gives source x 64,
                // 32, 0, 32.
                this.drawImagePart(21, dispX, dispY, 32, 32, Math.abs(GameCanvas.info[(cell << 3) + 4] % 4 - 2) * 32, 0);
                this.drawImagePart(20, dispX, dispY + 32, 32, 40, 32, 32);
                break;
            }
            case 52: {
                if (GameCanvas.info[(cell << 3) + 3] == -1) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 0, 16);
                    break;
                }
                // The reference value is 16 for stages 0..2 and 28 for stages 3..5, because stage
                // / 3 is integer division.
                if (GameCanvas.scrollX == 16 + GameCanvas.stage / 3 * 12) {
                    this.drawImagePart(17, dispX - 12, dispY - 12, 24, 24, 64 + GameCanvas.animTick / 2 % 2 * 24, 8);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] < 30) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 0, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] == 30) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 16, 16);
                    break;
                }
                this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 32 + GameCanvas.animTick / 2 % 2 * 16, 16);
                break;
            }
            case 53: {
                if (GameCanvas.info[(cell << 3) + 4] == -1) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 0, 16);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] < 15) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 0, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] == 15) {
                    this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 16, 0);
                    break;
                }
                this.drawImagePart(17, dispX - 8, dispY - 8, 16, 16, 32 + GameCanvas.animTick / 2 % 2 * 16, 0);
                break;
            }
            case 54: {
                int n13;
                int n11;
                if (GameCanvas.animTick % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animTick % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillColorRect(dispX - 16, dispY - 16, 32, 32, n13, n11, n6);
                if (GameCanvas.info[(cell << 3) + 4] == 10) {
                    this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 32, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] > 10) {
                    this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 32, 32);
                    break;
                }
                this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 0, 0);
                break;
            }
            case 55: {
                int n13;
                int n11;
                if (GameCanvas.animTick % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animTick % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillColorRect(dispX - 16, dispY - 16, 32, 32, n13, n11, n6);
                if (GameCanvas.info[(cell << 3) + 4] == 19 || GameCanvas.info[(cell << 3) + 4] == 35) {
                    this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 32, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 4] > 19 && GameCanvas.info[(cell << 3) + 4] < 35) {
                    this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 0, 32);
                    break;
                }
                this.drawImagePart(18, dispX - 16, dispY - 16, 32, 32, 0, 0);
                break;
            }
            case 56: {
                // The frame count grows with [4], so 0..10 cycles 2 frames and 11..21 cycles 3.
                this.drawImagePart(21, dispX - 12, dispY - 12, 24, 24, GameCanvas.animTick / 2 % (2 + GameCanvas.info[(cell << 3) + 4] / 11) * 24, 0);
                break;
            }
            case 57: {
                this.drawImagePart(20, dispX - 16, dispY - 16, 32, 32, GameCanvas.info[(cell << 3) + 4] * 32, 0);
                break;
            }
            case 58: {
                if (GameCanvas.info[(cell << 3) + 4] >= 5) {
                    this.drawImagePart(15, dispX - 8, dispY - 24, 16, 24, 80, 48);
                    break;
                }
                this.drawImagePart(15, dispX - 12, dispY - 24, 24, 24, 32 + GameCanvas.info[(cell << 3) + 3] * 24, 48);
                break;
            }
            case 59: {
                if (GameCanvas.info[(cell << 3) + 4] >= 5) {
                    this.drawImagePart(15, dispX - 8, dispY - 24, 16, 24, 16, 48);
                    break;
                }
                this.drawImagePart(15, dispX - 12, dispY - 24, 24, 24, 72, GameCanvas.info[(cell << 3) + 3] * 24);
                break;
            }
            case 60: {
                if (GameCanvas.info[(cell << 3) + 4] == 0 && GameCanvas.info[(cell << 3) + 5] >= 16 && GameCanvas.info[(cell << 3) + 5] <= 20) {
                    this.drawImagePart(15, dispX - 8, dispY - 24, 16, 24, 0, 48);
                    break;
                }
                this.drawImagePart(15, dispX - 12, dispY - 24, 24, 24, GameCanvas.animTick / 2 % 3 * 24, GameCanvas.info[(cell << 3) + 3] % 10 * 24);
                break;
            }
            case 62: {
                int n13;
                int n11;
                if (GameCanvas.animTick % 4 == 0) {
                    n13 = 255;
                    n11 = 119;
                    n6 = 99;
                }
                else if (GameCanvas.animTick % 4 == 2) {
                    n13 = 167;
                    n11 = 0;
                    n6 = 0;
                }
                else {
                    n13 = 219;
                    n11 = 43;
                    n6 = 0;
                }
                this.fillColorRect(dispX - 8, dispY - 8, 16, 16, n13, n11, n6);
                this.drawImagePart(20, dispX - 8, dispY - 8, 16, 16, GameCanvas.info[(cell << 3) + 4] * 16, 0);
                break;
            }
            case 63: {
                if (GameCanvas.info[(cell << 3) + 3] <= 17) {
                    this.drawImagePart(21, dispX - 16, dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 0);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 18 && GameCanvas.info[(cell << 3) + 3] <= 37) {
                    // The two copies spread apart by 2 px per count, so [3] = 18 gives ±2 and 37
                    // gives ±40. They hold at ±40 for 38..55, then close again from 56 (±40) to 76
                    // (0). Each range starts at the value the previous one ended on, so the motion
                    // has no jump.
                    this.drawImagePart(21, dispX - 16 - (GameCanvas.info[(cell << 3) + 3] - 17 << 1), dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    this.drawImagePart(21, dispX - 16 + (GameCanvas.info[(cell << 3) + 3] - 17 << 1), dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 38 && GameCanvas.info[(cell << 3) + 3] <= 55) {
                    this.drawImagePart(21, dispX - 16 - 40, dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    this.drawImagePart(21, dispX - 16 + 40, dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    break;
                }
                if (GameCanvas.info[(cell << 3) + 3] >= 56) {
                    this.drawImagePart(21, dispX - 16 - (76 - GameCanvas.info[(cell << 3) + 3] << 1), dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    this.drawImagePart(21, dispX - 16 + (76 - GameCanvas.info[(cell << 3) + 3] << 1), dispY - 16, 32, 32, 16 + GameCanvas.animTick / 3 % 2 * 32 + GameCanvas.info[(cell << 3) + 5] / 11 * 64, 32);
                    break;
                }
                break;
            }
            case 64: {
                this.drawImagePart(21, dispX - 8, dispY - 8, 16, 16, 0, GameCanvas.animTick / 2 % 4 * 16);
                break;
            }
        }
    }

// Per-frame update of one object on the game field: movement, collisions, spawning and scoring.
public void updateObject(int i) {
boolean beamHit = false;
// dispX/dispY are screen coordinates. Stage 2 scrolls vertically by scrollX, stages 1 and 3 do not
// scroll, and every other stage scrolls horizontally. px/py keep the world position from before
// this frame's movement.
int dispX = info[(i*8)+1];
int dispY = info[(i*8)+2];
int px = info[(i*8)+1];
int py = info[(i*8)+2];
if (stage == 2) {
dispY = info[(i*8)+2] - scrollX;
} else if (stage != 1 && stage != 3) {
dispX = info[(i*8)+1] - scrollX;
}
switch (info[i*8]) {
case 0:
if (info[(i*8)+3] == 0) {
// Shift binds looser than subtraction, so this is ((dir*2)-1)<<2: dir 0 steps -4 and dir 1 steps
// +4.
info[(i*8)+1] += (info[(i*8)+4]<<1)-1 <<2;
int col = 0;
if (stage == 2) {
// Stage-2 calls pass the world y and x in swapped order, as every getCollision call in a stage-2
// branch does.
col = getCollision(py,px, 0, -1, -1);
} else {
col = getCollision(px,py, 0, (info[(i*8)+4]+1)%2, -1);
}
if (col >= 0) {
if (col==20) {
// In stage 4, or in stage 5 once scrolling reaches stageWidths[stage], value 20 kills the walker instead of
// turning it.
if (stage == 4 || (stage == 5 && scrollX == stageWidths[stage])) {
info[(i*8)+3] = 2;
info[(i*8)+5] = 4;
return;
}
info[(i*8)+4] = (info[(i*8)+4]+1)%2;
} else if (col%2==1) {
// An odd collision value gives a 1-in-50 chance to stop and shoot.
if (Math.abs(rand.nextInt())%50==43) {
info[(i*8)+3] = 4;
info[(i*8)+5] =0;
}
}
else if (col==100 || col==4 || dispY>=240) {
info[(i*8)+3] = 1;
info[(i*8)+5] = 0;
}
}
} else if (info[(i*8)+3] == 1) {
// The jump rises 8 per frame on frames 0-4 and hangs on 5-6, then falls 8 until landing on an odd
// value.
if (info[(i*8)+5]<=6) {
if (info[(i*8)+5]<5) info[(i*8)+2]-=8;
info[(i*8)+5]++;
} else {
int col = 0;
if (stage == 2) {
col = getCollision(py,px, 1, -1, -1);
} else {
col = getCollision(px,py, 1, info[(i*8)+4], -1);
}
if (col >= 0 && col!= 4 && dispY<240) {
if (col==30) {
if (stage==4) {
info[(i*8)+2] +=8;
if (dispY>=272) {
releaseSprite(i);
}
} else
info[(i*8)+4] = (info[(i*8)+4]+1)%2;
} else if (col%2==1) info[(i*8)+3] = 0;
} else {
info[(i*8)+2] +=8;
if (dispY>=272) {
releaseSprite(i);
}
}
}
info[(i*8)+1] += (info[(i*8)+4]<<1)-1 <<2;
} else if (info[(i*8)+3] == 2) {
// Opposite of the walking step: dir 0 moves +4 and dir 1 moves -4, while rising 4 per frame.
info[(i*8)+1] += 1-(info[(i*8)+4]<<1) <<2;
info[(i*8)+2] -=4;
info[(i*8)+5]++;
if (info[(i*8)+5]>2) {
spawnSprite(5,px,py-12,0,0,0);
score+=100;
releaseSprite(i);
return;
}
} else if (info[(i*8)+3] == 4) {
if (info[(i*8)+5] == 0) {
// (1-dir)<<3 picks direction 8 (left) for dir 0 and 0 (right) for dir 1, matching the side of the
// ±12 muzzle offset.
spawnSprite(16,px+(((info[(i*8)+4]<<1)-1)*12),py-17,1-info[(i*8)+4]<<3,0,0);
}
else if (info[(i*8)+5] == 4) {
info[(i*8)+3] = 0;
}
info[(i*8)+5]++;
}
if (info[(i*8)+3] != 2) {
if (hitByShots(px-8, py-24, 16,24,true)>=0 ||
(fireShot(dispX-4,dispY-16,8,12,true) && inv < 30 && contactKills==1)) {
info[(i*8)+3] = 2;
info[(i*8)+5] = 0;
}
}
if (dispY>=272 || ((dispX<=-12 && info[(i*8)+4]==0) || (dispX>=256 && info[(i*8)+4]==1))) {
releaseSprite(i);
}
break;
case 1:
if (info[(i*8)+3] == 0) {
info[(i*8)+4] =3;
info[(i*8)+3] = 1;
}
else if (info[(i*8)+3] == 1) {
// A 40-frame cycle with shots on frames 20, 25 and 30 gives a three-shot burst. info[4] keeps the
// aim band, which the hit test below uses to pick the death state.
info[(i*8)+5] = (info[(i*8)+5]+1)%40;
if (playerState<6 && inv == 30) {
if ((info[(i*8)+5]==20 ||info[(i*8)+5]==25 || info[(i*8)+5]==30)) {
int angle = 0;
angle = (aimAngle(dispX+12,dispY+20));
// After adding 48 modulo 64, each of the 16 direction indices d covers the four steps 4d-2 to
// 4d+1, so 2..5 picks 1 and 62..1 picks 0.
angle = (angle+48)%64;
if (angle>=2 && angle<6) {
spawnSprite(16,px+23,py+1,1,0,0);
info[(i*8)+4] = 1;
} else if (angle>=6 && angle<10) {
spawnSprite(16,px+23,py+1,2,0,0);
info[(i*8)+4] = 1;
} else if (angle>=10 && angle<14) {
spawnSprite(16,px+23,py+1,3,0,0);
info[(i*8)+4] = 1;
} else if (angle>=14 && angle<16) {
spawnSprite(16,px+23,py+1,4,0,0);
info[(i*8)+4] = 1;
} else if (angle>=16 && angle<18) {
spawnSprite(16,px+2,py,4,0,0);
info[(i*8)+4] = 2;
} else if (angle>=18 && angle<22) {
spawnSprite(16,px+2,py,5,0,0);
info[(i*8)+4] = 2;
} else if (angle>=22 && angle<26) {
spawnSprite(16,px+2,py,6,0,0);
info[(i*8)+4] = 2;
} else if (angle >=26 && angle<30) {
spawnSprite(16,px+2,py,7,0,0);
info[(i*8)+4] = 2;
} else if (angle>=30 && angle<34) {
spawnSprite(16,px,py+12,8,0,0);
info[(i*8)+4] = 3;
} else if (angle>=34 && angle<38) {
spawnSprite(16,px,py+28,9,0,0);
info[(i*8)+4] = 4;
} else if (angle>=38 && angle<42) {
spawnSprite(16,px,py+28,10,0,0);
info[(i*8)+4] = 4;
} else if (angle>=42 && angle<46) {
spawnSprite(16,px,py+28,11,0,0);
info[(i*8)+4] = 4;
} else if (angle>=46 && angle<=48) {
spawnSprite(16,px,py+28,12,0,0);
info[(i*8)+4] = 4;
} else if (angle>48 && angle<50) {
spawnSprite(16,px+25,py+29,12,0,0);
info[(i*8)+4] = 5;
} else if (angle>=50 && angle<54) {
spawnSprite(16,px+25,py+29,13,0,0);
info[(i*8)+4] = 5;
} else if (angle>=54 && angle<58) {
spawnSprite(16,px+25,py+29,14,0,0);
info[(i*8)+4] = 5;
} else if (angle>=58 && angle<62) {
spawnSprite(16,px+25,py+29,15,0,0);
info[(i*8)+4] = 5;
} else if (angle>=62 || angle<2) {
spawnSprite(16,px+25,py+13,0,0,0);
info[(i*8)+4] = 0;
}
}
}
fireShot(dispX+8,dispY+16,8,24,true);
if (hitTest(px,py+8,24,32)>=0) {
if (info[(i*8)+4] >= 2 && info[(i*8)+4] < 5) info[(i*8)+3] = 2;
else info[(i*8)+3] = 3;
info[(i*8)+4] = 0;
}
}
else {
info[(i*8)+4]++;
// State 2 gives ((1*2)-1)<<3 = +8 and state 3 gives -8, so the body flies sideways by 8 while
// rising 8, for three frames.
info[(i*8)+1]+=(((3-info[(i*8)+3])<<1)-1)<<3;
info[(i*8)+2]-=8;
if (info[(i*8)+4] >= 3) {
spawnSprite(5,px+12,py+20,0,0,0);
score+=500;
releaseSprite(i);
}
}
if ((dispX<-32)|| dispY>240) {
releaseSprite(i);
return;
}
break;
case 2:
if (info[(i*8)+4]==0) {
if (dispX<204 && !(stage == 2) || (dispY>24 && stage == 2))
info[(i*8)+4]=1;
}
else if (info[(i*8)+4]>0 && info[(i*8)+4]<=20) {
// Counts 1..20 and wraps to 1. 99 lies outside that range, freezing the counter while still
// passing the >4 hit test.
info[(i*8)+4]=(info[(i*8)+4]%20)+1;
if ((dispX<=0 && !(stage == 2)) || (dispY>=208 && stage == 2))
info[(i*8)+4] = 99;
}
if (hitByShots(px+8, py+8, 16,16,true)>=0 && info[(i*8)+4]>4) {
spawnSprite(6,px+16,py+16,0,0,0);
if (info[(i*8)+3]!=1 && stage == 2) {
spawnSprite(7,px+16,py+16,info[(i*8)+3],0,1);
} else {
spawnSprite(7,px+16,py+16,info[(i*8)+3],0,0);
}
releaseSprite(i);
}
if ((dispX<=-32 && !(stage == 2)) || (dispY>=240 && stage == 2)) {
releaseSprite(i);
return;
}
break;
case 3:
if (!challengeMode) {
if (info[(i*8)+4]==0) {
if (stage == 2) {
// The first frame moves the object 240 back against its travel, so it enters from outside the
// view.
info[(i*8)+2] += 240;
} else {
info[(i*8)+1] -=240;
}
info[(i*8)+4] = 1;
return;
}
// sway is a triangle wave with period 32: 0..7, then 8 down to -7, then -8 back to -1. Shifted by 2
// it sways up to 32 px.
int sway = 0;
if (info[(i*8)+5]<8) {
sway = info[(i*8)+5];
} else if (info[(i*8)+5]<24) {
sway = 16-info[(i*8)+5];
} else if (info[(i*8)+5]<32) {
sway = info[(i*8)+5]-32;
}
info[(i*8)+5] = (info[(i*8)+5]+1)%32;
if (stage == 2) {
info[(i*8)+2] -= 8;
if (hitTest(px+(sway<<2), py, 24, 16)>=0) {
spawnSprite(6,px+12+(sway<<2),py+8,0,0,0);
spawnSprite(7,px+12+(sway<<2),py+8,info[(i*8)+3],0,0);
releaseSprite(i);
}
if (dispY<-16) {
releaseSprite(i);
return;
}
return;
}
info[(i*8)+1] += 8;
if (hitTest(px, py+(sway<<2), 24, 16)>=0) {
spawnSprite(6,px+12,py+8+(sway<<2),0,0,0);
spawnSprite(7,px+12,py+8+(sway<<2),info[(i*8)+3],0,0);
releaseSprite(i);
}
if (dispX>240) {
releaseSprite(i);
return;
}
}
break;
case 4:
info[(i*8)+3]++;
if (info[(i*8)+3]==2) {
releaseSprite(i);
return;
}
break;
case 5:
if (info[(i*8)+4]==1) {
fireShot(dispX-12,dispY-12,24,24,true);
}
// Type 5 has no break and falls into type 6's six-frame lifetime. Only flag 1 in info[4] makes it
// harmful.
case 6:
info[(i*8)+3]++;
if (info[(i*8)+3]==6) {
releaseSprite(i);
return;
}
break;
case 7:
if (stage == 1 || stage == 3) {
if (info[(i*8)+5] < 19) {
// Arcs away from x 120: x = x0 + t*(2*x0-240)/24, so x0=100 reaches 100+150-180=70 at t=18. It
// rises for four frames, then falls.
info[(i*8)+1] = info[(i*8)+4]+((info[(i*8)+4]<<1)*info[(i*8)+5])/24 - ((240*info[(i*8)+5])/24);
if (info[(i*8)+5] < 4) info[(i*8)+2]-=8;
else info[(i*8)+2]+=8;
info[(i*8)+5]++;
}
}
else {
if (info[(i*8)+4] == 9) {
info[(i*8)+2]+=8;
if (dispY > 0 && dispY < 240) {
int col = 0;
if (stage == 2) {
col = getCollision(py,px+4, 1, -1, -1);
} else {
col = getCollision(px+4, py, 1, -1, -1);
}
if (col >= 0) {
info[(i*8)+4] = 11;
}
}
} else if (info[(i*8)+4]<9) {
info[(i*8)+4]++;
if (info[(i*8)+3]==1 && info[(i*8)+4] == 8) {
info[(i*8)+4] = 9;
}
// Snaps y down to a multiple of 8 first (203 becomes 200), then rises 8 per frame.
if ((info[(i*8)+2]%8)!=0) {
info[(i*8)+2] -=info[(i*8)+2]%8;
} else {
info[(i*8)+2]-=8;
}
}
if (info[(i*8)+4]<=9) {
if (info[(i*8)+5]==0) {
info[(i*8)+1]+=4;
} else {
info[(i*8)+1]-=4;
}
int col = 0;
if (stage == 2) {
col = getCollision(py,px+4, 1, info[(i*8)+5], -1);
} else {
col = getCollision(px+4, py, 1, info[(i*8)+5], -1);
}
if (col==2 || col == 30 || dispX>228) {
info[(i*8)+5] = 1;
}
}
}
// In stages 1 and 3 the item can be taken only after frame 17 of its arc.
if ((stage != 1 && stage != 3) || info[(i*8)+5] > 17) {
if (canFire(dispX-8,dispY-16-8,16,16)) {
// Each flag is cleared before the purchase menu opens, so each offer appears once.
if (info[(i*8)+3] ==4 && flags[0] && !bossActive) {
flags[0] = false;
accessRecord(false, "CONTRA_I", highScore);
stopMusicIfActive();
navigator.select(1);
gameState = 100;
buyRequested = true;
} else if (info[(i*8)+3] ==20 && flags[1] && achievementCount<=0) {
flags[1] = false;
accessRecord(false, "CONTRA_I", highScore);
navigator.select(2);
gameState = 100;
stopMusicIfActive();
buyRequested = true;
}
// In stage 0, honor 1 needs item types 1-3 collected three times in total and type 4 once, in any
// order.
if (stage == 0 && (info[(i*8)+3] == 1 || info[(i*8)+3] ==2 || info[(i*8)+3] ==3 || info[(i*8)+3] ==4)) {
if (info[(i*8)+3] ==4) sGunPicked = true;
else weaponPickups++;
if (weaponPickups >= 3 && sGunPicked) {
if (!isHonorUnlocked(1)) getHonor(1);
}
}
if (info[(i*8)+3] ==30) {
if (stage == 4) {
type30Picked = true;
if (type30Picked) {
if (!isHonorUnlocked(5)) getHonor(5);
}
}
bossHealth=30;
} else if (info[(i*8)+3] ==20) {
inv = -180;
contactKills = 1;
} else if (info[(i*8)+3] ==10) {
// chainState keeps two decimal digits. Type 10 sets the tens to 1 and keeps the ones; other types
// replace the ones. So 3 becomes 13, and type 2 then makes it 12.
chainState = (chainState%10)+10;
} else chainState = (chainState/10)*10 + info[(i*8)+3];
score+=1000;
releaseSprite(i);
}
}
if ((dispX<-32 || dispX>248) || dispY>260) {
releaseSprite(i);
return;
}
break;
case 8:
info[(i*8)+1]+=8*sine[(4+info[(i*8)+3])%16]/256;
if (dispY<168) {
info[(i*8)+2]+=8*sine[(8+info[(i*8)+3])%16]/256;
}
fireShot(dispX+2,dispY+5,12,7,true);
if ((dispX<=-16 || dispX>=240)) {
releaseSprite(i);
return;
}
break;
case 9:
if (dispX<124 && info[(i*8)+4]==0 && info[(i*8)+3]==0) {
info[(i*8)+4] = 5;
return;
} else if (info[(i*8)+4]>=1) {
if (info[(i*8)+4]==8) {
spawnSprite(6,px+16,dispY,0,0,0);
} else if (info[(i*8)+4]==9) {
spawnSprite(6,px+8,dispY+24,0,0,0);
} else if (info[(i*8)+4]==10) {
spawnSprite(6,px+24,dispY+24,0,0,0);
}
info[(i*8)+4]++;
if (info[(i*8)+4]>10) {
if (info[(i*8)+5]>=0) {
// info[5] holds another slot's index, negative for none. Setting that slot's info[4] to 1 wakes
// it.
info[(info[(i*8)+5]*8)+4] = 1;
}
// tileMap holds 15 cells per 16-pixel column: px=64, dispY=160 clears cells 4*15+10=70 and 85.
// The row comes from the screen y.
tileMap[px/16*15+dispY/16] = 0;
tileMap[(px/16+1)*15+dispY/16] = 0;
if (playerState == 0 && getCollision(scrollX-(scrollX%8)+playerX,playerY,3,-1,-1)==0) {
playerState = 2;
playerY+=8;
}
releaseSprite(i);
return;
}
}
break;
case 10:
// info[4] packs the phase in the ones digit (0 dormant, 1-2 opening, 3 active, 9 stopped) and the
// health in the tens. 81 takes eight hits to drop below 10.
if ((info[(i*8)+4]%10)==0) {
if (dispX<204 && stage == 0 || (dispY>24 && stage == 2)) {
info[(i*8)+4]=1;
info[(i*8)+4]+=80;
info[(i*8)+3] = 6;
}
} else if ((info[(i*8)+4]%10)<3) {
info[(i*8)+4]++;
} else if ((info[(i*8)+4]%10)==3) {
if ((dispX<=0 && stage == 0) || (dispY>=208 && stage == 2)) {
info[(i*8)+4] = 99;
}
info[(i*8)+5] = (info[(i*8)+5]+1)%20;
if (playerState<6 && inv == 30 && info[(i*8)+5]==14) {
int angle = 0;
angle = (aimAngle(dispX+16,dispY+16));
angle = (angle+48)%64;
int stepsOff = 0;
if (angle>=3 && angle<8) {
stepsOff = shortestWrap(info[(i*8)+3], 1, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+29,py+8,1,0,0);
} else if (angle>=8 && angle<13) {
stepsOff = shortestWrap(info[(i*8)+3], 2, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+24,py+3,3,0,0);
} else if (angle>=13 && angle<=19) {
stepsOff = shortestWrap(info[(i*8)+3], 3, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+16,py+1,4,0,0);
} else if (angle>19 && angle<24) {
stepsOff = shortestWrap(info[(i*8)+3], 4, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+9,py+3,5,0,0);
} else if (angle>=24 && angle<29) {
stepsOff = shortestWrap(info[(i*8)+3], 5, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+4,py+8,7,0,0);
} else if (angle >=29 && angle<=35) {
stepsOff = shortestWrap(info[(i*8)+3], 6, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+2,py+15,8,0,0);
} else if (angle>35 && angle<40) {
stepsOff = shortestWrap(info[(i*8)+3], 7, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+4,py+23,9,0,0);
} else if (angle>=40 && angle<45) {
stepsOff = shortestWrap(info[(i*8)+3], 8, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+9,py+28,11,0,0);
} else if (angle>=45 && angle<=51) {
stepsOff = shortestWrap(info[(i*8)+3], 9, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+16,py+30,12,0,0);
} else if (angle>51 && angle<56) {
stepsOff = shortestWrap(info[(i*8)+3], 10, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+24,py+28,13,0,0);
} else if (angle>=56 && angle<61) {
stepsOff = shortestWrap(info[(i*8)+3], 11, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+29,py+23,15,0,0);
} else if (angle>=61 || angle<=3) {
stepsOff = shortestWrap(info[(i*8)+3], 0, 12);
if (stepsOff >-2 && stepsOff <2)
spawnSprite(16,px+31,py+15,0,0,0);
}
// When two or more of its 12 steps off target, it rewinds the 20-frame timer by 10 (14 becomes 4),
// retrying after 10 frames instead of 20.
if (stepsOff <= -2 || stepsOff >= 2) {
info[(i*8)+5] = (info[(i*8)+5]+10)%20;
}
// One step per check toward the sign of shortestWrap, wrapping 11 to 0 and 0 to 11.
if (stepsOff>0) {
info[(i*8)+3] = (info[(i*8)+3]+1)%12;
} else if (stepsOff<0) {
info[(i*8)+3] = (info[(i*8)+3]+11)%12;
}
}
if (hitByShots(px+4, py+4, 24,24,true)>=0) {
info[(i*8)+4] -= 10;
if (info[(i*8)+4] <10) {
spawnSprite(6,px+16,py+16,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
}
if ((dispX<-32 || dispY>240)) {
releaseSprite(i);
return;
}
break;
case 14:
if (bossState==0) {
if (info[(i*8)+4] == 0) {
info[(i*8)+4] = 1;
return;
} else if (info[(i*8)+4]%10==1) {
info[(i*8)+5] = (info[(i*8)+5]+1)%20;
// info[3] staggers the shot frame by 6 per index: index 0 fires on frame 8, index 1 on 14.
if (info[(i*8)+5] == (8+(info[(i*8)+3]*6))) {
spawnSprite(17, px+4-(info[(i*8)+3]*5), dispY+4, 0, Math.abs(rand.nextInt())%7+1, 0);
}
if (hitByShots(px, dispY, 16,8, true)>=0) {
// Health counts in tens from 1. Sixteen hits reach 161 and pass 160, and the ones digit of 1 keeps
// the %10==1 test true.
info[(i*8)+4] += 10;
if (info[(i*8)+4]>=160) {
spawnSprite(6,px+4,dispY+4,0,0,0);
score+=1500;
releaseSprite(i);
return;
}
}
}
}
break;
case 15:
if (info[(i*8)+4] == 0) {
info[(i*8)+4] = 1;
return;
} else if (info[(i*8)+4]%10==1) {
if (hitByShots(px, dispY+4, 24, 24, true)>=0) {
info[(i*8)+4] += 10;
// Same tens counting: 32 hits take 1 to 321.
if (info[(i*8)+4]>=320) {
spawnSprite(6,px+8,dispY+8,0,0,0);
score+=10000;
bossDefeated = true;
bossPhase = 0;
if (phase != 2 && !challengeMode) {
stopMusicIfActive();
navigator.select(0);
gameState = 100;
return;
}
}
}
}
break;
case 16:
info[(i*8)+1] += 6*sine[(4+info[(i*8)+3])%16]/256;
info[(i*8)+2] += 6*sine[(8+info[(i*8)+3])%16]/256;
if ((stage != 1 && stage != 3) || tileMap[scrollX] != 0) {
if (dispX>=0 && dispX<=240 && dispY>=0 && dispY<=240) {
if (tileMap[px/16*15+py/16] != 2 && tileMap[px/16*15+py/16+1] != 2) {
if (fireShot(dispX-1,dispY-1,2,2,true)) {
releaseSprite(i);
return;
}
break;
}
releaseSprite(i);
return;
}
releaseSprite(i);
return;
}
if (dispX>=32 && dispX<=208 && dispY>=50 && dispY<=190) {
info[(i*8)+4]++;
// While younger than 15 frames and above y 160, the short-circuit skips fireShot entirely, so a
// fresh bullet cannot hit. After that, a hit releases it.
if (info[(i*8)+4]<15 && dispY<160 || !fireShot(dispX-1,dispY-1,2,2,true)) {
break;
}
releaseSprite(i);
return;
}
releaseSprite(i);
return;
case 17:
fireShot(dispX+2,dispY+2,4,4,true);
if (info[(i*8)+3]<2) info[(i*8)+2] -=4;
else if (info[(i*8)+3] >=4) {
info[(i*8)+2] +=8;
if (info[(i*8)+2]>=222) {
spawnSprite(6,px,dispY,0,0,0);
releaseSprite(i);
}
}
// info[4] is the leftward speed, 1..7 from its spawn. It rises two frames, coasts two, then falls
// 8 per frame until y 222.
info[(i*8)+1] -= info[(i*8)+4];
info[(i*8)+3]++;
break;
case 18:
if (info[(i*8)+3] == 0) {
info[(i*8)+5] = info[(i*8)+2];
info[(i*8)+4] = 0;
}
info[(i*8)+2] += info[(i*8)+4];
info[(i*8)+3]++;
if (info[(i*8)+3]>10) {
// info[3] packs three counters: frames below 10000, hits in the 10000s (five destroy), and a
// bounce count in the 100000s. The bounce count starts on landing, lifts 2 per frame for four
// frames and clears after six.
if (getCollision(py+32, px+12, 1, -1, -1)>=0 && info[(i*8)+3]/100000==0) {
info[(i*8)+3]+=100000;
}
if (info[(i*8)+3]/100000>0 && info[(i*8)+3]/100000<5) info[(i*8)+4] = -2;
else info[(i*8)+4] = 8;
if (info[(i*8)+3]/100000>0) {
info[(i*8)+3]+=100000;
if (info[(i*8)+3]/100000>6) info[(i*8)+3]%=100000;
}
fireShot(dispX+8,dispY+12,8,8,true);
if (hitByShots(px+4,py+8, 16, 16, true)>=0) {
info[(i*8)+3]+=10000;
}
if (((info[(i*8)+3]%100000)/10000)>4) {
spawnSprite(6,px+12,py+16,0,0,0);
score+=500;
// info[5] keeps the spawn y. A destroyed or fallen object restarts there with its counters cleared
// until the view passes that y.
info[(i*8)+2] = info[(i*8)+5];
info[(i*8)+3] = 0;
} else if (dispY>=240) {
info[(i*8)+2] = info[(i*8)+5];
info[(i*8)+3] = 0;
}
}
if (info[(i*8)+5]>=240+scrollX) {
releaseSprite(i);
return;
}
break;
case 19:
info[(i*8)+1] += 1-(info[(i*8)+3]<<1) <<1;
// Bounces between x 48 and 160 in steps of 2. The exact-equality turn needs an even x, or it never
// reverses.
if (info[(i*8)+1]==48) info[(i*8)+3] = 0;
else if (info[(i*8)+1]==160) info[(i*8)+3] = 1;
fireShot(dispX+3,dispY+3,10,10,true);
if (dispY>=240) {
releaseSprite(i);
return;
}
break;
case 20:
if (canFire(dispX+4, dispY, 24, 1) && playerY==dispY) {
// Standing on it copies its travel direction to pushDir.
pushDir = info[(i*8)+5];
}
info[(i*8)+1] += 1-(info[(i*8)+5]<<1) <<2;
if (info[(i*8)+1]==info[(i*8)+3]/1000) info[(i*8)+5] = 0;
else if (info[(i*8)+1]==info[(i*8)+3]%1000) info[(i*8)+5] = 1;
if (dispY>=240) {
releaseSprite(i);
return;
}
break;
case 21:
info[(i*8)+4] = (info[(i*8)+4]+1)%50;
// Only frames 25-32 of the 50-frame cycle leave it exposed (info[3] = 1).
if (info[(i*8)+4] == 25) {
info[(i*8)+3] = 1;
// Throws a type 22 with upward speed 20, plus 4 per stage/4 (24 from stage 4). The speed must stay
// a multiple of 4 so type 22 reaches exactly 0 at the top.
spawnSprite(22,px+12,py-33,0,0,-20-((stage/4)<<2));
} else if (info[(i*8)+4] == 33) {
info[(i*8)+3] = 0;
}
if (info[(i*8)+3] == 1) {
if (hitByShots(px, py-20, 16,20, true)>=0) {
spawnSprite(5,px+8,py-8,0,0,0);
score+=500;
type21Kills++;
if (type21Kills >= 3) {
if (!isHonorUnlocked(3)) getHonor(3);
}
releaseSprite(i);
}
}
if ((dispX<=-16|| dispY>=256)) {
releaseSprite(i);
return;
}
break;
case 22:
if ((info[(i*8)+3]%10) == 0) {
info[(i*8)+1] +=info[(i*8)+4];
} else {
info[(i*8)+1] += ((info[(i*8)+3]%10)-2)*info[(i*8)+4];
}
info[(i*8)+2] +=info[(i*8)+5];
info[(i*8)+3] += 10;
// Gravity adds 4 every second frame. The +10 frame count leaves the ones digit of info[3], the
// variant, untouched.
if (((info[(i*8)+3]/10)%2) == 0) {
info[(i*8)+5] +=4;
}
fireShot(dispX-2,dispY-2,5,5,true);
if ((info[(i*8)+3]%10) == 0) {
// The parent splits only when its vertical speed is exactly 0, into three fragments with x speeds
// -4, 0 and +4.
if (info[(i*8)+5] == 0) {
spawnSprite(6,px,py,0,0,0);
spawnSprite(22,px,py,1,4,-8);
spawnSprite(22,px,py,2,0,-8);
spawnSprite(22,px,py,3,4,-8);
releaseSprite(i);
}
} else {
int col = 0;
if (stage == 2) {
col = getCollision(py,px,3,-1,-1);
} else {
col = getCollision(px,py,3,-1,-1);
}
if ((col>0 && info[(i*8)+5] > 0) || (stage==6 && dispY>=168)) {
spawnSprite(5,px,py,0,1,0);
releaseSprite(i);
}
}
if (dispX<=-8|| dispY>=248) {
releaseSprite(i);
return;
}
break;
case 23:
if (info[(i*8)+5] == 10) {
// initSpritePool runs on frame 10 of the 120-frame intro. Firing starts only after frame 60.
initSpritePool();
} else if (info[(i*8)+5] >= 60) {
info[(i*8)+3] = (info[(i*8)+3]+1)%80;
if (info[(i*8)+3] == 40) {
spawnSprite(25,px+8,py+4+16,11,0,0);
spawnSprite(25,px+8,py+4+16,12,0,0);
spawnSprite(25,px+8,py+4+16,13,0,0);
} else if (info[(i*8)+3] > 40 && info[(i*8)+3] < 80 ) {
if (hitByShots(px,py,32,16,true)>=0) {
info[(i*8)+4]++;
if (info[(i*8)+4]>=22) {
spawnSprite(6,px+16,py+8,0,0,0);
score+=10000;
bossDefeated = true;
bossPhase = 0;
}
}
}
}
if (info[(i*8)+5] < 120) {
info[(i*8)+5] ++;
return;
}
break;
case 24:
// info[5] below zero is an entry countdown, moving along info[4]. Values 0-255 are an orbit phase
// around slot info[7] at radius 15, and above 255 the high bits count a 64-frame aimed hold.
if (info[(i*8)+5] >=-2*(4-(info[(i*8)+3]%10)) && info[(i*8)+5] <0) {
info[(i*8)+1] += (9*sine[(4+info[(i*8)+4])%16])/256;
info[(i*8)+2] += (7*sine[(8+info[(i*8)+4])%16])/256;
} else if (info[(i*8)+5] >=0 && (info[(i*8)+5]>>8) ==0 && (info[(i*8)+3]%10)!=4) {
// dir can fall as low as 20-63 = -43. Java % keeps the sign, so 48, a multiple of 16, is added to
// give the same direction with a non-negative index (-43 becomes 5).
int dir = 20+((info[(i*8)+4]*info[(i*8)+5])*(3-((info[(i*8)+3]%100/10)<<1)));
if (dir <0) {
dir+=48;
}
info[(i*8)+1] = info[(info[(i*8)+7]*8)+1]+(15*sine[(4+(dir))%16])/256;
info[(i*8)+2] = info[(info[(i*8)+7]*8)+2]+(15*sine[(8+(dir))%16])/256;
} else if (((info[(i*8)+5]>>8) >0) && (info[(i*8)+3]%10)!=4) {
// The aim point is fixed per side: x 64 for side 1, 176 for side 2, y 103.
int angle = (aimAngle((((info[(i*8)+3]%100/10)-1)*112)+56+8,103));
angle = (angle+48)%64;
int aimDir = 0;
if (angle>=30 && angle<34) {
aimDir = 8;
} else if (angle>=34 && angle<38) {
aimDir = 9;
} else if (angle>=38 && angle<42) {
aimDir = 10;
} else if (angle>=42 && angle<46) {
aimDir = 11;
} else if (angle>=46 && angle<50) {
aimDir = 12;
} else if (angle>=50 && angle<54) {
aimDir = 13;
} else if (angle>=54 && angle<58) {
aimDir = 14;
} else if (angle>=58 && angle<62) {
aimDir = 15;
} else if (angle>=62 || angle<2) {
aimDir = 0;
}
info[(i*8)+1] = info[(info[(i*8)+7]*8)+1]+ (15*sine[(4+aimDir)%16])/256;
info[(i*8)+2] = info[(info[(i*8)+7]*8)+2]+(15*sine[(8+aimDir)%16])/256;
}
if (info[(i*8)+5] >=0 && (info[(i*8)+5]>>8) ==0) {
info[(i*8)+5] = (info[(i*8)+5]+1)%64;
if ((info[(i*8)+5])%64 == 45) {
info[(i*8)+5] +=256;
}
if (info[(i*8)+5] % 8 ==0) {
info[(i*8)+4] = dirTable[((info[(i*8)+5]&255)/8)%8];
}
} else if ((info[(i*8)+5]>>8) >0) {
info[(i*8)+5]+=256;
if ((info[(i*8)+5]>>8) >=64) {
info[(i*8)+5]&=255;
info[(i*8)+4] = dirTable[((info[(i*8)+5]&255)/8)%8];
}
} else if (info[(i*8)+5] < 0) {
info[(i*8)+5]++;
if (info[(i*8)+5] == 0) {
info[(i*8)+4] = 1;
}
}
// bossHealth holds one destroyed flag per side, the tens digit for side 1 and the hundreds for side
// 2. Once set, every part of that side removes itself.
if (((info[(i*8)+3]%100/10)*10 == 10 && bossHealth%100 == 10) ||
((info[(i*8)+3]%100/10)*10 == 20 && bossHealth/100 == 1)) {
spawnSprite(6,dispX, py-8+16,0,0,0);
releaseSprite(i);
return;
}
if ((info[(i*8)+3]%10)==0 && info[(i*8)+5] >= 0) {
if (hitByShots(px, py, 16, 16, true)>=0) {
info[(i*8)+3]+=100;
}
// Ten hits, counted in the hundreds of info[3], add this side's flag, and the side check above removes the
// part on its next update.
if ((info[(i*8)+3]/100)>=10) {
score+=2000;
if (((info[(i*8)+3]%100/10)*10 == 10)) {
bossHealth+=10;
} else if (((info[(i*8)+3]%100/10)*10 == 20)) {
bossHealth+=100;
}
}
fireShot(dispX+4,dispY+4,8,8,true);
if (((info[(i*8)+5]&255)%32)==0 || (((info[(i*8)+5]>>8)%32)==0 && info[(i*8)+5]>>8 >0)) {
if (inv == 30) {
int angle = 0;
angle = (aimAngle(dispX+8,dispY+8));
angle = (angle+48)%64;
if (angle>=2 && angle<6) {
spawnSprite(25,dispX,py+16,1,0,0);
} else if (angle>=6 && angle<10) {
spawnSprite(25,dispX,py+16,2,0,0);
} else if (angle>=10 && angle<14) {
spawnSprite(25,dispX,py+16,3,0,0);
} else if (angle>=14 && angle<16) {
spawnSprite(25,dispX,py+16,4,0,0);
} else if (angle>=16 && angle<18) {
spawnSprite(25,dispX,py+16,4,0,0);
} else if (angle>=18 && angle<22) {
spawnSprite(25,dispX,py+16,5,0,0);
} else if (angle>=22 && angle<26) {
spawnSprite(25,dispX,py+16,6,0,0);
} else if (angle >=26 && angle<30) {
spawnSprite(25,dispX,py+16,7,0,0);
} else if (angle>=30 && angle<34) {
spawnSprite(25,dispX,py+16,8,0,0);
} else if (angle>=34 && angle<38) {
spawnSprite(25,dispX,py+16,9,0,0);
} else if (angle>=38 && angle<42) {
spawnSprite(25,dispX,py+16,10,0,0);
} else if (angle>=42 && angle<46) {
spawnSprite(25,dispX,py+16,11,0,0);
} else if (angle>=46 && angle<=48) {
spawnSprite(25,dispX,py+16,12,0,0);
} else if (angle>48 && angle<50) {
spawnSprite(25,dispX,py+16,12,0,0);
} else if (angle>=50 && angle<54) {
spawnSprite(25,dispX,py+16,13,0,0);
} else if (angle>=54 && angle<58) {
spawnSprite(25,dispX,py+16,14,0,0);
} else if (angle>=58 && angle<62) {
spawnSprite(25,dispX,py+16,15,0,0);
} else if (angle>=62 || angle<2) {
spawnSprite(25,dispX,py+16,0,0,0);
}
return;
}
}
}
break;
case 25:
info[(i*8)+1] += (8*sine[(4+info[(i*8)+3])%16])/256;
info[(i*8)+2] += (6*sine[(8+info[(i*8)+3])%16])/256;
if ((dispX<=-16 || dispX>=240) || (dispY>=240 || dispY<=-16)) {
releaseSprite(i);
return;
}
if (fireShot(dispX+4,dispY+4,8,8,true)) {
releaseSprite(i);
return;
}
break;
case 26:
// Bit 256 is a vertical beam fired while the player is within 32 px, and 512 and 1024 are
// horizontal beams. The low four bits give the length L, and bits 4-7 add delay for 512.
if ((info[(i*8)+3]&256)!=0) {
if (playerX-dispX >= -32 && playerX-dispX <= 32) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10 + ((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]--;
}
// The cycle is 10+2L frames: idle 10, grow L, shrink L, so L=5 gives 20 frames. Out of range, a
// beam already started still finishes, then it stops at 0.
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10 + ((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
}
} else if ((info[(i*8)+3]&512)!=0) {
if (dispX<240 && dispX >=48) {
if (info[(i*8)+4] >=15+((info[(i*8)+3]&240)>>4) && info[(i*8)+4] <15+((info[(i*8)+3]&240)>>4) + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 15+((info[(i*8)+3]&240)>>4) +(info[(i*8)+3]&15) && info[(i*8)+4] < 15+((info[(i*8)+3]&240)>>4) +((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(15+((info[(i*8)+3]&240)>>4) + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=15+((info[(i*8)+3]&240)>>4) && info[(i*8)+4] <15+((info[(i*8)+3]&240)>>4) + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 15+((info[(i*8)+3]&240)>>4) +(info[(i*8)+3]&15) && info[(i*8)+4] < 15+((info[(i*8)+3]&240)>>4) +((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(15+((info[(i*8)+3]&240)>>4) + ((info[(i*8)+3]&15)<<1));
}
} else if ((info[(i*8)+3]&1024)!=0) {
if (dispX<240 && dispX >=48) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10+ ((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
beamHit = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10+ ((info[(i*8)+3]&15)<<1)) {
beamHit = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
}
}
// A beam touching the player while inv is 30 clears stage5Untouched, which blocks honor 6.
if (beamHit && inv == 30) {
stage5Untouched = false;
}
if ((dispX<=0)) {
releaseSprite(i);
return;
}
break;
case 27:
if (info[(i*8)+3] ==13) {
spawnSprite(28,px,dispY+15,8,1,8);
}
if (info[(i*8)+3] ==12) {
info[(i*8)+4] = 0;
} else info[(i*8)+4] = 1;
info[(i*8)+3] = (info[(i*8)+3]+1)%20;
if (hitByShots(px+1,dispY+9,28,30,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5] >= 12) {
score+=1000;
spawnSprite(6,px+16,dispY+24,0,0,0);
releaseSprite(i);
return;
}
}
if (fireShot(dispX+6,dispY+11,20,21,true) && inv < 30 && contactKills==1) {
score+=1000;
spawnSprite(6,px+16,dispY+24,0,0,0);
releaseSprite(i);
return;
}
if (dispX<-32) {
releaseSprite(i);
return;
}
break;
case 28:
case 61: {
info[(i*8)+1] += info[(i*8)+5]*sine[(4+info[(i*8)+3])%16]/256;
info[(i*8)+2] += info[(i*8)+5]*sine[(8+info[(i*8)+3])%16]/256;
boolean touched;
if ((touched = fireShot(dispX-2,dispY-2,5,5,true)) && inv == 30 && stage == 3) {
stage3Untouched = false;
}
// info[4] 1000 marks shells released on contact. 3 marks shells that burst when shot or at y 160.
if (touched && info[(i*8)+4]==1000) {
releaseSprite(i);
}
int hit;
if (info[(i*8)+4]==3 && ((hit = hitByShots(px-6, dispY-6, 12,12, true))>=0 || dispY>=160)) {
spawnSprite(6,px,py,0,0,0);
releaseSprite(i);
// hit stays negative when the burst came from reaching y 160, so no score.
if (hit>=0) {
score+=200;
}
}
if ((dispX<0 || dispX>240|| dispY>240)) {
releaseSprite(i);
return;
}
break;
}
case 29:
// Acts only once scrolling has stopped at stageWidths[stage] for the stage.
if (scrollX == stageWidths[stage]) {
// info[4] packs the action in the ones digit (0 walk, 1 jump, 2 shoot), a done flag in the tens,
// and a count of shoot picks in the hundreds. Once that count exceeds 3, every shoot pick becomes
// a walk.
if ((info[(i*8)+4]%10)==0) {
if (info[(i*8)+3]%10==1 && dispX>32) info[(i*8)+1] -= 4;
else if (info[(i*8)+3]%10==0 && dispX<176) info[(i*8)+1] += 4;
if ((info[(i*8)+3]%10==1 && dispX<=32)) {
info[(i*8)+3]--;
info[(i*8)+4]+=10;
} else if ((info[(i*8)+3]%10==0 && dispX>=176)) {
info[(i*8)+3]++;
info[(i*8)+4]+=10;
}
} else if ((info[(i*8)+4]%10)==1) {
if (info[(i*8)+5]<=8) {
if (info[(i*8)+5]<7) info[(i*8)+2]-=16;
info[(i*8)+5]++;
} else if (getCollision(scrollX+dispX,dispY, 1, -1, -1) >= 0) {
info[(i*8)+4]+=10;
} else
info[(i*8)+2]+=16;
} else if ((info[(i*8)+4]%10)==2) {
if (info[(i*8)+5]==2) {
if (info[(i*8)+3]%10==1) spawnSprite(8,px-8,dispY-43,9,0,0);
else if (info[(i*8)+3]%10==0) spawnSprite(8,px+11,dispY-43,15,0,0);
} else if (info[(i*8)+5]==5) {
info[(i*8)+4]+=10;
}
info[(i*8)+5] = (info[(i*8)+5]+1)%6;
}
if (((info[(i*8)+4]%100)/10)==1) {
info[(i*8)+4]-=10;
info[(i*8)+4]-=info[(i*8)+4]%10;
info[(i*8)+4]+= Math.abs(rand.nextInt())%3;
if ((info[(i*8)+4]%10)==2) {
info[(i*8)+4]+=100;
if ((info[(i*8)+4]%1000)/100>3) {
info[(i*8)+4] -=info[(i*8)+4]%10;
}
}
info[(i*8)+5] = 0;
}
}
fireShot(dispX-12,dispY-30,24,24,true);
if (hitByShots(px-12, dispY-52, 26,56,true)>=0) {
info[(i*8)+3]+=10;
// Hits count in the tens of info[3], whose ones digit is the facing. At 32 and 48 hits the
// ten-thousands digit advances, and 64 hits end the fight.
if (((info[(i*8)+3]%10000)/10)==32) {
info[(i*8)+3] +=10000;
return;
} else if (((info[(i*8)+3]%10000)/10)==48) {
info[(i*8)+3] +=10000;
return;
} else if (((info[(i*8)+3]%10000)/10)==64) {
spawnSprite(6,px-5+16,dispY-24+16,0,0,0);
spawnSprite(6,px-29+16,dispY-24+16,0,0,0);
spawnSprite(6,px-5+16,dispY-56+16,0,0,0);
spawnSprite(6,px-29+16,dispY-56+16,0,0,0);
spawnSprite(6,px-17+16,dispY-40+16,0,0,0);
score+=10000;
if (stage5Untouched && !isHonorUnlocked(6)) getHonor(6);
bossDefeated = true;
bossPhase = 0;
return;
}
}
break;
case 30:
if (info[(i*8)+5] == 0) {
if ((info[(i*8)+3]%54) == 46) {
int dirOffset = Math.abs(rand.nextInt())%3;
dirOffset = dirOffset<<1;
// dirOffset is 0, 2 or 4. Each pair heads in direction 8, 10 or 12, and direction 12 gets flag 1024
// instead of 768.
spawnSprite(31,661-(4-dirOffset),81-dirOffset,((3+(dirOffset/4))<<8),0,8+dirOffset);
spawnSprite(31,661,81,((3+(dirOffset/4))<<8),0,8+dirOffset);
}
info[(i*8)+3] = (info[(i*8)+3]+1)%54;
if (hitByShots(px+10,dispY+2,48,30,true)>=0) {
info[(i*8)+4]++;
if (info[(i*8)+4]>=50) {
// After 50 hits, info[5] counts a death sequence with explosions on even frames up to 14.
info[(i*8)+5] = 1;
score+=5000;
return;
}
}
} else if (info[(i*8)+5] == 2) {
spawnSprite(6,px+32,dispY+16,0,0,0);
} else if (info[(i*8)+5] == 4) {
spawnSprite(6,px+16,dispY-16,0,0,0);
spawnSprite(6,px+48,dispY-16,0,0,0);
} else if (info[(i*8)+5] == 6) {
spawnSprite(6,px+16,dispY+32,0,0,0);
spawnSprite(6,px+64,dispY-16,0,0,0);
spawnSprite(6,px+64,dispY+48,0,0,0);
} else if (info[(i*8)+5] == 8) {
spawnSprite(6,px,dispY-16,0,0,0);
spawnSprite(6,px,dispY+48,0,0,0);
} else if (info[(i*8)+5] == 10) {
spawnSprite(6,px+96,dispY+80,0,0,0);
spawnSprite(6,px+96,dispY-48,0,0,0);
} else if (info[(i*8)+5] == 12) {
spawnSprite(6,px-32,dispY-48,0,0,0);
spawnSprite(6,px+32,dispY+96,0,0,0);
} else if (info[(i*8)+5] == 14) {
bossState = 2;
for (int col = 0; col<3; col++) {
for (int row = 0; row<5; row++) {
// The index is column*15+row, so this rewrites tile columns 39-41, rows 8-12. Row 12 is left solid
// (1) and the rest empty.
int tileIndex = (39+col)*15+8+row;
if (row==4) {
backgroundMap[tileIndex] = 1;
tileMap[tileIndex] = 1;
} else {
backgroundMap[tileIndex] = 0;
tileMap[tileIndex] = 0;
}
}
}
bossHealth = 30;
}
if (info[(i*8)+5] > 0) {
info[(i*8)+5]++;
return;
}
break;
case 31: {
// Re-aims only on frames 0, 30 and 60, with a random spread of up to two directions either way.
if (info[(i*8)+4]%30==0 && info[(i*8)+4] <= 60 && playerState < 6 && dispX > 0 && dispX< 208 && dispY>0 && dispY<208) {
int angle = 0;
angle = (aimAngle(dispX+16,dispY+16));
angle = (angle+48)%64;
if (angle>=2 && angle<6) {
info[(i*8)+5] = (1+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=6 && angle<10) {
info[(i*8)+5] = (2+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=10 && angle<14) {
info[(i*8)+5] = (3+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=14 && angle<16) {
info[(i*8)+5] = (4+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=16 && angle<18) {
info[(i*8)+5] = (4+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=18 && angle<22) {
info[(i*8)+5] = (5+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=22 && angle<26) {
info[(i*8)+5] = (6+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle >=26 && angle<30) {
info[(i*8)+5] = (7+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=30 && angle<34) {
info[(i*8)+5] = (8+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=34 && angle<38) {
info[(i*8)+5] = (9+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=38 && angle<42) {
info[(i*8)+5] = (10+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=42 && angle<46) {
info[(i*8)+5] = (11+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=46 && angle<=48) {
info[(i*8)+5] = (12+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>48 && angle<50) {
info[(i*8)+5] = (12+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=50 && angle<54) {
info[(i*8)+5] = (13+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=54 && angle<58) {
info[(i*8)+5] = (14+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=58 && angle<62) {
info[(i*8)+5] = (15+(2-(Math.abs(rand.nextInt())%5))+16)%16;
} else if (angle>=62 || angle<2) {
info[(i*8)+5] = (0+(2-(Math.abs(rand.nextInt())%5))+16)%16;
}
// Bits 8-10 of info[3] record the heading's quadrant, and the low byte counts hits. One hit
// destroys it.
if (info[(i*8)+5]>=3 && info[(i*8)+5] <=6) {
info[(i*8)+3] = (info[(i*8)+3]&255)+512;
} else if (info[(i*8)+5]>=7 && info[(i*8)+5] <=10) {
info[(i*8)+3] = (info[(i*8)+3]&255)+768;
} else if (info[(i*8)+5]>=11 && info[(i*8)+5] <=14) {
info[(i*8)+3] = (info[(i*8)+3]&255)+1024;
} else {
info[(i*8)+3] = (info[(i*8)+3]&255)+256;
}
}
info[(i*8)+1] += (4*sine[(4+info[(i*8)+5])%16])/256;
info[(i*8)+2] += (4*sine[(8+info[(i*8)+5])%16])/256;
info[(i*8)+4]++;
if (hitByShots(px+3, dispY+4, 24,24,true)>=0) {
info[(i*8)+3] ++;
if ((info[(i*8)+3]&255)>=1) {
spawnSprite(5,px+16,dispY+16,0,0,0);
score+=600;
releaseSprite(i);
bossHealth = 0;
return;
}
}
fireShot(dispX+10,dispY+10,12,12,true);
if ((dispX<=-26 || dispX>=266)|| (dispY<=-26 || dispY>=266)) {
releaseSprite(i);
return;
}
break;
}
case 32: {
if (dispX>=16 && dispX <=208) {
if ((info[(i*8)+3]%56) == 0) {
int angle = 0;
angle = (aimAngle(dispX+16,dispY+16));
angle = (angle+48)%64;
if (angle>=2 && angle<6) {
info[(i*8)+5] = 1;
} else if (angle>=6 && angle<10) {
info[(i*8)+5] = 2;
} else if (angle>=10 && angle<14) {
info[(i*8)+5] = 3;
} else if (angle>=14 && angle<16) {
info[(i*8)+5] = 4;
} else if (angle>=16 && angle<18) {
info[(i*8)+5] = 4;
} else if (angle>=18 && angle<22) {
info[(i*8)+5] = 5;
} else if (angle>=22 && angle<26) {
info[(i*8)+5] = 6;
} else if (angle >=26 && angle<30) {
info[(i*8)+5] = 7;
} else if (angle>=30 && angle<34) {
info[(i*8)+5] = 8;
} else if (angle>=34 && angle<38) {
info[(i*8)+5] = 9;
} else if (angle>=38 && angle<42) {
info[(i*8)+5] = 10;
} else if (angle>=42 && angle<46) {
info[(i*8)+5] = 11;
} else if (angle>=46 && angle<=48) {
info[(i*8)+5] = 12;
} else if (angle>48 && angle<50) {
info[(i*8)+5] = 12;
} else if (angle>=50 && angle<54) {
info[(i*8)+5] = 13;
} else if (angle>=54 && angle<58) {
info[(i*8)+5] = 14;
} else if (angle>=58 && angle<62) {
info[(i*8)+5] = 15;
} else if (angle>=62 || angle<2) {
info[(i*8)+5] = 0;
}
spawnSprite(33,px+8,dispY+8,0,0,info[(i*8)+5]);
}
info[(i*8)+3] = (info[(i*8)+3]+1)%56;
}
if (hitByShots(px+3, dispY+3, 26,26,true)>=0) {
info[(i*8)+4] ++;
if (info[(i*8)+4]>=4) {
spawnSprite(5,px+16,dispY+16,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+10,dispY+10,12,12,true);
if ((dispX<=-32 || dispX>=272)|| (dispY<=-32 || dispY>=272)) {
releaseSprite(i);
return;
}
break;
}
case 33: {
// Drifts at speed 4 for 20 frames, then re-aims once with a spread of one direction and moves at
// 8.
if (info[(i*8)+4]<20) {
info[(i*8)+1] += (4*sine[(4+info[(i*8)+5])%16])/256;
info[(i*8)+2] += (4*sine[(8+info[(i*8)+5])%16])/256;
} else {
if (info[(i*8)+4] == 20 && playerState < 6) {
int angle = 0;
angle = (aimAngle(dispX+8,dispY+8));
angle = (angle+48)%64;
int newDir = 0;
if (angle>=2 && angle<6) {
newDir = (1+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=6 && angle<10) {
newDir = (2+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=10 && angle<14) {
newDir = (3+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=14 && angle<16) {
newDir = (4+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=16 && angle<18) {
newDir = (4+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=18 && angle<22) {
newDir = (5+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=22 && angle<26) {
newDir = (6+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle >=26 && angle<30) {
newDir = (7+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=30 && angle<34) {
newDir = (8+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=34 && angle<38) {
newDir = (9+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=38 && angle<42) {
newDir = (10+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=42 && angle<46) {
newDir = (11+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=46 && angle<=48) {
newDir = (12+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>48 && angle<50) {
newDir = (12+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=50 && angle<54) {
newDir = (13+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=54 && angle<58) {
newDir = (14+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=58 && angle<62) {
newDir = (15+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=62 || angle<2) {
newDir = (0+(1-(Math.abs(rand.nextInt())%3))+16)%16;
}
info[(i*8)+5] = newDir;
}
info[(i*8)+1] += (8*sine[(4+info[(i*8)+5])%16])/256;
info[(i*8)+2] += (8*sine[(8+info[(i*8)+5])%16])/256;
}
info[(i*8)+4]++;
if (hitByShots(px+1, dispY+1, 14,14,true)>=0) {
info[(i*8)+3] ++;
if (info[(i*8)+3]>=1) {
spawnSprite(5,px+8,dispY+8,0,0,0);
score+=300;
releaseSprite(i);
return;
}
}
fireShot(dispX+5,dispY+5,6,6,true);
if ((dispX<=-16 || dispX>=256)|| (dispY<=-16 || dispY>=256)) {
releaseSprite(i);
return;
}
break;
}
case 34:
// bossHealth alternates 0 and 1 over eight phases of info[5] frames (info[5]=6 gives a 48-frame
// cycle). info[5] must be at least 1 or the % divides by zero.
info[(i*8)+3] = (info[(i*8)+3]+1)%(8*info[(i*8)+5]);
if (info[(i*8)+3] >=0 && info[(i*8)+3] <info[(i*8)+5]) {
bossHealth = 0;
} else if (info[(i*8)+3] >=info[(i*8)+5] && info[(i*8)+3] < 2*info[(i*8)+5]) {
bossHealth = 1;
} else if (info[(i*8)+3] >= 2*info[(i*8)+5] && info[(i*8)+3] < 3*info[(i*8)+5]) {
bossHealth = 0;
} else if (info[(i*8)+3] >=3*info[(i*8)+5] && info[(i*8)+3] < 4*info[(i*8)+5]) {
bossHealth = 1;
} else if (info[(i*8)+3] >=4*info[(i*8)+5] && info[(i*8)+3] < 5*info[(i*8)+5]) {
bossHealth = 0;
} else if (info[(i*8)+3] >= 5*info[(i*8)+5] && info[(i*8)+3] < 6*info[(i*8)+5]) {
bossHealth = 1;
} else if (info[(i*8)+3] >= 6*info[(i*8)+5] && info[(i*8)+3] < 7*info[(i*8)+5]) {
bossHealth = 0;
} else bossHealth = 1;
if (hitByShots(px+8, dispY+8, 48,48,true)>=0) {
// Every 10 hits shorten each phase by a frame, down to 1. 50 hits end the fight.
info[(i*8)+4] ++;
if ((info[(i*8)+4]%10)==0) {
info[(i*8)+5]--;
if (info[(i*8)+5]<1) {
info[(i*8)+5] = 1;
}
}
if (info[(i*8)+4]>=50) {
score+=10000;
// Outside challenge mode, honor 0 needs a run started from the first stage, and honor 11 also
// needs no continue used.
// Challenge mode gives honor 10.
if (!challengeMode) {
if (!startedMidway) {
if (!isHonorUnlocked(0)) getHonor(0);
if (!continueUsed && !isHonorUnlocked(11)) getHonor(11);
}
} else if (!isHonorUnlocked(10)) getHonor(10);
spawnSprite(6,px+32,dispY+32,0,0,0);
bossDefeated = true;
bossPhase = 0;
return;
}
}
break;
case 35:
if (info[(i*8)+4]<0) {
info[(i*8)+4]++;
} else {
// The period 112..127 is re-rolled each frame, so the wrap point moves. A spawn still needs the
// counter to hit exactly 10.
info[(i*8)+5] = (Math.abs(rand.nextInt())%16);
if ((info[(i*8)+4]%(112+info[(i*8)+5]))==10) {
// The spawned type 36 gets side info[3]%100 and vertical speed +14 for side 0 or -14 for side 1.
// info[5] -1 marks its landing phase.
spawnSprite(36,px,dispY+((info[(i*8)+3]%100)*16),info[(i*8)+3]%100,(14*(1-((info[(i*8)+3]%100)<<1))),-1);
}
info[(i*8)+4] = (info[(i*8)+4]+1)%(112+info[(i*8)+5]);
}
if (hitByShots(px+6, dispY+((info[(i*8)+3]%100)<<2), 20,12, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=24) {
spawnSprite(5,px+16,dispY+8,0,0,0);
score+=2500;
if (stage == 7) {
type35Kills++;
if (type35Kills>=4) {
if (!isHonorUnlocked(8)) getHonor(8);
}
}
releaseSprite(i);
return;
}
}
break;
case 36:
if (info[(i*8)+3]%100==0) {
if (info[(i*8)+5]==-1) {
info[(i*8)+1]--;
info[(i*8)+2] += info[(i*8)+4];
// Side 0 decelerates by 2 per frame until it settles at y 48, then runs left at 6. Side 1 mirrors
// this down to y 192. Two hits destroy either.
info[(i*8)+4] -=2;
if (info[(i*8)+2]<=48) {
info[(i*8)+2]=48;
info[(i*8)+4] = 0;
info[(i*8)+5] = 0;
}
if (hitByShots(px+8, dispY-5 , 16, 16, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY+8-5,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+8,dispY - 5,16,16,true);
} else if (info[(i*8)+5]==0) {
info[(i*8)+1] -=6;
// When 16..32 px ahead of the player, a 1-in-4 chance per frame starts a dive in direction 11
// (down, slightly left) that stops at y 160.
if (dispX>playerX && dispX-playerX>=16 && dispX-playerX<=32 && Math.abs(rand.nextInt())%4 == 1 && playerState<6) {
info[(i*8)+5] = 1;info[(i*8)+4] = 11;
}
if (hitByShots(px+2, dispY-5 , 27, 25, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY+8,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+2,dispY - 5 , 27, 25, true);
} else if (info[(i*8)+5]==1) {
if (info[(i*8)+2]<160) {
info[(i*8)+1] += (8*sine[(4+info[(i*8)+4])%16])/256;
info[(i*8)+2] += (8*sine[(8+info[(i*8)+4])%16])/256;
if (info[(i*8)+2]>=160) {
info[(i*8)+2] = 160;
}
} else {
info[(i*8)+1] -=6;
}
if (hitByShots(px+2, dispY+7 , 27, 25, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY+16,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+2,dispY+7,27,25,true);
}
} else if (info[(i*8)+3]%100==1) {
if (info[(i*8)+5]==-1) {
info[(i*8)+1]--;
info[(i*8)+2] += info[(i*8)+4];
info[(i*8)+4] +=2;
if (info[(i*8)+2]>=192) {
info[(i*8)+2]=192;
info[(i*8)+4] = 0;
info[(i*8)+5] = 0;
}
if (hitByShots(px+8, dispY-16 + 5 , 16, 16, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY-8 + 5,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+8,dispY-16 +5,16,16,true);
} else if (info[(i*8)+5]==0) {
info[(i*8)+1] -=6;
if (dispX>playerX && dispX-playerX<=32 && Math.abs(rand.nextInt())%4 == 1 && playerState < 6) {
// Direction 7 is mostly left and slightly up. This dive ends at y 80.
info[(i*8)+5] = 1; info[(i*8)+4] = 7;
}
if (hitByShots(px+2, dispY-25 + 5 , 27, 25, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY-8,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+2,dispY - 25 + 5 , 27, 25, true);
} else if (info[(i*8)+5]==1) {
if (info[(i*8)+2]>80) {
info[(i*8)+1] += (8*sine[(4+info[(i*8)+4])%16])/256;
info[(i*8)+2] += (8*sine[(8+info[(i*8)+4])%16])/256;
if (info[(i*8)+2]<=80) {
info[(i*8)+2] = 80;
}
} else {
info[(i*8)+1] -=6;
}
if (hitByShots(px+2, dispY-25 , 27, 25, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=2) {
spawnSprite(5,px+16,dispY-8,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
fireShot(dispX+2,dispY - 25, 27, 25, true);
}
}
if ((dispX<=-32 || dispX>=272) || (dispY<=-32 || dispY>=272)) {
releaseSprite(i);
return;
}
break;
case 37:
info[(i*8)+1] += (4*sine[(4+info[(i*8)+3])%16])/256;
info[(i*8)+2] += (4*sine[(8+info[(i*8)+3])%16])/256;
if (info[(i*8)+4]==8) {
info[(i*8)+3] = 4;
} else if (info[(i*8)+4]==16) {
info[(i*8)+3] = 3;
} else if (info[(i*8)+4]==20) {
info[(i*8)+3] = 2;
}
info[(i*8)+4]++;
if (dispX>=288 || dispY<=-32) {
releaseSprite(i);
}
break;
case 38:
if (info[(i*8)+4]%1000<5) {
info[(i*8)+2]-=8;
} else if (info[(i*8)+4]%1000>=8)
{
info[(i*8)+2]+=8;
if (dispY>= info[(i*8)+3]%1000) {
spawnSprite(5,px,dispY,0,1,0);
// info[3] holds home x in the thousands and landing y below. info[4] holds home y in the thousands
// and the frame count below. Landing explodes and restarts it at home with the count cleared.
info[(i*8)+1] = info[(i*8)+3]/1000;
info[(i*8)+2] = info[(i*8)+4]/1000;
info[(i*8)+4] = info[(i*8)+4]/1000;
info[(i*8)+4] = info[(i*8)+4]*1000;
info[(i*8)+5] = 0;
return;
}
}
// The x drift slows, then reverses: frame 0 moves +4, frame 24 moves 4-2-1=+1, frame 48 moves
// 4-4-3=-3.
info[(i*8)+1] += 4-((info[(i*8)+4]%1000)/12)-(info[(i*8)+4]%1000)/16;
info[(i*8)+4] ++;
info[(i*8)+5] = (info[(i*8)+5]+1)%4;
if (dispX <= -8) {
releaseSprite(i);
return;
}
break;
case 39:
// Slides left 4 per frame until screen x is exactly 136, then waits 210 frames (counted below
// 10000 in info[4]) before sliding on. It also keeps sliding while over 32 px left of the player.
if (!(dispX>136 || info[(i*8)+4]%10000>=210) && dispX>=playerX-32) {
if (dispX == 136) {
info[(i*8)+4] ++;
info[(i*8)+5] = (info[(i*8)+5]+1)%50;
if (playerState < 6 && inv == 30 && (info[(i*8)+5]==20 || info[(i*8)+5]==25 || info[(i*8)+5]==30)) {
int angle = 0;
angle = (aimAngle(dispX+22,dispY+16));
angle = (angle+48)%64;
int stepsOff = 0;
if (angle>=24 && angle<33) {
stepsOff = 0 - (info[(i*8)+3]%100);
if (stepsOff>-2 && stepsOff <2) {
spawnSprite(28,px,dispY+12,8,1,8);
}
} else if (angle>=33 && angle<38) {
stepsOff = 1 - (info[(i*8)+3]%100);
if (stepsOff>-2 && stepsOff <2) {
spawnSprite(28,px+3,dispY+24,9,1,8);
}
} else if (angle>=38 && angle<=48) {
stepsOff = 2 - (info[(i*8)+3]%100);
if (stepsOff>-2 && stepsOff <2) {
spawnSprite(28,px+8,dispY+29,11,1,8);
}
}
// info[3]%100 is the barrel position 0..2. It turns one step per shot window toward the target
// band and fires only when within one step.
if (stepsOff>0) {
info[(i*8)+3]++;
} else if (stepsOff<0) {
info[(i*8)+3]--;
}
}
}
} else {
info[(i*8)+1] -=4;
}
if ((dispX>-80 && dispX<=232) && hitByShots(px+8, dispY+8, 80,56,true)>=0) {
// Hits count in the 10000s of info[4]: 75 destroy it, and at 40 the hundreds of info[3] advance.
info[(i*8)+4] += 10000;
if (info[(i*8)+4]/10000>=75) {
spawnSprite(6,px+16,dispY+16,0,0,0);
spawnSprite(6,px+16,dispY+48,0,0,0);
spawnSprite(6,px+48,dispY+16,0,0,0);
spawnSprite(6,px+48,dispY+48,0,0,0);
spawnSprite(6,px+80,dispY+16,0,0,0);
spawnSprite(6,px+80,dispY+48,0,0,0);
score+=2000;
releaseSprite(i);
return;
} else if ((info[(i*8)+4]/10000)%40==0 && info[(i*8)+4]/10000!=0) {
info[(i*8)+3]+=100;
}
}
fireShot(dispX+8,dispY+8,80,56,true);
if ((dispX <=-96)) {
releaseSprite(i);
return;
}
break;
case 40:
info[(i*8)+3] = (info[(i*8)+3]+1)%120;
if (info[(i*8)+3]==0) {
// +10-8 advances the tens (the position index) and clears the eight shots counted in the ones
// during frames 40-110, so 8 becomes 10. There are four columns 36 px apart from scrollX+64 and
// three rows 32 px apart from y 28.
info[(i*8)+4]+=10;
info[(i*8)+4]-=8;
info[(i*8)+1] = scrollX+64+(((info[(i*8)+4]/10)%4)*36);
info[(i*8)+2] = 28+(((info[(i*8)+4]/10)%3)*32);
}
fireShot(dispX-16,dispY-12,32,32,true);
if (info[(i*8)+3]>=40) {
if ((info[(i*8)+3]%10)==0 && info[(i*8)+4]%10<8) {
spawnSprite(28,px,dispY,12,3,16);
// Shot-count parity alternates the side: even counts spawn 20 px right and odd counts 20 px left.
spawnSprite(42,px+(1-((info[(i*8)+4]%10)%2<<1))*20,dispY+3,(info[(i*8)+4]%10)%2,(info[(i*8)+4]%10)%2,0);
info[(i*8)+4]++;
}
if (hitByShots(px-24, dispY-16, 48,48,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5]>=35) {
spawnSprite(6,px,dispY,0,0,0);
spawnSprite(6,px+12,dispY-4,0,0,0);
spawnSprite(6,px-12,dispY+28,0,0,0);
spawnSprite(6,px-16,dispY-4,0,0,0);
spawnSprite(6,px+12,dispY+24,0,0,0);
score+=10000;
bossDefeated = true;
bossPhase = 0;
return;
}
}
}
break;
case 42:
info[(i*8)+5]++;
if (info[(i*8)+4] == 0) {
info[(i*8)+1]+=4;
if (info[(i*8)+1]>=scrollX+212 && info[(i*8)+3]==0) {
info[(i*8)+1] = scrollX+212;
info[(i*8)+4] = 2;
}
}
else if (info[(i*8)+4] == 2) {
info[(i*8)+2]+=4;
if (info[(i*8)+2]>=168) {
info[(i*8)+2] = 168;
// 2-(info[3]+1) turns a right-mover (info[3] 0) into a left-mover after the drop to 168, and vice
// versa.
info[(i*8)+4]-= info[(i*8)+3]+1;
}
}
else if (info[(i*8)+4] == 1) {
info[(i*8)+1]-=4;
if (info[(i*8)+1]<=20+scrollX && info[(i*8)+3]==1) {
info[(i*8)+1] = 20+scrollX;
info[(i*8)+4] = 2;
}
}
fireShot(dispX-8,dispY-8,16,16,true);
if (hitByShots(px-8, dispY-8,16,16,true)>=0) {
score+=200;
spawnSprite(6,px,dispY,0,0,0);
releaseSprite(i);
}
if ((dispX<=-12 || dispX>=252)) {
releaseSprite(i);
return;
}
break;
case 43:
// Touching it while inv is 30 clears stage6Untouched, which blocks honor 7.
if (fireShot(dispX+5,dispY+5+(info[(i*8)+5]*16),6,6,true) && inv == 30) {
stage6Untouched = false;
}
// info[3] packs the length in hundreds and the trigger phase below. It extends when animTick
// matches, to length-1 cells, then retracts to 0.
if ((info[(i*8)+3]%100) == animTick && info[(i*8)+4] == 0) {
info[(i*8)+4] = 1;
}
if (info[(i*8)+4] == 1) {
info[(i*8)+5]++;
if (info[(i*8)+5]==(info[(i*8)+3]/100)-1) {
info[(i*8)+4] = 2;
}
} else if (info[(i*8)+4] == 2) {
info[(i*8)+5]--;
if (info[(i*8)+5]==0) {
info[(i*8)+4] = 0;
}
}
if ((dispX <=-16)) {
releaseSprite(i);
return;
}
break;
case 44:
if (info[(i*8)+3]%10==1) {
if (canFire(dispX-8,dispY,16,8)) {
info[(i*8)+4] = 1;
} else
info[(i*8)+4] = 0;
if (info[(i*8)+4]== 1) {
pushDir = 1;
}
info[(i*8)+5] = 11;
info[(i*8)+1] -=4;
// The left limit is info[3]/100000 and the right limit (info[3]%100000)/10. The ones digit picks
// the mode: 1 one-way left, 0 back and forth, 2 right then sinking.
if (px<=info[(i*8)+3]%100000/10) {
spawnSprite(6,px,dispY+12,0,0,0);
releaseSprite(i);
return;
}
if ((dispX<=-16)) {
releaseSprite(i);
return;
}
} else if ((info[(i*8)+3]%10)%2==0) {
if (canFire(dispX-8,dispY,16,8)) {
info[(i*8)+4] = 1;
// The tens digit of info[5] goes to 1 on the first touch, keeping the direction bit. Until then
// modes 0 and 2 do not move.
info[(i*8)+5]&=1;
info[(i*8)+5]+=10;
} else info[(i*8)+4] = 0;
if (info[(i*8)+5]/10 == 1) {
if ((info[(i*8)+3]%10)==0) {
if (info[(i*8)+5]%10 == 0) {
if (info[(i*8)+4]== 1) {
pushDir = 0;
}
info[(i*8)+1] +=4;
if (px>=info[(i*8)+3]%100000/10) {
info[(i*8)+5] = 11;
}
if (dispX>=256) {
releaseSprite(i);
return;
}
} else if (info[(i*8)+5]%10 == 1) {
if (info[(i*8)+4]== 1) {
pushDir = 1;
}
info[(i*8)+1] -=4;
if (px<=info[(i*8)+3]/100000) {
info[(i*8)+5] = 10;
}
if ((dispX<=-16)) {
releaseSprite(i);
return;
}
}
} else if ((info[(i*8)+3]%10)==2) {
if (info[(i*8)+4] == 1) {
pushDir = 0;
}
info[(i*8)+1] +=4;
if (px>=info[(i*8)+3]%100000/10) {
info[(i*8)+2] +=4;
}
if ((dispX>=256) || dispY>=240) {
releaseSprite(i);
return;
}
}
}
}
if (fireShot(dispX-12,dispY+16,8,8,true) || fireShot(dispX+4,dispY+16,8,8,true)) {
if (inv < 30 && contactKills == 1) {
spawnSprite(6,px,dispY+12,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
if (hitByShots(px-15, dispY+1, 30,22,true)>=0) {
spawnSprite(6,px,dispY+12,0,0,0);
score+=500;
releaseSprite(i);
return;
}
break;
case 45:
// info[3] packs the height in tiles (ones), the grow mode (tens: 0 one tile per frame, 1 all at
// once) and a done flag (hundreds). The column is marked 2 in tileMap upward from its base.
if (info[(i*8)+3]/100==0) {
if (info[(i*8)+3]%100/10==0) {
info[(i*8)+4]++;
if (info[(i*8)+4]==info[(i*8)+3]%10) {
info[(i*8)+3] +=100;
}
} else if (info[(i*8)+3]%100/10==1) {
info[(i*8)+4] = info[(i*8)+3]%10;
info[(i*8)+3] +=100;
}
for (int y = 0; y<info[(i*8)+4]; y++) {
tileMap[(scrollX+dispX)/16*15+dispY/16-y] = 2;
}
}
fireShot(dispX-8,dispY-((info[(i*8)+4]-1)*16),24,(info[(i*8)+4]-1)*16,true);
if (hitByShots(px-16,dispY-((info[(i*8)+4]-1)*16),32,(info[(i*8)+4]-1)*16,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5] ==12) {
for (int z = 0; z<3+(info[(i*8)+3]%10/7); z++) {
spawnSprite(6,px,dispY-(z*32),0,0,0);
}
// On destruction the base tile becomes 1 and those above become 0.
for (int y = 0; y<info[(i*8)+3]%10; y++) {
if (y==0) tileMap[(scrollX+dispX)/16*15+dispY/16-y] = 1;
else tileMap[(scrollX+dispX)/16*15+dispY/16-y] = 0;
}
score+=500;
releaseSprite(i);
}
}
if (dispX<=-16) {
releaseSprite(i);
return;
}
break;
case 46:
if (bossState==1) {
info[(i*8)+4] = (info[(i*8)+4]+1)%120;
if (info[(i*8)+4]==info[(i*8)+3]%100) {
spawnSprite(22,px,py,0,-1*(1+Math.abs(rand.nextInt())%4),-24);
} else if (info[(i*8)+4]==info[(i*8)+3]%100-1) {
info[(i*8)+5] = 1;
} else info[(i*8)+5] = 0;
// Exposed for 26 frames of its 120-frame cycle, starting at its shot frame. Ten hits destroy it.
if (info[(i*8)+4]>=info[(i*8)+3]%100 && info[(i*8)+4]<=info[(i*8)+3]%100+25) {
info[(i*8)+5] = 2;
if (info[(i*8)+4]==info[(i*8)+3]%100+25) {
info[(i*8)+5] = 1;
}
if (hitByShots(px-9, dispY-9,18,18,true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=10) {
spawnSprite(6,px,dispY,0,0,0);
score+=2000;
releaseSprite(i);
return;
}
}
}
}
break;
case 47:
info[(i*8)+4] = (info[(i*8)+4]+1)%180;
if (info[(i*8)+4] == 40) {
// Every 180 frames, four type-0 walkers enter left of the view, 12 px apart, heading right.
spawnSprite(0,scrollX-12,176,0,1,0);
spawnSprite(0,scrollX-24,176,0,1,0);
spawnSprite(0,scrollX-36,176,0,1,0);
spawnSprite(0,scrollX-48,176,0,1,0);
}
if (hitByShots(px, dispY, 32,32,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5]>=20) {
spawnSprite(6,px+16,dispY+16,0,0,0);
spawnSprite(6,px+16,dispY+48,0,0,0);
score+=10000;
if (stage6Untouched) if (!isHonorUnlocked(7)) getHonor(7);
bossDefeated = true;
bossPhase = 0;
return;
}
}
break;
case 52:
if (info[(i*8)+3] > -1) {
info[(i*8)+4] ++;
// Becomes vulnerable after 30 frames or when the view sits at 16+(stage/3)*12. The threshold grows
// with scrollX: base 16 with scrollX 16 gives 12+12=24, so the 25th hit kills.
if ((info[(i*8)+4]>30 || scrollX==16+((stage/3)*12))) {
if (hitByShots(px-6,py-6,12,12,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>(12+((scrollX/(16+((stage/3)*12)))*12))) {
spawnSprite(6,px,py,0,0,0);
score+=500;
bonusCount--;
bossState = 0;
if ((stage == 1 && bossState == 0) || (stage == 3 && bonusCount%100 == 0)) {
prevScroll = 1;
}
info[(i*8)+3] = -1;
return;
}
}
}
}
break;
case 53:
// info[4] -1 marks it dead and freezes the counter.
if (info[(i*8)+4] > -1) {
info[(i*8)+4] ++;
}
if (info[(i*8)+4] > 15) {
info[(i*8)+5] = (info[(i*8)+5]+1)%30;
if ((playerState<5 || playerState == 8) && inv == 30 && info[(i*8)+5]==1) {
// Plain /4 truncates, so here direction d covers steps 4d to 4d+3 rather than the centred bands
// used by the if-chains.
spawnSprite(16,px,py+4,((aimAngle(dispX,dispY)+48)%64)/4,0,0);
}
if (hitByShots(px-6, py- 6, 12,12,true)>=0) {
info[(i*8)+3] ++;
if (info[(i*8)+3] > 8) {
score+=500;
if (stage == 1) {
type53Kills++;
if (type53Kills>=7) {
if (!isHonorUnlocked(2)) getHonor(2);
}
}
spawnSprite(6,px,py,0,0,0);
info[(i*8)+4] = -1;
return;
}
}
}
break;
case 54:
info[(i*8)+4] ++;
if (info[(i*8)+4] > 20) {
if (hitByShots(px-14,py-5,28,16,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>10) {
bossHealth++;
score+=500;
spawnSprite(6,px,py,0,0,0);
releaseSprite(i);
return;
}
}
}
break;
case 55:
info[(i*8)+4] = (info[(i*8)+4]+1)%60;
if (info[(i*8)+4] == 20) {
spawnSprite(61,px-10,py+5,11,1000,8);
spawnSprite(61,px+0,py+5,12,1000,8);
spawnSprite(61,px+10,py+5,13,1000,8);
}
if (info[(i*8)+4] >= 20 && info[(i*8)+4] <35) {
if (hitByShots(px-14,py-5,28,16,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>10) {
score+=1000;
spawnSprite(6,px,py,0,0,0);
releaseSprite(i);
return;
}
}
}
break;
case 56:
info[(i*8)+1] += 1-(info[(i*8)+3]<<1) <<2;
// Patrols 76..164 in steps of 4. x must differ from 76 by a multiple of 4 for it to turn.
if ((info[(i*8)+1]==164 || info[(i*8)+1]==76)) {
info[(i*8)+3] = (info[(i*8)+3]+1)%2;
}
info[(i*8)+5] = (info[(i*8)+5]+1)%40;
if ((playerState<5) &&
info[(i*8)+5]==3) {
int angle = 0;
angle = (aimAngle(dispX,dispY));
angle = (angle+48)%64;
if (angle>=30 && angle<34) {
spawnSprite(57,px,py+12,8,0,0);
} else if (angle>=34 && angle<38) {
spawnSprite(57,px,py+12,9,0,0);
} else if (angle>=38 && angle<42) {
spawnSprite(57,px,py+12,10,0,0);
} else if (angle>=42 && angle<46) {
spawnSprite(57,px,py+12,11,0,0);
} else if (angle>=46 && angle<50) {
spawnSprite(57,px,py+12,12,0,0);
} else if (angle>=50 && angle<54) {
spawnSprite(57,px,py+12,13,0,0);
} else if (angle>=54 && angle<58) {
spawnSprite(57,px,py+12,14,0,0);
} else if (angle>=58 && angle<62) {
spawnSprite(57,px,py+12,15,0,0);
} else if (angle>=62 || angle<2) {
spawnSprite(57,px,py+12,0,0,0);
}
}
if (hitByShots(px-12,py-12,24,24,true)>=0) {
info[(i*8)+4]++;
if (info[(i*8)+4]>=20) {
spawnSprite(6,px,py,0,0,0);
score+=10000;
bossDefeated = true;
bossPhase = 0;
return;
}
}
break;
case 57:
info[(i*8)+4] = (info[(i*8)+4]+1)%4;
info[(i*8)+1] += (6*sine[(4+info[(i*8)+3])%16])/256;
info[(i*8)+2] += (6*sine[(8+info[(i*8)+3])%16])/256;
if (dispX>-16 && dispX<256 && dispY<256) {
fireShot(dispX-10,dispY-10,20,20,true);
if (hitByShots(px-12,py-12,24,24,true)>=0) {
score+=200;
spawnSprite(6,px,py,0,0,0);
releaseSprite(i);
return;
}
} else {
releaseSprite(i);
return;
}
break;
case 58:
case 59:
// An 8-frame hop: y is 104 on frames 0 and 4, 96 on 1-3 and 112 on 5-7. It moves sideways only on
// frames 0-4.
info[(i*8)+4] = (info[(i*8)+4]+1)%8;
if ((info[(i*8)+4]>=1 && info[(i*8)+4] <=3)) {
info[(i*8)+2] = 96;
} else if ((info[(i*8)+4]>=5 && info[(i*8)+4] <=7)) {
info[(i*8)+2] = 112;
} else {
info[(i*8)+2] = 104;
}
if ((info[(i*8)+4]<5)) {
info[(i*8)+1] += 1-(info[(i*8)+3]<<1) <<2;
}
if (info[(i*8)+0] == 59 && info[(i*8)+4]==5 &&
((playerState<6) || playerState == 8) && inv == 30 && dispX>=88 && dispX<=152) {
spawnSprite(16,px,py-11,((aimAngle(dispX,dispY-11)+48)%64)/4,0,0);
}
if (hitByShots(px-8, py-17, 16,12,true)>=0) {
spawnSprite(5,px,py-12,0,0,0);
score+=500;
if (info[(i*8)+0] == 58) {
spawnSprite(7,px,py-8,info[(i*8)+5],px,0);
}
releaseSprite(i);
}
if (info[(i*8)+3] == 0) {
if (dispX>= 164) {
releaseSprite(i);
return;
}
}
if (info[(i*8)+3] == 1) {
if (dispX <= 76) {
releaseSprite(i);
return;
}
}
break;
case 60:
if (info[(i*8)+4] == 1) {
info[(i*8)+1] += 1-(info[(i*8)+3]<<1) <<2;
info[(i*8)+5] = (info[(i*8)+5]+1)%10;
if (info[(i*8)+5]==8 && (playerState<6 || playerState == 8) && inv == 30 && dispX>=88 && dispX <=152) {
spawnSprite(16,px,py-11,((aimAngle(dispX,dispY-11)+48)%64)/4,0,0);
}
} else {
info[(i*8)+5]++;
if (info[(i*8)+5]>=16 && info[(i*8)+5]<=20) {
if (info[(i*8)+5]==18 && ((playerState<6 || playerState == 8) && inv == 30 && dispX>=88 && dispX <=152)) {
spawnSprite(16,px,py-11,((aimAngle(dispX,dispY-11)+48)%64)/4,0,0);
}
if (info[(i*8)+5]==20) {
// info[3] holds a queue of directions as decimal digits. After the stop on frames 16-20 the next
// digit takes over.
info[(i*8)+3] = info[(i*8)+3]/10;
}
} else {
info[(i*8)+1] += 1-((info[(i*8)+3]%10)<<1) <<2;
}
}
if (hitByShots(px-8, py-20, 16,16,true)>=0) {
score+=500;
spawnSprite(5,px,py-12,0,0,0);
releaseSprite(i);
}
if (info[(i*8)+3] == 0) {
if (dispX>= 164) {
releaseSprite(i);
return;
}
}
if (info[(i*8)+3] == 1) {
if (dispX <= 76) {
releaseSprite(i);
return;
}
}
break;
case 62:
if (hitByShots(px-6, py- 6, 12,12,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>=30) {
// After 30 hits it becomes a type 52 whose info[4] of 31 is already past the 30-frame wait. Every
// tenth hit before that bumps info[4] and ends the frame.
spawnSprite(52,px,py,0,31,0);
releaseSprite(i);
return;
}
if (info[(i*8)+5]%10 == 0) {
info[(i*8)+4] ++;
return;
}
}
break;
case 63:
// 76-frame spread cycle: one missile on frames 0-17, then two spreading 2 px per frame to ±40 on
// 18-37, held at ±40 to 55, and closing from 56.
info[(i*8)+3] = (info[(i*8)+3]+1)%76;
info[(i*8)+4] = (info[(i*8)+4]+1)%80;
if (info[(i*8)+4] == 10 && playerState<6 && inv == 30) {
if (info[(i*8)+3]<=17) {
spawnSprite(64,px,py,12,0,0);
} else if (info[(i*8)+3]>=18 && info[(i*8)+3]<=37) {
spawnSprite(64,px-((info[(i*8)+3]-17)<<1),py,12,0,0);
spawnSprite(64,px+((info[(i*8)+3]-17)<<1),py,12,0,0);
} else if (info[(i*8)+3]>=38 && info[(i*8)+3]<=55) {
spawnSprite(64,px-40,py,12,0,0);
spawnSprite(64,px+40,py,12,0,0);
} else if (info[(i*8)+3]>=56) {
spawnSprite(64,px-((76-info[(i*8)+3])<<1),py,12,0,0);
spawnSprite(64,px+((76-info[(i*8)+3])<<1),py,12,0,0);
}
}
if (info[(i*8)+3]<=17 && hitByShots(px-12,py-12,24,24,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>=20) {
spawnSprite(6,px,py,0,0,0);
score+=5000;
// Each kill takes 10 from bossHealth, and the fight ends only when it lands exactly on 0, e.g. from
// 30 after three kills.
bossHealth-=10;
if (bossHealth == 0) {
if (stage3Untouched) if (!isHonorUnlocked(4)) getHonor(4);
bossDefeated = true;
bossPhase = 0;
}
releaseSprite(i);
return;
}
}
break;
case 64:
info[(i*8)+1] += (8*sine[(4+info[(i*8)+3])%16])/256;
info[(i*8)+2] += (8*sine[(8+info[(i*8)+3])%16])/256;
info[(i*8)+4] = (info[(i*8)+4]+1)%10;
if ((info[(i*8)+4]==5 || Math.abs(rand.nextInt())%4 == 0) && playerState<6 && inv == 30) {
info[(i*8)+5] = (aimAngle(dispX,dispY)+48)%64;
info[(i*8)+5] = info[(i*8)+5]/4;
// Turns one of 16 steps toward the player only when within two steps. The check runs on frame 5 of
// 10, plus a 1-in-4 random chance each frame.
int stepsOff = shortestWrap(info[(i*8)+3], info[(i*8)+5], 16);
if (stepsOff>-3 && stepsOff<3) {
if (stepsOff>0) {
info[(i*8)+3] = (info[(i*8)+3]+1)%16;
} else if (stepsOff<0) {
info[(i*8)+3] = (info[(i*8)+3]+15)%16;
}
}
}
if (fireShot(dispX-4,dispY-4,8,8,true) && inv == 30) {
stage3Untouched = false;
}
if (hitByShots(px-7, py-7, 14,14,true)>=0) {
score+=200;
spawnSprite(6,px,py,0,0,0);
releaseSprite(i);
}
if ((dispX>-8 && dispX<248) && (dispY>-8 && dispY<248)) {
break;
}
releaseSprite(i);
return;
default:
break;
}
}

    public void setNextTrack(int track) {
        // The value is held as the queued track; -1 means nothing is queued.
        nextTrack = track;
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

    public void playMusic(int track) {
        try {
            if (musicOn > 0) {
                try {
                    // Closing the previous player releases it before a new one replaces it. Events
                    // from a closed player no longer match the player field.
                    if (player != null) player.close();
                } catch (Exception e) {
                }

                try {
                    InputStream is;
                    // The resource name is "/s" followed by the track number. If loading fails,
                    // player may stay null or closed, and later calls fail silently inside their
                    // own try blocks.
                    player = Manager.createPlayer(is = getClass().getResourceAsStream("/s" + track), "audio/midi");
                    player.realize();
                    is.close();
                } catch (Exception e) {
                }

                try {
                    // Tracks 11 to 16 and 0 to 1 need the end-of-media callback. Tracks 4 to 9
                    // loop with no end. Any other number plays once and reports nothing.
                    if (track >= 11 && track <= 16) player.addPlayerListener(this);
                    else if (track >= 4 && track <= 9) player.setLoopCount(-1);
                    else if (track == 0 || track == 1) player.addPlayerListener(this);
                } catch (Exception e) {
                }

                // musicFinished is false while track 0 or 1 plays, until its end-of-media event.
                if (track == 0 || track == 1) musicFinished = false;
                try {
                    player.prefetch();
                    player.start();
                } catch (Exception e) {
                }

                // currentTrack is taken from the value queued by setNextTrack, not from track, and
                // playerUpdate tests currentTrack; the queue is then cleared to -1.
                currentTrack = nextTrack;
                nextTrack = -1;
            } else nextTrack = -1;
        } catch (Exception e) {
        }
    }

    public void playerUpdate(Player player, String event, Object object) {
        if (player == GameCanvas.player && event == PlayerListener.END_OF_MEDIA) {
            // When a track from 11 to 16 ends during state 7 with nothing queued, the current
            // stage's track is queued. Tracks 0 and 1 only raise musicFinished.
            if (currentTrack >= 11 && currentTrack <= 16 && nextTrack == -1 && gameState == 7) {
                setNextTrack(stageTracks[stage]);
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
        nameOffsetX = 45;
        hitTop = 20;
        hitWidth = 110;
        hitHeight = 200;

        marginX = 20;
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
        resetPending = true;

        rand = new Random(frameTime);
        navigator = new SmsPayScreen(this, curMidlet);
        moreGamesScreen = new MoreGamesScreen(this, curMidlet);

        try {
            // If any of these constructors throws, the exception is only printed, and uploadScreen and
            // rankingScreen may be left null.
            forumClient = new QQForum_2(curMidlet, Contra_I.display, this, -6, -7, getWidth(), getHeight());
            QQForum_2.setAgent(Integer.parseInt("004"), Integer.parseInt("133"), "");
            uploadScreen = new ScoreView(this);
            rankingScreen = new ConnectScreen(this);
        } catch (Exception err) {
            System.out.println(err.toString() + "" + "eeeeeeeeeeeeee");
        }
    }

    private void resetState() {
        prevFrameTime = System.currentTimeMillis();
        gameState = 10;
        bonusCount = 0;
        animTick = 0;
        currentTrack = -1;
        nextTrack = -1;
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
        lastKeyCode = keyCode;
        if (keyCode == Canvas.KEY_NUM1) inputFlags |= 0x2;
        if (keyCode == Canvas.KEY_NUM2) inputFlags |= 0x4;
        if (keyCode == Canvas.KEY_NUM3) inputFlags |= 0x8;
        if (keyCode == Canvas.KEY_NUM4) inputFlags |= 0x10;
        if (keyCode == Canvas.KEY_NUM5) inputFlags |= 0x20;
        if (keyCode == Canvas.KEY_NUM6) inputFlags |= 0x40;
        if (keyCode == Canvas.KEY_NUM7) inputFlags |= 0x80;
        if (keyCode == Canvas.KEY_NUM8) inputFlags |= 0x100;
        if (keyCode == Canvas.KEY_NUM9) inputFlags |= 0x200;
        if (keyCode == Canvas.KEY_POUND) inputFlags |= 0x400;
        if (keyCode == Canvas.KEY_STAR) inputFlags |= 0x800;

        // direction key
        if (getGameAction(keyCode) == Canvas.UP) inputFlags |= 0x1000;
        if (getGameAction(keyCode) == Canvas.LEFT) inputFlags |= 0x2000;
        // DOWN uses 0x8000 and RIGHT 0x4000, and keyReleased must clear the same bits. Bit 0x1 is
        // never set.
        if (getGameAction(keyCode) == Canvas.DOWN) inputFlags |= 0x8000;
        if (getGameAction(keyCode) == Canvas.RIGHT) inputFlags |= 0x4000;
        if (getGameAction(keyCode) == Canvas.FIRE) inputFlags |= 0x10000;

        if (gameState == 12 && !stateChanged) {
            fireKey = true;
            return;
        } else if (gameState == 105) {
            if (keyCode == -6) pendingCommand = 0;
            else if (keyCode == -7) pendingCommand = 1;
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                moveAchCursor(true);
                return;
            }
            if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                moveAchCursor(false);
                return;
            }
        } else if (gameState == 1 && !stateChanged) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fireKey = true;
            } else if (!fireKey) {
                if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                    // Adding 10 keeps the operand non-negative, so moving up from 0 wraps to 9
                    // instead of giving -1.
                    cycleIndex = (cycleIndex + 10 - 1) % 10;
                } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                    cycleIndex = (cycleIndex + 1) % 10;
                }
                if (!cheatUnlocked && furthestStage == 8) {
                    // Each key may match either by key code or by game action. On a miss the count
                    // restarts, and the same key is tested again as the start of a new sequence.
                    // sequenceIndex must never reach the length of keySequence, which equals
                    // MAX_CONTROL_KEY_NUM.
                    if (keyCode == keySequence[sequenceIndex] || getGameAction(keyCode) == keySequence[sequenceIndex]) {
                        sequenceIndex++;
                        if (sequenceIndex == MAX_CONTROL_KEY_NUM) {
                            cheatUnlocked = true;
                            sequenceIndex = 0;
                        }
                    } else {
                        sequenceIndex = 0;
                        if (keyCode == keySequence[sequenceIndex] || getGameAction(keyCode) == keySequence[sequenceIndex]) {
                            sequenceIndex++;
                        }
                    }
                }
            }
            if (keyCode == -6) {
                fireKey = true;
                return;
            }
        } else if (gameState == 3) {
            if (keyCode == Canvas.KEY_NUM6 || getGameAction(keyCode) == Canvas.RIGHT) {
                helpSecondPage = true;
            } else if (keyCode == Canvas.KEY_NUM4 || getGameAction(keyCode) == Canvas.LEFT) {
                helpSecondPage = false;
            }
            if (keyCode == -7) {
                gameState = 1;
                stateChanged = true;
                fireKey = false;
                // Dropping the reference to images[6] when leaving state 3 lets that image be
                // reclaimed.
                if (images[6] != null) {
                    images[6] = null;
                    return;
                }
            }
        } else if (gameState == 7 && !stateChanged) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fireKey = true;
            } else if (keyCode == Canvas.KEY_NUM0) {
                dropKey = true;
            }
            if (keyCode == -6) {
                // The left and right soft keys act only while bonus is non-negative, playerState
                // is below 6 and no boss has been defeated.
                if (bonus >= 0 && playerState < 6 && !bossDefeated) {
                    pauseRequested = true;
                    return;
                }
            } else if (keyCode == -7 && bonus >= 0 && playerState < 6 && !bossDefeated) {
                frozen = true;
                return;
            }
        } else if (gameState == 6 && !stateChanged) {
            if ((keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) && pauseCursor > 0) {
                pauseCursor--;
            }
            if ((keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) && pauseCursor < 5) {
                pauseCursor++;
            }
            if (pauseCursor == 0) {
                if (keyCode == -6 || keyCode == -7
                        || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            } else if (pauseCursor == 1) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    gameState = 101;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            } else if (pauseCursor == 2) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    forumClient.initForum();
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            } else if (pauseCursor == 3) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    // startConnect is called before the state changes, so it receives 6, the state
                    // to return to.
                    rankingScreen.startConnect(gameState);
                    gameState = 104;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            } else if (pauseCursor == 4) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    // Toggles between 1 and 0. With 0, playMusic starts nothing and only clears
                    // the queued track.
                    musicOn = (musicOn + 1) % 2;
                    return;
                }
                if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            } else if (pauseCursor == 5) {
                if (keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    buyMode = false;
                    gameState = 1;
                    stateChanged = true;
                    if (uploadPending) {
                        uploadPending = false;
                        // gameState is already 1 here, so the upload screen receives the main
                        // menu as its return state.
                        uploadScreen.init(0, gameState);
                        gameState = 103;
                        return;
                    }
                } else if (keyCode == -7) {
                    buyMode = false;
                    gameState = 7;
                    setNextTrack(stageTracks[stage]);
                    return;
                }
            }
        } else if (gameState == 2 && !stateChanged) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fireKey = true;
            } else if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                if (cycleIndex != 0) cycleIndex = 0;
            } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                if (cycleIndex != 2) cycleIndex = 2;
            }
            if (keyCode == -6) {
                fireKey = true;
                return;
            }
            if (keyCode == -7) {
                gameState = 1;
                stateChanged = true;
                fireKey = false;
                return;
            }
        } else if (gameState == 5 && !stateChanged) {
            if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                fireKey = true;
                return;
            }
        } else if (gameState == 11 && !stateChanged) {
            if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == Canvas.UP) {
                cShift = 0;
                if (levelCursor > 0) {
                    levelCursor--;
                    return;
                }
            } else if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == Canvas.DOWN) {
                cShift = 0;
                // levelCursor can rise only once furthestStage is at least 8, and it stops at 7.
                // With furthestStage 8, furthestStage - 1 is also 7.
                if (furthestStage >= 8 && levelCursor < 7 && levelCursor < furthestStage - 1) {
                    levelCursor++;
                    return;
                }
            } else if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == -6) {
                cShift = 0;
                stage = levelCursor;
                // Starting from any stage after the first sets startedMidway.
                if (stage > 0) startedMidway = true;
                gameState = 4;
                stateChanged = true;
                return;
            }
        } else if (gameState >= 100 && gameState <= 104) {
            // Soft key flags stay true until the matching keyReleased.
            if (keyCode == -6) selectPushed = true;
            else if (keyCode == -7) backPushed = true;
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
        if (keyCode == Canvas.KEY_NUM1) inputFlags &= ~0x2;
        if (keyCode == Canvas.KEY_NUM2) inputFlags &= ~0x4;
        if (keyCode == Canvas.KEY_NUM3) inputFlags &= ~0x8;

        if (keyCode == Canvas.KEY_NUM4) inputFlags &= ~0x10;
        if (keyCode == Canvas.KEY_NUM5) inputFlags &= ~0x20;
        if (keyCode == Canvas.KEY_NUM6) inputFlags &= ~0x40;

        if (keyCode == Canvas.KEY_NUM7) inputFlags &= ~0x80;
        if (keyCode == Canvas.KEY_NUM8) inputFlags &= ~0x100;
        if (keyCode == Canvas.KEY_NUM9) inputFlags &= ~0x200;

        if (keyCode == Canvas.KEY_POUND) inputFlags &= ~0x400;
        if (keyCode == Canvas.KEY_STAR) inputFlags &= ~0x800;

        //direction key
        if (getGameAction(keyCode) == Canvas.UP) inputFlags &= ~0x1000;
        if (getGameAction(keyCode) == Canvas.LEFT) inputFlags &= ~0x2000;
        if (getGameAction(keyCode) == Canvas.DOWN) inputFlags &= ~0x8000;
        if (getGameAction(keyCode) == Canvas.RIGHT) inputFlags &= ~0x4000;
        if (getGameAction(keyCode) == Canvas.FIRE) inputFlags &= ~0x10000;

        // The soft key flags are cleared only while still in states 100 to 104. If the state
        // changed while a key was held, the flag stays set.
        if( gameState>=100 && gameState<=104 ) {
                if(keyCode == -6)
                        selectPushed = false;
                else if(keyCode == -7)
                        backPushed = false;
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

//****************************************************************************
//画界面
	public synchronized void paint(Graphics g)
	{
		// The static draw helpers and getCanvasGraphics use this field, so it is set from the
		// current Graphics before any drawing.
		canvasGraphics = g;
		canvasGraphics.setFont(font);
		try
		{
			if (firstPaint)
			{
				canvasGraphics = g;
				firstPaint = false;
			}
			if (resetPending)
			{
				resetState();
				resetPending = false;
			}
			if (nextTrack >= 0)
			{
				stopMusicIfActive();
				playMusic(nextTrack);
			}
			// Splash screens 9 and 10 clear to white; all others clear to black.
			if (gameState != 9 && gameState != 10)
			{
				canvasGraphics.setColor(0, 0, 0);
			}
			else
			{
				canvasGraphics.setColor(255, 255, 255);
			}
			canvasGraphics.setClip(0, 0, screenW, screenH);
			// offsetX + (0 - offsetX) is 0, so the whole screen is cleared, not just the 240 x 240
			// play area.
			canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + (0 - offsetY), screenW, screenH);

			switch (gameState)
			{
			case 1: //**********************************************************************************主界面
			{
				if (stateChanged)
				{
					setNextTrack(0);
					// Images 6..25 are dropped and garbage-collected before the menu images 0..5
					// load, so the previous screen's images are released first.
					for (int i = 6; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 0; i <= 5; i++)
					{
						loadImage(i, 0);
					}
					cycleIndex = 0;
					stagesCleared = 0;
					stage = 0;
					bonus = 5;
					score = 0;
					respawnCostsLife = true;
					keepWeapon = false;
					cheatUnlocked = false;
					sequenceIndex = 0;
					accessRecord(false, "CONTRA_I", highScore);
					animTick = 0;
					bonusCount = 0;
					fireKey = false;
					stateChanged = false;

					try
					{
						if (gameCenterImage == null)
						{
							gameCenterImage = Image.createImage("/qqGameCenter.png");
						}
					}
					catch (Exception Ex)
					{
						System.out.println(Ex.toString() + "" + "");
					}
					popupTimer = 0;
				}
				canvasGraphics.drawImage(images[0], offsetX + 46, offsetY + 7, Graphics.LEFT | Graphics.TOP);
				// Items slide in by 8 pixels per step of iconPositions. Value 6 puts the cursor at
				// x 56, and value 2 puts it at 56 + 32 = 88.
				canvasGraphics.drawImage(images[3], offsetX + (56 + 8 * (6 - iconPositions[cycleIndex])), offsetY + (58 + cycleIndex * 16), Graphics.LEFT | Graphics.TOP);
				if (cycleIndex != 0 || !fireKey || animTick / 2 % 2 == 0)
				{
					drawImageAt(5, 75 + 8 * (6 - iconPositions[0]), 60, 32, 13, 0, 0);
				}
				drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[1]), 76, 94, 13, 0, 0);
				drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[2]), 92, 94, 13, 0, 26);
				drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[3]), 108, 94, 13, 0, 39);
				drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[4]), 124, 94, 13, 0, 13);
				drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[5]), 140, 94, 13, 0, 52);
				//*************************通关后开启
				if (gameCleared > 0)
				{
					drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[6]), 156, 94, 13, 0, 65);
				}
				else
				{
					drawImageRegion(gameCenterImage, 75 + 8 * (6 - iconPositions[6]), 156, 94, 13, 0, 78);
					if (popupTimer > 0)
					{
						canvasGraphics.setClip(offsetX, offsetY, 240, 240);
						canvasGraphics.setColor(0xffffff);
						canvasGraphics.drawString("通关后开启", screenW / 2, offsetY + 240, Graphics.BOTTOM | Graphics.HCENTER);
						popupTimer--;
					}
				}
				drawImageAt(5, 75 + 8 * (6 - iconPositions[7]), 172, 32, 13, 32, 0);
				drawImageAt(5, 75 + 8 * (6 - iconPositions[8]), 188, 32, 13, 64, 0);
				drawImageAt(5, 75 + 8 * (6 - iconPositions[9]), 204, 32, 13, 96, 0);
				drawImageAt(5, 2, 240, 32, 13, 80, 13);//功能键
				//***************************************************************按键功能
				if (fireKey)
				{
					switch (cycleIndex)
					{
					case 0: //开始游戏
						// Start is held while music still plays. fireKey stays set, so bonusCount
						// rises each frame below, and after 100 frames the game starts anyway.
						if (!musicFinished && bonusCount <= 100)
						{
							break;
						}
						for (int i = 0; i < 5; i++)
						{
							images[i] = null;
						}
						System.gc();
						if (cheatUnlocked)
						{
							bonus = 30;
							if (gameCleared == 0)
							{
								startWeapon = 0;
							}
							sequenceIndex = 0;
							cheatUnlocked = false;
						}
						fireKey = false;
						challengeMode = false;
						gameState = 11;
						stateChanged = true;
						popupTimer = 0;
						break;
					case 1: //论坛
						fireKey = false;
						stateChanged = true;
						forumClient.initForum();
						break;
					case 2:
						fireKey = false;
						stateChanged = true;
						rankingScreen.startConnect(gameState);
						gameState = 104;
						break;
					case 3:
						fireKey = false;
						navigator.openUrl();
						midlet.notifyDestroyed();
						break;
					case 4: //游戏设置
						fireKey = false;
						stateChanged = true;
						moreGamesScreen.loadGameList();
						gameState = 102;
						break;
					case 5:
						fireKey = false;
						stateChanged = true;
						gameState = 105;
						break;
					case 6: //挑战模式，通关后开启
						fireKey = false;
						if (gameCleared > 0)
						{
							challengeMode = true;
							bonus = 1;
							if (musicFinished)
							{
								for (int i = 0; i < 5; i++)
								{
									images[i] = null;
								}
								System.gc();
								stage = 0;
								gameState = 4;
								stateChanged = true;
								popupTimer = 0;
							}
							break;
						}
						// The locked hint shows for 10 frames, counting down where it is drawn.
						popupTimer = 10;
						break;
					case 7:
						fireKey = false;
						fireKey = false;
						stateChanged = true;
						gameState = 2;
						break;
					case 8: //帮助
						fireKey = false;
						gameState = 3;
						helpSecondPage = false;
						helpOffset = 0;
						stateChanged = true;
						fireKey = false;
						if (images[6] == null)
						{
							images[6] = Image.createImage("/p46");
						}
						break;
					case 9: //结束游戏
						fireKey = false;
						stopMusicIfActive();
						destroyRequested = true;
						fireKey = false;
						break;
					default:
						break;
					}
					bonusCount++;
				}
				animTick = (animTick + 1) % 8;
				break;
			}
			case 2:
			{
				if (stateChanged)
				{
					cycleIndex = 0;
					stateChanged = false;
				}
				canvasGraphics.drawImage(images[3], offsetX + 42, offsetY + (62 + 43 * cycleIndex), Graphics.LEFT | Graphics.TOP);
				drawImageAt(5, 105, 16, 32, 13, 32, 0);
				drawImageAt(5, 62, 64, 32, 13, 48, 13);
				drawImageAt(5, 161, 64, 16, 13, 0, 13 * (1 - musicOn));
				drawImageAt(5, 62, 150, 32, 13, 16, 13);
				drawImageAt(5, 2, 240, 32, 13, 80, 13);
				drawImageAt(5, 204, 240, 32, 13, 16, 13);
				if (fireKey)
				{
					lastKeyCode = 0;
					if (cycleIndex == 0)
					{
						// musicOn toggles between 0 and 1. At 0, music is stopped and marked
						// finished, so the wait at start no longer holds.
						musicOn = (musicOn + 1) % 2;
						if (musicOn == 0)
						{
							stopMusicIfActive();
							musicFinished = true;
						}
					}
					else if (cycleIndex == 1)
					{
						if (gameCleared == 1)
						{
							// The second option cycles through 0..4 only once the game has been
							// cleared.
							savedPattern = (savedPattern + 1) % 5;
							chainState = savedPattern;
						}
					}
					// 返回
					else
					{
						accessRecord(false, "CONTRA_I", highScore);
						gameState = 1;
						stateChanged = true;
					}
					fireKey = false;
				}
				break;
			}
			case 3: //****************************************************************************帮助
			{
				if (stateChanged)
				{
					bonusCount = 0;
					cycleIndex = 0;
					stateChanged = false;
				}
				if (fireKey)
				{
					lastKeyCode = 0;
					gameState = 1;
					stateChanged = true;
					fireKey = false;
				}
				if (!helpSecondPage)
				{
					canvasGraphics.drawImage(images[4], offsetX + 0, offsetY + (bonusCount - 10), Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					canvasGraphics.drawImage(images[6], offsetX + 0, offsetY + 0, Graphics.LEFT | Graphics.TOP);
				}
				canvasGraphics.setColor(0, 0, 0);
				canvasGraphics.setClip(0, 0, screenW, screenH + 40);
				canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + 224, screenW, offsetY + 40);
				drawImageAt(5, 204, 240, 32, 13, 16, 13);
				break;
			}
			case 4: //****************************************************************************过渡画面
			{
				if (stateChanged)
				{
					if (stage == 0)
					{
						frameCounter = -1;
					}
					bonusCount = 0;
					if (images[5] != null)
					{
						images[5] = null;
					}
					for (int i = 9; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 6; i <= 8; i++)
					{
						loadImage(i, 0);
					}
					stateChanged = false;
				}
				bonusCount++;
				if (bonusCount >= 32)
				{
					gameState = 8;
					stateChanged = true;
				}
				canvasGraphics.drawImage(images[8], offsetX + 60, offsetY + 80, Graphics.LEFT | Graphics.TOP);
				drawImageAt(7, 76, 85, 8, 8, 80, 0);
				drawNumber(bonus, 92, 85, 2);
				drawImageAt(6, 60, 57, 32, 13, 160, 0);
				drawImageAt(6, 60, 105, 48, 13, 128, 0);
				drawImageAt(6, 60, 129, 16, 13, 256, 0);
				// Each stage digit is 16 pixels wide in the sheet. Names are 64 pixels wide with 4
				// per row, so stage 5 is taken from (64, 26).
				drawImageAt(6, 76, 129, 16, 13, stage * 16, 0);
				drawImageAt(6, 92, 129, 16, 13, 256, 13);
				drawImageAt(6, 60, 152, 64, 13, stage % 4 * 64, 13 + stage / 4 * 13);
				// The scores blink, shown for 4 frames and hidden for 4.
				if (bonusCount / 4 % 2 == 0)
				{
					drawNumber(score, 128, 59, 7);
					drawNumber(highScore, 128, 107, 7);
				}
				break;
			}
			case 5: //**********************************************************************游戏结束画面
			{
				if (stateChanged)
				{
					animTick = 0;
					for (int i = 8; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 6; i <= 7; i++)
					{
						loadImage(i, 0);
					}
					setNextTrack(1);
					bonusCount = 0;
					fireKey = false;
					stateChanged = false;
				}
				drawImageAt(6, 60, 57, 32, 13, 160, 0);
				drawImageAt(6, 60, 105, 48, 13, 128, 0);
				drawImageAt(6, 60, 152, 64, 13, 192, 0);
				drawImageAt(6, 60, 200, 48, 13, 256, 26);
				drawImageAt(6, 108, 200, 32, 13, 272, 13);
				//**********************************************************最高分
				if (animTick / 4 % 2 == 0)
				{
					drawNumber(score, 128, 59, 7);
					drawNumber(highScore, 128, 107, 7);
				}
				if (fireKey)
				{
					if (musicFinished || bonusCount > 100)
					{
						gameState = 1;
						stateChanged = true;
						fireKey = false;
						if (honorPopupOn)
						{
							honorPopupOn = false;
							popupTimer = 0;
						}
						accessRecord(false, "CONTRA_I", highScore);
						if (uploadPending)
						{
							uploadPending = false;
							uploadScreen.init(0, gameState);
							gameState = 103;
							break;
						}
					}
					bonusCount++;
				}
				animTick = (animTick + 1) % 8;
				break;
			}
			case 6: //**********************************************************************暂停菜单
			{
				if (stateChanged)
				{
					stateChanged = false;
					if (images[5] == null)
					{
						loadImage(5, 0);
					}
				}
				canvasGraphics.drawImage(images[8], offsetX + 68, offsetY + (60 + pauseCursor * 20), Graphics.LEFT | Graphics.TOP);
				drawImageAt(9, 89, 60, 64, 13, 0, 0);
				drawImageAt(9, 89, 80, 64, 13, 176, 0);
				drawImageRegion(gameCenterImage, 89, 100, 94, 13, 0, 0);
				drawImageRegion(gameCenterImage, 89, 120, 64, 13, 0, 26);
				drawImageAt(5, 89, 140, 32, 13, 48, 13);
				drawImageAt(5, 161, 140, 16, 13, 0, 13 * (1 - musicOn));
				drawImageAt(9, 89, 160, 80, 13, 96, 0);
				drawImageAt(9, 2, 240, 32, 13, 64, 0);
				drawImageAt(9, 204, 240, 32, 13, 96, 0);

				if (pauseRequested)
				{
					setNextTrack(stageTracks[stage]);
					gameState = 7;
					buyMode = false;
					pauseRequested = false;
					inputFlags = 0;
					gameState2Flag = false;
				}
				break;
			}
			case 7: //***********************************************************************游戏画面
			{
				//***************************键盘功能组合
				actionMask = 0;

				// Each direction is accepted from two bits of inputFlags, and each diagonal bit
				// sets both of its directions. The action bits are 1 left, 2 up, 4 right, 8 down
				// and 16 fire.
				keyState = inputFlags;

				//上
				if ((keyState & 0x0004) != 0 || (keyState & 0x1000) != 0)
				{
					actionMask |= 0x0002;
				}
				//左
				if ((keyState & 0x0010) != 0 || (keyState & 0x2000) != 0)
				{
					actionMask |= 0x0001;
				}
				//右
				if ((keyState & 0x0040) != 0 || (keyState & 0x4000) != 0)
				{
					actionMask |= 0x0004;
				}
				//下
				if ((keyState & 0x0100) != 0 || (keyState & 0x8000) != 0)
				{
					actionMask |= 0x0008;
				}
				//上左
				if ((keyState & 0x0002) != 0)
				{
					actionMask |= 0x0002;
					actionMask |= 0x0001;
				}
				//上右
				if ((keyState & 0x0008) != 0)
				{
					actionMask |= 0x0002;
					actionMask |= 0x0004;
				}
				//下左
				if ((keyState & 0x0080) != 0)
				{
					actionMask |= 0x0008;
					actionMask |= 0x0001;
				}
				//下右
				if ((keyState & 0x0200) != 0)
				{
					actionMask |= 0x0008;
					actionMask |= 0x0004;
				}
				//射击
				if ((keyState & 0x20) != 0 || (keyState & 0x10000) != 0)
				{
					actionMask |= 0x0010;
				}
				// Opposite directions pressed together cancel each other, so later code never sees
				// up with down or left with right.
				if ((actionMask & 0x0002) != 0 && (actionMask & 0x0008) != 0)
				{
					actionMask &= ~0x0002;
					actionMask &= ~0x0008;
				}
				if ((actionMask & 0x0001) != 0 && (actionMask & 0x0004) != 0)
				{
					actionMask &= ~0x0001;
					actionMask &= ~0x0004;
				}
				//***************************爆炸弹
				if (((keyState & 0x400) != 0 || (keyState & 0x800) != 0) && inv >= 30 && achievementCount > 0)
				{
					achievementCount--;
					inv = -180;
					accessRecord(false, "CONTRA_I", highScore);
				}
				//*************************碰撞
				int waterTransition = 0;
				if (playerState == 2)
				{
					int tile;
					if (stage == 2)
					{
						// Stage 2 scrolls vertically, so the map coordinate is scrollX + playerY and
						// playerX goes in the second argument. Every other stage passes the
						// horizontal map position first.
						tile = getCollision(scrollX + playerY, playerX, 1, -1, -1);
					}
					else
					{
						// scrollX is rounded down to a multiple of 8 before adding playerX, so
						// collision is sampled on the 8-pixel grid. For scrollX 1234 and playerX
						// 120 the map x is 1232 + 120 = 1352.
						tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 1, -1, -1);
					}
					// Falling and water checks need pushDir at -1. While it is 0 or 1, the
					// player is set to standing instead.
					if (tile < 0 && pushDir <= -1)
					{
						playerY += 8;
						// Falling past y 240 starts the death state 6 from its first step.
						if (playerY >= 240)
						{
							playerState = 6;
							stateTimer = 1;
						}
					}
					else if (tile % 2 != 1 && pushDir <= -1)
					{
						if (tile == 4)
						{
							playerState = 4;
							waterTransition = 2;
						}
					}
					else
					{
						playerState = 0;
					}
				}
				else if (playerState == 3)
				{
					if (stateTimer <= 9)
					{
						if (stateTimer < 8)
						{
							if (stage == 2)
							{
								if (playerY >= 120)
								{
									playerY -= 8;
								}
								else if (scrollX > stageWidths[stage])
								{
									scrollX -= 8;
								}
							}
							else if (stage == 5 || stage == 6)
							{
								if (getCollision(scrollX - scrollX % 8 + playerX, playerY, 4, -1, -1) != 2)
								{
									playerY -= 8;
								}
							}
							else
							{
								playerY -= 8;
							}
						}
						stateTimer++;
					}
					else if (stage == 1 || stage == 3)
					{
						// In stages 1 and 3 the floor is at 176, or at 216 when the room value
						// tileMap[scrollX] is 4..7 (176 + 4 / 4 * 40).
						if (playerY >= 176 + tileMap[scrollX] / 4 * 40)
						{
							playerState = 0;
							stateTimer = 0;
						}
						else
						{
							playerY += 8;
						}
					}
					else
					{
						int tile;
						if (stage == 2)
						{
							tile = getCollision(scrollX + playerY, playerX, 1, -1, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 1, -1, -1);
						}
						if (tile < 0 && pushDir <= -1)
						{
							playerY += 8;
							if (playerY >= 240)
							{
								playerState = 6;
								stateTimer = 1;
							}
						}
						else if (tile % 2 != 1 && pushDir <= -1)
						{
							if (tile == 4)
							{
								playerState = 4;
								waterTransition = 2;
							}
						}
						else
						{
							playerState = 0;
						}
					}
				}
				else if (playerState == 6)
				{
					if (stage != 1 && stage != 3)
					{
						int tile;
						if (stage == 2)
						{
							tile = getCollision(scrollX + playerY, playerX, 1, facing, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 1, facing, -1);
						}
						if (tile != 30)
						{
							if (facing == 0)
							{
								if (playerX > 16)
								{
									playerX -= 4;
								}
							}
							else if (stage == 2)
							{
								if (playerX < 224)
								{
									playerX += 4;
								}
							}
							else if (playerX < 120)
							{
								playerX += 4;
							}
							else if (scrollX < stageWidths[stage])
							{
								scrollX += 4;
							}
							else if (playerX < 208)
							{
								playerX += 4;
							}
						}
					}
					// A pause request pending when the death sequence starts with no lives left is
					// dropped.
					if (stateTimer == 1 && bonus == 0)
					{
						pauseRequested = false;
					}
					if (stage != 1 && stage != 3)
					{
						if (stateTimer <= 4)
						{
							if (stateTimer < 3)
							{
								playerY -= 8;
							}
							stateTimer++;
						}
						else
						{
							int tile;
							if (stage == 2)
							{
								tile = getCollision(scrollX + playerY, playerX, 1, -1, -1);
							}
							else
							{
								tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 1, -1, -1);
							}
							if (tile % 2 == 1)
							{
								playerState = 7;
								stateTimer = 0;
							}
							else
							{
								playerY += 8;
								// Falling past y 264, below the 240-pixel play area, makes the
								// same respawn call as the end of state 7.
								if (playerY > 264) //********************************掉落重开
								{
									respawnCostsLife = true;
									tick();
								}
							}
						}
					}
					else if (stateTimer <= 6)
					{
						if (stateTimer < 5)
						{
							playerY -= 8;
						}
						stateTimer++;
					}
					else if (playerY >= 176 + tileMap[scrollX] / 4 * 40)
					{
						playerState = 7;
						stateTimer = 0;
					}
					else
					{
						playerY += 8;
					}
				}
				else if (playerState == 7)
				{
					// After 20 frames in state 7, tick() is called with respawnCostsLife set.
					stateTimer++;
					if (stateTimer > 20)
					{
						respawnCostsLife = true;
						tick();
					}
				}
				else if (playerState == 8)
				{
					stateTimer++;
					if (stateTimer > 12)
					{
						playerState = 0;
						stateTimer = 0;
					}
				}
				else if (playerState == 9)
				{
					if (stateTimer < 12)
					{
						// In state 9, playerX is interpolated from the start x saved in
						// bossHealth. A start of 40 gives 40 + (67 - 22) * 11 / 35 = 54 at
						// stateTimer 11. A start of 120 stays at 120, since 120 * 9 / 16 = 67.
						// bossHealth holds this position only until the step ends and is then
						// zeroed.
						playerX = bossHealth + (67 - bossHealth * 9 / 16) * stateTimer / 35;
						playerY -= 2;
						stateTimer++;
					}
					else
					{
						scrollX++;
						playerX = bossHealth;
						bossHealth = 0;
						// A room value that is a multiple of 4 ends the advance with a short
						// landing jump (state 3 at timer 3). Otherwise the player is placed on the
						// floor and canAdvance is set for the next advance.
						if (tileMap[scrollX] % 4 == 0)
						{
							playerState = 3;
							stateTimer = 3;
							canAdvance = false;
							bossState = -1;
							bonusCount = -1;
							canSpawn = true;
						}
						else
						{
							playerState = 0;
							stateTimer = 0;
							playerY = 176;
							canAdvance = true;
							clearSprites(1);
						}
					}
				}
				int moving = 0;
				if (stage == 1 || stage == 3)//********************根据关卡不同赋予角度
				{
					angleIndex = 2;
				}
				else
				{
					// Angle indices go in eighth turns from 0 (right): 1 up-right, 2 up, 3
					// up-left, 4 left, 5 down-left, 6 down, 7 down-right. facing is 0 when
					// facing right and 1 when facing left, so shifting it by 2 gives 0 or 4.
					// Stages 1 and 3 always aim up (2).
					angleIndex = facing << 2;
				}
				if (playerState <= 5 && !bossDefeated)
				{
					int canAim = 1;
					if (fireKey && stateTimer == 0)
					{
						if (playerState == 0)
						{
							playerState = 3;
							if (stage == 2)
							{
								stateTimer = 2;
							}
							else
							{
								stateTimer = 1;
							}
						}
						else if (playerState == 1 && stage != 1 && stage != 3)
						{
							int tile;
							if (stage == 2)
							{
								tile = getCollision(scrollX + playerY, playerX, 2, -1, -1);
							}
							else
							{
								tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 2, -1, -1);
							}
							if (tile == 3)//*********************************下落
							{
								playerState = 2;
								playerY += 8;
							}
						}
					}
					if (dropKey && stateTimer == 0 && playerState == 0 && stage != 1 && stage != 3)
					{
						int tile;
						if (stage == 2)
						{
							tile = getCollision(scrollX + playerY, playerX, 2, -1, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 2, -1, -1);
						}
						if (tile == 3)
						{
							playerState = 2;
							playerY += 8;
						}
					}
					fireKey = false;
					dropKey = false;
					if (playerState == 1)
					{
						playerState = 0;
					}
					// === 左右键 ===
					if ((actionMask & 0x0001) != 0)//左
					{
						facing = 1;
						moving = 1;
						// While down is held, horizontal movement is blocked when swimming (state
						// 4), and on stages 1 and 3 in any room whose value is not 4.
						if ((actionMask & 0x0008) == 0 || playerState != 4 && (stage != 1 && stage != 3 || tileMap[scrollX] == 4))
						{
							if (stage != 1 && stage != 3)
							{
								int tile;
								if (stage == 2)
								{
									tile = getCollision(scrollX + playerY, playerX, 0, facing, playerState);
								}
								else
								{
									tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 0, facing, playerState);
								}
								// Tile 100 under a standing player with no conveyor push starts a
								// fall. Negative tiles and tile 20 block the step.
								if (tile == 100 && playerState == 0 && pushDir == -1)
								{
									playerState = 2;
								}
								if (tile >= 0 && tile != 20)
								{
									if (tile == 4 && playerState == 0)
									{
										playerState = 4;
										waterTransition = 2;
									}
									else if (tile == 1 && playerState == 4)
									{
										playerState = 0;
										waterTransition = 1;
									}
									if (playerX > 12)
									{
										playerX -= 4;
									}
								}
							}
							else if (playerX > 44 - tileMap[scrollX] / 4 * 12)
							{
								playerX -= 4;
							}
							angleIndex = 4;
							if ((actionMask & 0x0002) != 0 && (stage != 1 && stage != 3 || tileMap[scrollX] == 4))
							{
								angleIndex = 3;
								canAim = 0;
							}
							else if ((actionMask & 0x0008) != 0 && playerState != 4 && stage != 1 && stage != 3)
							{
								angleIndex = 5;
								canAim = 0;
							}
						}
					}
					else if ((actionMask & 0x0004) != 0)//右
					{
						facing = 0;
						moving = 1;
						if ((actionMask & 0x0008) == 0 || playerState != 4 && (stage != 1 && stage != 3 || tileMap[scrollX] == 4))
						{
							if (stage != 1 && stage != 3)
							{
								int tile;
								if (stage == 2)
								{
									tile = getCollision(scrollX + playerY, playerX, 0, facing, playerState);
								}
								else
								{
									tile = getCollision(scrollX - scrollX % 8 + playerX, playerY, 0, facing, playerState);
								}
								if (tile == 100 && playerState == 0 && pushDir == -1)
								{
									playerState = 2;
								}
								if (tile >= 0 && tile != 20)
								{
									if (tile == 4 && playerState == 0)
									{
										playerState = 4;
										waterTransition = 2;
									}
									else if (tile == 1 && playerState == 4)
									{
										playerState = 0;
										waterTransition = 1;
									}
									if (stage == 2)
									{
										if (playerX < 228)
										{
											playerX += 4;
										}
									}
									else if (playerX < 120)
									{
										playerX += 4;
									}
									else if (scrollX < stageWidths[stage])
									{
										scrollX += 4;
									}
									else if (playerX < 208)
									{
										playerX += 4;
									}
								}
							}
							else if (playerX < 196 + tileMap[scrollX] / 4 * 12)
							{
								playerX += 4;
							}
							angleIndex = 0;
							if ((actionMask & 0x0002) != 0 && (stage != 1 && stage != 3 || tileMap[scrollX] == 4))
							{
								angleIndex = 1;
								canAim = 0;
							}
							else if ((actionMask & 0x0008) != 0 && playerState != 4 && stage != 1 && stage != 3)
							{
								angleIndex = 7;
								canAim = 0;
							}
						}
					}
					//下
					if ((actionMask & 0x0008) != 0 && canAim != 0 && (stage != 1 && stage != 3 || (stage == 1 || stage == 3) && tileMap[scrollX] < 4))
					{
						if (playerState == 0)
						{
							playerState = 1;
						}
						else if (playerState == 4)
						{
							playerState = 5;
						}
						else if (playerState == 3 && stage != 1 && stage != 3)
						{
							angleIndex = 6;
						}
					}
					//上
					else if ((actionMask & 0x0002) != 0 && canAim != 0)
					{
						if (stage != 1 && stage != 3)
						{
							angleIndex = 2;
						}
						else if (playerState == 0 && tileMap[scrollX] == 0 && !canAdvance)
						{
							playerState = 8;
							stateTimer = 1;
						}
						else if (playerState == 0 && canAdvance)
						{
							playerState = 9;
							stateTimer = 1;
							bossHealth = playerX;
							canAdvance = false;
						}
					}
				}
				//******************************************************************************传送带
				if (stage == 2 || stage == 6)
				{
					if (pushDir == 1)
					{
						if (stage == 2)
						{
							playerX -= 4;
						}
						else if (getCollision(scrollX - scrollX % 8 + playerX, playerY, 4, -1, -1) != 2 || playerState == 1)
						{
							if (playerX > 8)
							{
								playerX -= 4;
							}
						}
					}
					else if (pushDir == 0)
					{
						if (stage == 2)
						{
							playerX += 4;
						}
						else if (getCollision(scrollX - scrollX % 8 + playerX, playerY, 4, -1, -1) != 2 || playerState == 1)
						{
							if (playerX < 120)
							{
								playerX += 4;
							}
							else if (scrollX < stageWidths[stage])
							{
								scrollX += 4;
							}
							else if (playerX < 208)
							{
								playerX += 4;
							}
						}
					}
					// The conveyor push in pushDir is consumed once per frame. Only 0 (right)
					// and 1 (left) move the player.
					pushDir = -1;
				}
				//关卡背景上色
				if (!bossDefeated || bossPhase <= 131)
				{
					if (stage == 0 && scrollX < 1728)
					{
						fillColorRect(0, 180, 240, 60, 0, 115, 239);
					}
					else if (stage == 5 && scrollX >= 3024)
					{
						int red, green, blue;
						if (animTick % 4 == 0)
						{
							red = 255;
							green = 119;
							blue = 99;
						}
						else if (animTick % 4 == 2)
						{
							red = 167;
							green = 0;
							blue = 0;
						}
						else
						{
							red = 219;
							green = 43;
							blue = 0;
						}
						// The red area starts at map x 3264 and widens as the view scrolls. At
						// scrollX 3100 it starts at screen x 164 with width 76.
						fillColorRect(3264 - scrollX, 64, scrollX + 240 - 3264, 144, red, green, blue);
					}
					else if (stage == 7 && scrollX >= 2448)
					{
						int red, green, blue;
						if (bossHealth == 1)
						{
							red = 71;
							green = 0;
							blue = 159;
						}
						else
						{
							red = 0;
							green = 131;
							blue = 139;
						}
						fillColorRect(2688 - scrollX, 48, scrollX + 240 - 2688, 144, red, green, blue);
						fillColorRect(2688 - scrollX, 80, 16, 80, 0, 0, 0);
						fillColorRect(2704 - scrollX, 96, 16, 48, 0, 0, 0);
						fillColorRect(2736 - scrollX, 96, 32, 32, 0, 0, 0);
					}
					if (stage == 2)
					{
						int rows = 16;
						// Stage 2 scrolls vertically over a grid 15 tiles wide, and mapSizes[2]
						// = 2040 bytes is 136 rows. At the start position 1936 the top row is 121,
						// and 16 rows would reach row 136, one past the end. So only 15 rows are
						// drawn there, and also at the top (scrollX 0).
						if (scrollX == stageWidths[stage] || scrollX == 1936)
						{
							rows = 15;
						}
						for (int row = 0; row < rows; row++)
						{
							for (int col = 0; col < 15; col++)
							{
								// Tile bytes are read as 0..255 and index a sheet 15 tiles wide.
								// Value 47 is drawn from (47 % 15 * 16, 47 / 15 * 16) = (32, 48).
								// Value 0 is empty and skipped.
								if ((backgroundMap[row * 15 + col + scrollX / 16 * 15] & 255) != 0)
								{
									drawImagePart(19,
											col * 16, row * 16 - scrollX % 16, 16, 16,
											(backgroundMap[row * 15 + col + scrollX / 16 * 15] & 255) % 15 * 16,
											(backgroundMap[row * 15 + col + scrollX / 16 * 15] & 255) / 15 * 16);
								}
							}
						}
						if (bossState < 0 && scrollX <= 224)
						{
							fillColorRect(0, 0, 240, 224 - scrollX, 0, 0, 0);
						}
					}
					else if (stage == 1 || stage == 3)
					{
						for (int col = 0; col < 15; col++)
						{
							for (int row = 0; row < 15; row++)
							{
								// In room 0 the two entry blocks (rows 4..6, columns 1..4 and
								// 10..13) are skipped here. They are drawn after the sprites
								// further down, so enemies appear behind them.
								if (tileMap[scrollX] != 0 || row < 4 || row > 6 || (col < 1 || col > 4) && (col < 10 || col > 13))
								{
									drawImagePart(19,
											col * 16, row * 16, 16, 16,
											(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
											(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
								}
							}
						}
						if (tileMap[scrollX] == 0)
						{
							canvasGraphics.setClip(0, 0, screenW, screenH + 40);
							canvasGraphics.setColor(0xffffff);
							canvasGraphics.drawLine(offsetX + 82, offsetY + 118, offsetX + 158, offsetY + 118);
							canvasGraphics.drawLine(offsetX + 71, offsetY + 129, offsetX + 169, offsetY + 129);
							canvasGraphics.drawLine(offsetX + 53, offsetY + 147, offsetX + 187, offsetY + 147);
							if (stage == 1 && bossState == -1 || stage == 3 && bonusCount % 100 != 0)
							{
								int red, green, blue;
								if (stage == 1)
								{
									red = 167; green = 0; blue = 0;
								}
								else
								{
									red = 0; green = 71; blue = 0;
								}
								fillColorRect(89, 64, 62, 47, red, green, blue);
								// These tiles are drawn while scrollX is below 16 on stage 1 and
								// below 28 on stage 3 (stage / 3 is 0 or 1).
								if (scrollX < 16 + stage / 3 * 12)
								{
									drawImagePart(17, 104, 72, 16, 8, 64, 0);
									drawImagePart(17, 120, 72, 16, 8, 72, 0);
									for (int i = 0; i < 4; i++)
									{
										drawImagePart(17, 104, 80 + (i << 3), 8, 8, 88 + i / 3 * 16, 0);
										drawImagePart(17, 128, 80 + (i << 3), 8, 8, 96 + i / 3 * 16, 0);
									}
								}
								for (int i = 0; i < 18; i++)
								{
									drawImagePart(17, 48 + (i << 3), 136, 8, 8, 112, 8 + (animTick % 2 << 3));
									drawImagePart(17, 48 + (i << 3), 152, 8, 8, 112, 8 + (animTick % 2 << 3));
								}
							}
						}
						else if (tileMap[scrollX] == 1)
						{
							canvasGraphics.setClip(0, 0, screenW, screenH + 40);
							canvasGraphics.setColor(0xffffff);
							canvasGraphics.drawLine(offsetX + 77, offsetY + 123, offsetX + 163, offsetY + 123);
							canvasGraphics.drawLine(offsetX + 63, offsetY + 137, offsetX + 177, offsetY + 137);
							canvasGraphics.drawLine(offsetX + 24, offsetY + 177, offsetX + 216, offsetY + 177);
						}
						else if (tileMap[scrollX] == 2)
						{
							canvasGraphics.setClip(0, 0, screenW, screenH + 40);
							canvasGraphics.setColor(0, 0, 0);
							canvasGraphics.drawLine(offsetX + 72, offsetY + 128, offsetX + 168, offsetY + 128);
							canvasGraphics.setColor(0xffffff);
							canvasGraphics.drawLine(offsetX + 53, offsetY + 147, offsetX + 187, offsetY + 147);
						}
					}
					else
					{
						// The column count is 16 while the map is still scrolling, so the partly
						// shown extra column is covered. It drops to 15 once scrollX equals
						// stageWidths[stage]; for example stage 0 at scrollX 3088 gives 16 - 3088
						// / 3088 = 15. Stage 2 has width 0 and must never reach this division, so
						// stages 1, 2 and 3 are drawn by the branches above.
						for (int col = 0; col < 16 - scrollX / stageWidths[stage]; col++)
						{
							for (int row = 0; row < 15; row++)
							{
								if (stage == 5)
								{
									if ((backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										if ((backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) == 86
														|| (backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) == 112
														|| (backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) == 128)
										{
											// For tiles 86, 112 and 128, the factor animTick / 2
											// % 2 is 0 on alternate pairs of frames. This draws
											// source tile 0 instead and makes those tiles flicker.
											drawImagePart(19,
													col * 16 - scrollX % 16, row * 16, 16, 16,
													animTick / 2 % 2 * (backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
													animTick / 2 % 2 * (backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
										}
										else
										{
											drawImagePart(19,
													col * 16 - scrollX % 16, row * 16, 16, 16,
													(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
													(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
										}
									}
								}
								else if (stage == 7)
								{
									if ((backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) == 20)
									{
										int color;
										if (animTick % 4 == 0)
										{
											color = 5830808;
										}
										else if (animTick % 4 == 1)
										{
											color = 12517567;
										}
										else if (animTick % 4 == 2)
										{
											color = 9138944;
										}
										else
										{
											color = 16742243;
										}
										// The packed 0xRRGGBB colour is split into components for
										// fillColorRect.
										fillColorRect(col * 16 - scrollX % 16,
												row * 16, 16, 16, color >> 16 & 255, color >> 8 & 255, color & 255);
									}
									if ((backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										drawImagePart(19, col * 16 - scrollX % 16, row * 16, 16, 16,
												(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
												(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
									}
								}
								else
								{
									if ((backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										drawImagePart(19, col * 16 - scrollX % 16, row * 16, 16, 16,
												(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
												(backgroundMap[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
									}
								}
							}
						}
					}
				}
				if (stage == 3)
				{
					if (bonusCount == -1 && tileMap[scrollX] == 0)
					{
						bonusCount = 0;
					}
				}
				else if (stage == 4 || stage == 7)
				{
					if (bossHealth == 30)
					{
						bossHealth = 0;
						clearSprites(0);
					}
				}
				else if (stage == 5 && bossState >= 0 && (!bossDefeated || bossPhase < 1))
				{
					drawImagePart(19, stageWidths[stage] - scrollX + 224, 96, 16, 16, 80, 144);
					int row;
					for (row = 0; row < 4; row++)
					{
						drawImagePart(19, stageWidths[stage] - scrollX + 224, 112 + row * 16, 16, 16, 96, 144);
					}
					drawImagePart(19, stageWidths[stage] - scrollX + 224, 112 + row * 16, 16, 16, 112, 144);
				}
				if (bossDefeated)
				{
					//boss场景效果
					if (stage == 0)
					{
						if (bossPhase < 8)
						{
							fillColorRect(128, 160, 48, 64, 0, 0, 0);
						}
						else if (bossPhase >= 8 && bossPhase < 17)
						{
							fillColorRect(128, 160, 80, 64, 0, 0, 0);
						}
						else if (bossPhase >= 17)
						{
							fillColorRect(128, 160, 112, 64, 0, 0, 0);
						}
						if (bossPhase >= 0 && gameState == 7)//******************击碎方块
						{
							drawImagePart(20, 128, 160, 48, 64, 0, 16);
						}
						if (bossPhase >= 8 && gameState == 7)
						{
							drawImagePart(20, 176, 160, 32, 64, 48, 16);
						}
						if (bossPhase >= 17 && gameState == 7)
						{
							drawImagePart(20, 208, 160, 16, 64, 64, 16);
							drawImagePart(20, 224, 160, 16, 64, 64, 16);
						}
						for (int i = 0; i < 14; i++)
						{
							// After the stage 0 boss is defeated, the tileMap entries from scrollX / 16 + 9
							// through + 22 are set to 0, and + 23 is set to 1, on every frame.
							tileMap[scrollX / 16 + 9 + i] = 0;
						}
						tileMap[scrollX / 16 + 9 + 14] = 1;
					}
					if (bossPhase == 0)
					{
						// Defeating the boss clears any pending pause request.
						pauseRequested = false;
						setNextTrack(3);
						if (stage != 7)
						{
							clearSprites(0);
						}
						if (stage == 0)
						{
							spawnSprite(6, scrollX + 160, 176, 0, 0, 0);
							spawnSprite(6, scrollX + 160, 208, 0, 0, 0);
						}
						else if (stage == 2)
						{
							for (int i = 0; i < 4; i++)
							{
								spawnSprite(6, 56 + i * 32 + 16, 32, 0, 0, 0);
							}
							for (int i = 0; i < 5; i++)
							{
								for (int j = 0; j < 2; j++)
								{
									spawnSprite(6, 88 + j * 32 + 16, 64 + i * 32, 0, 0, 0);
								}
							}
						}
					}
					else if (bossPhase <= 4)
					{
						if (stage == 5)
						{
							drawImagePart(19, 224, 96, 16, 16, 80, 144);
							int row;
							for (row = 0; row < 4 - bossPhase; row++)
							{
								drawImagePart(19, 224, 112 + row * 16, 16, 16, 96, 144);
							}
							drawImagePart(19, 224, 112 + row * 16, 16, 16, 112, 144);
						}
						else if (bossPhase == 2)
						{
							if (stage == 7)
							{
								spawnSprite(6, scrollX + 160, 96, 0, 0, 0);
								spawnSprite(6, scrollX + 192, 96, 0, 0, 0);
							}
						}
						else if (bossPhase == 4 && stage == 7)
						{
							spawnSprite(6, scrollX + 160, 128, 0, 0, 0);
							spawnSprite(6, scrollX + 208, 80, 0, 0, 0);
							spawnSprite(6, scrollX + 208, 144, 0, 0, 0);
						}
					}
					else if (bossPhase == 5)
					{
						if (stage == 5)
						{
							drawImagePart(19, 224, 102, 16, 16, 128, 144);
						}
					}
					else if (bossPhase == 6)
					{
						if (stage == 7)
						{
							spawnSprite(6, scrollX + 176, 112, 0, 0, 0);
							spawnSprite(6, scrollX + 144, 80, 0, 0, 0);
							spawnSprite(6, scrollX + 144, 144, 0, 0, 0);
						}
					}
					else if (bossPhase == 8)
					{
						if (stage == 0)
						{
							spawnSprite(6, scrollX + 192, 176, 0, 0, 0);
							spawnSprite(6, scrollX + 192, 208, 0, 0, 0);
						}
						else if (stage == 7)
						{
							spawnSprite(6, scrollX + 112, 48, 0, 0, 0);
							spawnSprite(6, scrollX + 176, 192, 0, 0, 0);
							clearSprites(0);
						}
					}
					else if (bossPhase == 17)
					{
						if (stage == 0)
						{
							spawnSprite(6, scrollX + 224, 176, 0, 0, 0);
							spawnSprite(6, scrollX + 224, 208, 0, 0, 0);
						}
					}
					else if (bossPhase == 24)
					{
						if (playerState <= 5)
						{
							playerState = 0;
						}
						setNextTrack(2);
					}
					else if (bossPhase > 24 && playerState < 6)
					{
						if (stage == 2 && playerX > 120 || stage == 1 || stage == 3)
						{
							facing = 1;
							angleIndex = 4;
						}
						else
						{
							facing = 0;
							angleIndex = 0;
						}
						if (stage == 7)
						{
							if (bossPhase == 120)
							{
								drawPlayer = false;
							}
							else if (bossPhase > 120 && bossPhase <= 131)
							{
								canvasGraphics.setClip(0, 0, screenW, screenH);
								canvasGraphics.setColor(0, 0, 0);
								for (int i = 0; i < 24; i++)
								{
									// This is a closing curtain: 24 bands 10 pixels apart grow by
									// one pixel per phase from 121 to 131. By then they cover all
									// 240 rows.
									canvasGraphics.fillRect(offsetX + 0, offsetY + i * 10, 240, bossPhase - 121);
								}
							}
						}
						else
						{
							moving = 1;
							if (stage == 2 && playerState == 0 && playerX > 104 && playerX < 136)
							{
								playerState = 3;
								stateTimer = 1;
							}
							else if ((stage == 1 || stage == 3) && bossHealth == 10 && playerState == 0)
							{
								moving = 0;
								playerY -= 4;
								facing = 0;
								angleIndex = 0;
								for (int i = 0; i < 3; i++)
								{
									drawImagePart(16, i << 3, playerY + 8, 8, 8, 72, 184);
								}
							}
							else if (stage != 2 || playerState != 3)
							{
								// facing 0 moves the player by +4 and facing 1 by -4.
								playerX += 4 * (1 - (facing << 1));
							}
							if (stage == 0)
							{
								if (playerX < 144)
								{
									if (getCollision(scrollX + playerX, playerY, 0, -1, -1) == 100)
									{
										playerState = 2;
									}
								}
								else if (playerX == 144)
								{
									playerState = 3;
									stateTimer = 4;
								}
							}
							else if (stage == 2)
							{
								if (playerY >= 172 && stateTimer > 9)
								{
									drawPlayer = false;
								}
							}
							else if (stage == 1 || stage == 3)
							{
								if (playerX <= 16)
								{
									playerX = 16;
									bossHealth = 10;
								}
								if (playerY < -16)
								{
									playerY = -16;
								}
							}
							if (playerX > 256)
							{
								playerX = 256;
							}
						}
						if (stage == 7)
						{
							if (bossPhase > 131)
							{
								fillColorRect(0, 152, 240, 88, 0, 115, 239);
								if (bossPhase <= 148)
								{
									drawImagePart(22, 56, 128, 128, 32, 0, animTick / 2 % 3 * 32);
								}
								else
								{
									drawImagePart(23, 56, 136, 128, 24, 0, animTick / 2 % 3 * 24);
								}
								if (bossPhase == 132)
								{
									spawnSprite(37, scrollX + 112, 144, 6, 0, 0);
								}
								else if (bossPhase == 142)
								{
									setNextTrack(10);
									spawnSprite(6, scrollX + 80, 128, 0, 0, 0);
								}
								else if (bossPhase == 144)
								{
									spawnSprite(6, scrollX + 144, 128, 0, 0, 0);
									spawnSprite(6, scrollX + 96, 144, 0, 0, 0);
								}
								else if (bossPhase == 146)
								{
									spawnSprite(6, scrollX + 64, 144, 0, 0, 0);
								}
								else if (bossPhase == 147)
								{
									spawnSprite(6, scrollX + 96, 144, 0, 0, 0);
									spawnSprite(6, scrollX + 176, 144, 0, 0, 0);
								}
								else if (bossPhase == 149)
								{
									spawnSprite(6, scrollX + 112, 128, 0, 0, 0);
									spawnSprite(6, scrollX + 128, 144, 0, 0, 0);
									spawnSprite(6, scrollX + 144, 128, 0, 0, 0);
								}
								else if (bossPhase == 151)
								{
									spawnSprite(6, scrollX + 160, 144, 0, 0, 0);
									spawnSprite(6, scrollX + 112, 144, 0, 0, 0);
								}
								else if (bossPhase == 152)
								{
									spawnSprite(6, scrollX + 144, 144, 0, 0, 0);
									spawnSprite(6, scrollX + 64, 144, 0, 0, 0);
									spawnSprite(6, scrollX + 96, 144, 0, 0, 0);
								}
								else if (bossPhase > 210 && gameCleared == 0)
								{
									canvasGraphics.setClip(0, 0, screenW, screenH);
								}
								if (bossPhase > 210) //通关
								{
									gameState = 1;
									images[25] = null;
									gameCleared = 1;
									keepWeapon = true;
									stateChanged = true;
									respawnCostsLife = false;
									if (!challengeMode)
									{
										bonus++;
									}
									if (bonus > 99)
									{
										bonus = 99;
									}
									// Stages wrap modulo 8. Clearing stage 7 returns to the main
									// menu and sets gameCleared to 1, which unlocks challenge
									// mode and the second option in the settings menu.
									stage = (stage + 1) % 8;
									stagesCleared++;
									if (uploadPending)
									{
										uploadPending = false;
										uploadScreen.init(0, gameState);
										gameState = 103;
									}
								}
							}
							// Clearing stage 7 raises furthestStage to 8, which unlocks every
							// entry in level select.
							if (furthestStage < 8)
							{
								furthestStage = 8;
							}
							if (frameCounter == -1) {}
						}
						else if (bossPhase > 131)
						{
							switch (stage)
							{
							case 0:
								if (weaponPickups >= 4) {}
								break;
							case 1:
								if (type53Kills >= 7) {}
								break;
							case 2:
								if (type21Kills >= 3) {}
								break;
							case 3:
								if (stage3Untouched) {}
								break;
							case 4:
								if (type30Picked) {}
								break;
							case 5:
								if (stage5Untouched) {}
								break;
							case 6:
							{
								break;
							}
							default:
								break;
							}
							// For the other stages, after phase 131 play goes to the stage intro
							// screen (state 4) with the next stage.
							gameState = 4;
							keepWeapon = true;
							stateChanged = true;
							respawnCostsLife = false;
							if (!challengeMode)
							{
								bonus++;
							}
							if (bonus > 99)
							{
								bonus = 99;
							}
							stage = (stage + 1) % 8;
							stagesCleared++;
							if (furthestStage < stage)
							{
								furthestStage = stage;
							}
						}
					}
					bossPhase++;
				}
				//  === 刷新精灵 ===
				updateShots();
				spawnFromTable();
				// In a type-0 room on stages 1 and 3, only sprites are drawn here so the entry
				// tiles below can be layered over them. All other cases use renderAll.
				if ((stage != 1 && stage != 3) || tileMap[scrollX] != 0 || gameState != 7)
				{
					renderAll();
				}
				else
				{
					renderSprites();
					if ((stage == 1 && bossState == 0) || (stage == 3 && bonusCount == 0))
					{
						bossState = 1;
						bonusCount = 100;
						canAdvance = true;
						clearSprites(0);
						spawnSprite(6, 104, 72, 0, 0, 0);
						spawnSprite(6, 104, 96, 0, 0, 0);
						spawnSprite(6, 136, 96, 0, 0, 0);
						spawnSprite(6, 136, 76, 0, 0, 0);
					}
					//*****************************************************************入口
					for (int row = 4; row <= 6; row++)
					{
						for (int col = 1; col <= 4; col++)
						{
							drawImagePart(19, col * 16, row * 16, 16, 16,
									(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
									(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
						}
						for (int col = 10; col <= 13; col++)
						{
							drawImagePart(19, col * 16, row * 16, 16, 16,
									(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
									(backgroundMap[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
						}
						if (stage == 1)
						{
							drawImagePart(19, 80, row * 16, 16, 16, (246 + row - 4) % 15 * 16, (246 + row - 4) / 15 * 16);
							drawImagePart(19, 144, row * 16, 16, 16, (249 + row - 4) % 15 * 16, (249 + row - 4) / 15 * 16);
						}
						else if (stage == 3)
						{
							drawImagePart(19, 80, row * 16, 16, 16, (216 + row - 4) % 15 * 16, (216 + row - 4) / 15 * 16);
							drawImagePart(19, 144, row * 16, 16, 16, (219 + row - 4) % 15 * 16, (219 + row - 4) / 15 * 16);
						}
					}
				}

				spawnEnemies();
				//  === 主角动画帧 ===
				int spriteImage = 10;
				int spriteDy = 0;
				int spriteDx = 0;
				int spriteW = 32;
				int spriteH = 40;
				int srcX = 0;
				int srcY = 0;
				int hasLeftRow = 1;
				if (stage != 1 && stage != 3 && (playerState == 0 || playerState == 2))
				{
					if (facing == 0)
					{
						spriteDx = 4;
					}
					else if (facing == 1)
					{
						spriteDx = -4;
					}
				}
				if (waterTransition == 1)
				{
					spriteImage = 13; spriteDx = 8; spriteDy = 24; spriteW = 16; spriteH = 16; srcX = 144; srcY = 48;
				}
				else if (waterTransition == 2)
				{
					spriteImage = 13; hasLeftRow = 0; spriteDx = 8; spriteDy = 24; spriteW = 16; spriteH = 16; srcX = 144; srcY = 80;
				}
				else if (playerState == 0)
				{
					if (angleIndex == 5 || angleIndex == 7)
					{
						spriteImage = 13;
						srcY = 48;
					}
					else if (angleIndex == 1 || angleIndex == 3)
					{
						srcY = 80;
					}
					else if (angleIndex == 2)
					{
						if (stage != 1 && stage != 3)
						{
							spriteImage = 13; spriteW = 16; srcX = 160; spriteDx = 8;
						}
						else
						{
							spriteImage = 16; spriteW = 24; srcX = 72; spriteDx = 4; hasLeftRow = 0;
						}
						spriteH = 48;
						spriteDy = -8;
					}
					if (moving != 0)
					{
						if ((stage == 1 || stage == 3) && tileMap[scrollX] == 0)
						{
							spriteImage = 16; spriteW = 24; spriteH = 48; spriteDx = 4; spriteDy = -8;
						}
						srcX += animTick / 2 % 3 * spriteW;
					}
				}
				else if (playerState == 1)
				{
					if (stage != 1 && stage != 3)
					{
						spriteImage = 13; spriteH = 16; srcX = 144; srcY = 96; spriteDy = 24;
					}
					else
					{
						spriteImage = 16; spriteW = 24; spriteH = 32; srcX = 72; srcY = 128; spriteDx = 4; spriteDy = 8; hasLeftRow = 0;
					}
				}
				else if (playerState == 2)
				{
					srcX = 32;
				}
				else if (playerState == 3)
				{
					spriteW = 24;
					spriteH = 24;
					srcX = animTick / 2 % 4 * spriteW;
					srcY = 160;
					spriteDx = 4;
					spriteDy = 8;
				}
				else if (playerState == 4)
				{
					spriteImage = 13;
					int swimDy = 24;
					spriteH = 16;
					srcX = 96;
					srcY = 96;
					if (angleIndex == 1 || angleIndex == 3)
					{
						swimDy = 16;
						spriteH = 24;
						srcY = 48;
					}
					else if (angleIndex == 2)
					{
						spriteDx = 8; swimDy = 8; spriteW = 16; spriteH = 32; srcX = 128; srcY = 48;
					}
					spriteDy = swimDy + (animTick / 2 % 2 << 1);
				}
				else if (playerState == 5)
				{
					spriteImage = 13; hasLeftRow = 0; spriteDx = 8; spriteDy = 32 + (animTick / 4 % 2 << 1);
					spriteW = 16; spriteH = 8; srcX = 128; srcY = 112;
				}
				else if (playerState == 6)
				{
					if (stage != 1 && stage != 3)
					{
						spriteImage = 13; spriteH = 24; srcX = animTick / 2 % 4 * spriteW; spriteDy = 16;
					}
					else
					{
						spriteImage = 16; spriteW = 24; spriteH = 48; srcY = 96; spriteDx = 4; spriteDy = -8;
					}
				}
				else if (playerState == 7)
				{
					if (stage != 1 && stage != 3)
					{
						spriteImage = 13; srcX = 128;
					}
					else
					{
						spriteImage = 16; spriteW = 24; srcX = 72; srcY = 160; spriteDx = 4; hasLeftRow = 0;
					}
					spriteH = 24;
					spriteDy = 16;
				}
				else if (playerState == 8)
				{
					spriteImage = 16; spriteW = 24; spriteH = 48; srcX = animTick % 3 * spriteW; srcY = 96; spriteDx = 4; spriteDy = -8;
				}
				else if (playerState == 9)
				{
					spriteImage = 16; spriteW = 24; spriteH = 40; srcX = 72; srcY = 48 + animTick / 3 % 2 * spriteH; spriteDx = 4; hasLeftRow = 0;
				}
				// Left-facing frames sit directly below the right-facing ones in the sheet. hasLeftRow
				// 0 marks frames that have no such copy.
				if (hasLeftRow != 0 && facing == 1)
				{
					srcY += spriteH;
				}
				//无敌时闪烁
				if ((inv == 30 || animTick / 2 % 2 == 0) && drawPlayer)
				{
					// A 32-wide frame with no offset is drawn from playerX - 16, which centres it
					// on playerX. Its top is 32 above playerY, plus spriteDy.
					drawImagePart(spriteImage, playerX - 16 + spriteDx, playerY - 32 + spriteDy, spriteW, spriteH, srcX, srcY);
				}
				if ((stage == 1 || stage == 3) && tileMap[scrollX] == 0)
				{
					renderSpecial();
				}
				// State 5 lasts one drawn frame and then returns to 4.
				if (playerState == 5)
				{
					playerState = 4;
				}
				// stateTimer is reset each frame in ground states other than the jump (3), so the
				// jump and drop checks above see 0.
				if (playerState != 3 && stateTimer != 0 && playerState <= 5)
				{
					stateTimer = 0;
				}
				// At most 4 life icons are drawn, whatever the count.
				int livesShown = 4;
				if (bonus < 4)
				{
					livesShown = bonus;
				}
				if (drawPlayer || stage == 2)
				{
					for (int i = 0; i < livesShown; i++)
					{
						drawImageAt(8, 16 + i * 16, 6, 8, 16, 0, 0);
					}
				}
				if (inv < 30)
				{
					inv++;
					if (inv == 30)
					{
						contactKills = 1;
					}
				}
				// Score is capped at 9999900, the largest multiple of 100 that fits the 7 digits
				// drawn on the result screens.
				if (score > 9999900)
				{
					score = 9999900;
				}
				if (score > highScore)
				{
					highScore = score;
				}
				//*******************************获得荣誉
				if (score >= 200000 && !isHonorUnlocked(9) && !challengeMode)
				{
					getHonor(9);
				}
				//***************场景边界调整
				if (stage == 0)
				{
					if (scrollX >= 2976 && scrollX < stageWidths[stage])
					{
						scrollX += 4;
						if (playerX > 12)
						{
							playerX -= 4;
						}
						// One step before the end of stage 0, the billing screen (state 100)
						// opens, except when phase is 2 or in challenge mode.
						if (scrollX + 4 > stageWidths[stage] && phase != 2 && !challengeMode)
						{
							navigator.select(0);
							gameState = 100;
						}
					}
					if (scrollX == stageWidths[stage])
					{
						bossState = 0;
					}
					if (bossDefeated && bossPhase > 24 && bossPhase <= 131 && gameState == 7)
					{
						drawImagePart(20, 128, 160, 32, 32, 0, 16);
						drawImagePart(20, 160, 160, 48, 64, 32, 16);
						drawImagePart(20, 208, 160, 16, 64, 64, 16);
						drawImagePart(20, 224, 160, 16, 64, 64, 16);
					}
				}
				else if (stage == 1)
				{
					if (bossHealth == 4 && tileMap[scrollX] == 4)
					{
						spawnSprite(56, 76, 64, 0, 0, 0);
						bossHealth = 5;
					}
				}
				else if (stage == 2)
				{
					// Near the top (scrollX at most 96), stage 2 scrolls up by 8 each frame by
					// itself until it reaches 0.
					if (scrollX <= 96 && scrollX > stageWidths[stage])
					{
						scrollX -= 8;
						if (stateTimer < 8)
						{
							playerY += 8;
						}
					}
					if (scrollX == stageWidths[stage] && bossState == -1)
					{
						bossState = 0;
						spawnSprite(23, 104, 80, 0, 0, 0);
					}
				}
				else if (stage == 3)
				{
					if (bossHealth == 3 && tileMap[scrollX] == 4)
					{
						spawnSprite(63, 96, 48, 0, 0, 0);
						spawnSprite(63, 144, 48, 0, 40, 0);
						bossHealth = 20;
					}
				}
				else if (stage == 4)
				{
					if (scrollX >= 4480 && scrollX < stageWidths[stage])
					{
						scrollX += 4;
						if (playerX > 12)
						{
							playerX -= 4;
						}
					}
					if (scrollX == stageWidths[stage] && bossState == -1)
					{
						bossState = 0;
						spawnSprite(40, 4592, 28, 0, 0, 0);
					}
				}
				else if (stage == 5)
				{
					if (scrollX >= 2960 && scrollX < stageWidths[stage])
					{
						scrollX += 4;
						if (playerX > 12)
						{
							playerX -= 4;
						}
					}
					if (scrollX == 2816)
					{
						bossState = 0;
					}
					if (bossState == 0 && scrollX == 2992)
					{
						bossState = 1;
						spawnSprite(29, 3232, 176, 1, 0, 0);
					}
				}
				else if (stage == 6)
				{
					if (scrollX >= 3504 && scrollX < stageWidths[stage])
					{
						scrollX += 4;
						if (playerX > 12)
						{
							playerX -= 4;
						}
					}
					if (scrollX == stageWidths[stage])
					{
						bossState = 1;
					}
					if (bossState == -1 && scrollX == 3536)
					{
						bossState = 0;
						spawnSprite(47, 3776, 112, 0, 0, 0);
					}
				}
				else if (stage == 7)
				{
					if (bossState == -1 && scrollX == 384)
					{
						bossState = 0;
						spawnSprite(30, 644, 80, 0, 0, 0);
					}
					else if (scrollX >= 432 && scrollX < 512)
					{
						scrollX += 4;
						if (playerX > 36)
						{
							playerX -= 4;
						}
						if (scrollX == 512)
						{
							bossState = 1;
						}
					}
					else if (scrollX == 2448)
					{
						scrollX += 4;
						bossState = 3;
					}
					else if (scrollX >= 2464 && scrollX < stageWidths[stage])
					{
						scrollX += 4;
						if (playerX > 12)
						{
							playerX -= 4;
						}
						if (scrollX == stageWidths[stage])
						{
							bossState = 5;
						}
					}
					if (bossState == 3)
					{
						bossState = 4;
						spawnSprite(34, 2720, 80, 0, 0, 5);
						spawnSprite(35, 2720, 48, 0, -40, 0);
						spawnSprite(35, 2752, 48, 0, -44, 0);
						spawnSprite(35, 2720, 176, 1, -40, 0);
						spawnSprite(35, 2752, 176, 1, -44, 0);
					}
				}
				//屏幕外边框涂黑
				if (gameState == 7)
				{
					canvasGraphics.setColor(0, 0, 0);
					canvasGraphics.setClip(0, 0, screenW, screenH);
					canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + (0 - offsetY), offsetX, screenH + 1);
					canvasGraphics.fillRect(offsetX + 240, offsetY + (0 - offsetY), offsetX, screenH + 1);
					canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + (0 - offsetY), screenW, offsetY);
					canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + 240, screenW, offsetY + 1);
				}
				if (playerState != 6 && playerState != 7 && bossPhase < 1)
				{
					drawImageAt(9, 2, 240, 32, 13, 144, 0);
					drawImageAt(9, 204, 240, 32, 13, 240, 0);
				}
				// spawnInterval is set only when a stage loads (state 8), and it must be non-zero
				// before this modulo runs.
				spawnTimer = (spawnTimer + 1) % spawnInterval;
				animTick = (animTick + 1) % 24;
				if (!bossDefeated)
				{
					drawHidingLeftTimes(canvasGraphics, achievementCount);
				}
				if (honorPopupOn)
				{
					achPaintHonor(canvasGraphics, popupTimer, shownHonorId);
					popupTimer += 2;
				}
				// pauseRequested acts as a pause toggle. Here it stops music and opens the pause menu
				// (state 6); set again inside state 6, it resumes play with track stageTracks[stage].
				if (pauseRequested)
				{
					stopMusicIfActive();
					gameState = 6;
					stateChanged = true;
					buyMode = true;
					pauseRequested = false;
					pauseCursor = 0;
					break;
				}
				// frozen opens the upgrade screen (state 101) with music stopped.
				if (frozen)
				{
					stopMusicIfActive();
					gameState = 101;
					buyMode = true;
					frozen = false;
					buyConfirmed = true;
				}
				break;
			}
			case 8: //*******************************************************************************关卡数据读取
			{
				if (stateChanged)
				{
					try
					{
						// Images 0..6 are released while 7 is kept.
						for (int i = 0; i <= 7; i++)
						{
							if (i != 7)
							{
								images[i] = null;
							}
						}
						// The old level arrays are cleared and garbage-collected before the new
						// ones are allocated, so the old and new sets are not held at the same
						// time.
						backgroundMap = null;
						tileMap = null;
						spawnTable = null;
						System.gc();
						backgroundMap = new byte[mapSizes[stage]];
						loadData("/bg" + (stage + 1), 0);
						if (stage == 1 || stage == 3)
						{
							// In stages 1 and 3, scrollX is a room step counter, not a pixel
							// offset. tileMap holds one room value per step (21 or 33 entries),
							// and backgroundMap holds 225 bytes (15 x 15 tiles) per room.
							tileMap = new byte[stageWidths[stage]];
						}
						else
						{
							tileMap = new byte[mapSizes[stage]];
						}
						loadData("/pz" + (stage + 1), 1);
						// Array sizes per stage come from mapSizes and spawnTableSizes. Resource
						// names use stage + 1, for example "/bg3" for stage 2.
						spawnTable = new int[spawnTableSizes[stage]];
						loadData("/be" + (stage + 1), 2);
						if (stage == 1 || stage == 3)
						{
							for (int i = 8; i <= 11; i++)
							{
								loadImage(i, 0);
							}
							for (int i = 15; i <= 18; i++)
							{
								loadImage(i, 0);
							}
						}
						else
						{
							for (int i = 8; i <= 14; i++)
							{
								loadImage(i, 0);
							}
						}
						for (int i = 19; i <= 21; i++)
						{
							loadImage(i, stage * 3);
						}
						if (stage == 7)
						{
							for (int i = 22; i <= 24; i++)
							{
								loadImage(i, stage * 3);
							}
							if (images[25] == null)
							{
								images[25] = Image.createImage("/p47");
							}
						}
					}
					catch (Exception ex)
					{
					}
					facing = 0;
					angleIndex = 0;
					bossState = -1;
					bossHealth = 0;
					bonusCount = -1;
					cycleIndex = 0;
					canSpawn = true;
					gameState2Flag = false;
					drawPlayer = true;
					if (stage == 2)
					{
						// Stage 2 starts at the bottom of its map, scrollX 1936, and scrolls up
						// toward 0.
						scrollX = 1936;
						cShift = 1936;
						prevScroll = 240;
					}
					else
					{
						scrollX = 0;
						cShift = 0;
						prevScroll = 0;
					}
					spawnCursor = 0;
					canAdvance = false;
					if (stage == 0)
					{
						if (challengeMode)
						{
							bonus = 1;
						}
						else
						{
							bonus = 5;
						}
					}
					tick();
					shotCount = 0;
					for (int i = 0; i < 15; i++)
					{
						playerShots[i * 5] = 0;
					}
					for (int i = 0; i < 60; i++)
					{
						// info holds 60 slots of 8 ints (480 in all), and field 6 = -1 marks a
						// slot free. playerShots holds 15 slots of 5 shorts, and field 0 of each is
						// cleared.
						info[(i << 3) + 6] = -1;
					}
					objectCount = 0;
					listHead = -1;
					listTail = -1;
					spawnTimer = 0;
					// The cycle length of spawnTimer shrinks by 8 for every 4 stages counted in
					// stagesCleared, and is never below 24. stagesCleared 0 gives 72, 8 gives 56, and 24
					// or more gives 24.
					spawnInterval = 72 - (stagesCleared / 4 << 3);
					if (spawnInterval < 24)
					{
						spawnInterval = 24;
					}
					bossDefeated = false;
					bossPhase = 0;
					setNextTrack(introTracks[stage]);
					animTick = 0;
					fireKey = false;
					dropKey = false;
					pauseRequested = false;
					buyMode = false;
					stateChanged = false;
					switch (stage)
					{
					case 0:
						continueUsed = false;
						weaponPickups = 0;
						sGunPicked = false;
						rewardCount = 0;
						// Challenge mode starts each stage at a later scroll position and clears
						// that stage's flag.
						if (challengeMode)
						{
							scrollX = 2976;
						}
						break;
					case 1:
						type53Kills = 0;
						if (challengeMode)
						{
							scrollX = 20;
							spawnCursor = 12;
						}
						break;
					case 2:
						type21Kills = 0;
						if (challengeMode)
						{
							scrollX = stageWidths[stage];
							bossState = -1;
						}
						break;
					case 3:
						stage3Untouched = true;
						if (challengeMode)
						{
							stage3Untouched = false;
							spawnCursor = 23;
							scrollX = 32;
						}
						break;
					case 4:
						type30Picked = false;
						if (challengeMode)
						{
							scrollX = stageWidths[stage];
							bossState = -1;
						}
						break;
					case 5:
						stage5Untouched = true;
						if (challengeMode)
						{
							stage5Untouched = false;
							scrollX = 2816;
						}
						break;
					case 6:
						stage6Untouched = true;
						if (challengeMode)
						{
							stage6Untouched = false;
							scrollX = 3400;
						}
						break;
					case 7:
						type35Kills = 0;
						if (challengeMode)
						{
							type35Kills = -4;
							scrollX = 2448;
						}
						break;
					default:
						break;
					}
				}
				gameState = 7;
				break;
			}
			case 9: //*******************************************************************************启动画面
				try
				{
					if (images[6] == null)
					{
						images[6] = Image.createImage("/l0");
					}
					if (images[7] == null)
					{
						images[7] = Image.createImage("/l1");
					}
					if (images[8] == null)
					{
						images[8] = Image.createImage("/l2");
					}
					if (images[9] == null)
					{
						images[9] = Image.createImage("/l3");
					}
					if (bonusCount == 2)
					{
						animTick = 6;
					}
					else if (bonusCount == 4)
					{
						animTick = 7;
					}
					else if (bonusCount == 6)
					{
						animTick = 8;
					}
					else if (bonusCount == 8)
					{
						animTick = 9;
					}
					if (bonusCount >= 2)
					{
						canvasGraphics.drawImage(images[animTick], offsetX + 36, offsetY + 103, Graphics.LEFT | Graphics.TOP);
					}
					bonusCount++;
					// Frame 17 of the splash creates the music player for track 0. Frame 18 loads
					// the saved high score and moves to the title screen.
					if (bonusCount == 17)
					{
						try
						{
							InputStream in = getClass().getResourceAsStream("/s" + 0);
							player = Manager.createPlayer(in, "audio/midi");
							player.deallocate();
							player.addPlayerListener(this);
							currentTrack = 0;
							in.close();
							break;
						}
						catch (Exception ex)
						{
							break;
						}
					}
					if (bonusCount == 18)
					{
						highScore = 0;
						highScore = accessRecord(true, "CONTRA_I", 0);
						// A stored high score below 20000 is raised to 20000.
						if (highScore < 20000)
						{
							highScore = 20000;
						}
						gameState = 12;
						images[9] = null;
						stateChanged = true;
					}
					break;
				}
				catch (Exception ex)
				{
					break;
				}
			case 10:
				paintLogo(canvasGraphics);
				break;
			case 11: //选关
			{
				if (stateChanged)
				{
					levelCursor = 0;
					for (int i = 9; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 6; i <= 8; i++)
					{
						loadImage(i, 0);
					}
					stateChanged = false;
				}
				canvasGraphics.drawImage(images[8], offsetX + 80, offsetY + (65 + levelCursor * 20), Graphics.LEFT | Graphics.TOP);
				drawImageAt(6, 110, 32, 16, 13, 272, 0);
				drawImageAt(6, 130, 32, 16, 13, 256, 13);
				// Only the first entry is listed until furthestStage reaches 8; after that all
				// eight are listed.
				for (int i = 0; i < 8 && i <= furthestStage && (i <= 0 || furthestStage >= 8); i++)
				{
					drawImageAt(6, 100, 90 + i * 20 - 26, 16, 13, 256, 0);
					drawImageAt(6, 120, 90 + i * 20 - 26, 16, 13, i * 16, 0);
					drawImageAt(6, 140, 90 + i * 20 - 26, 16, 13, 256, 13);
				}
				drawImageAt(5, 2, 240, 32, 13, 80, 13);
				break;
			}
			case 12: //标题画面
			{
				if (stateChanged)
				{
					for (int i = 6; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 0; i <= 2; i++)
					{
						loadImage(i, 0);
					}
					bonusCount = 0;
					stateChanged = false;
				}
				bonusCount++;
				canvasGraphics.setColor(0xffffff);
				canvasGraphics.drawImage(images[0], offsetX + 46, offsetY + 17, Graphics.LEFT | Graphics.TOP);
				canvasGraphics.drawImage(images[1], offsetX + 80, offsetY + 125, Graphics.LEFT | Graphics.TOP);
				// The prompt shows for 4 frames out of every 8.
				if (bonusCount % 8 >= 4)
				{
					canvasGraphics.drawString("按任意键继续", offsetX + 120, offsetY + 120, Graphics.HCENTER | Graphics.BOTTOM);
				}
				canvasGraphics.drawImage(images[2], offsetX + (240 - images[2].getWidth()) / 2, offsetY + 230, Graphics.LEFT | Graphics.TOP);
				if (fireKey)
				{
					fireKey = false;
					for (int i = 0; i <= 2; i++)
					{
						images[i] = null;
					}
					System.gc();
					gameState = 1;
					stateChanged = true;
				}
				break;
			}
			case 100: //***********************************计费界面
			{
				int result = navigator.run();
				if (result == 1)
				{
					switch (navigator.selected)
					{
					case 0:
						gameState = 7;
						setNextTrack(stageTracks[stage]);
						break;
					case 1:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(stageTracks[stage]);
							break;
						}
						gameState = 101;
						break;
					case 2:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(stageTracks[stage]);
							break;
						}
						gameState = 101;
						break;
					case 3:
						frameCounter++;
						// selected is 3 in this branch, so lives become levelCounts[3] = 10.
						bonus = levelCounts[navigator.selected];
						continueUsed = true;
						tick();
						gameState = 7;
						setNextTrack(stageTracks[stage]);
						break;
					default:
						break;
					}
					break;
				}
				if (result == 2)
				{
					switch (navigator.selected)
					{
					case 0:
						rewardCount++;
						// The first option-0 result resumes the stage; later ones restart it
						// through the loading state 8.
						if (rewardCount == 1)
						{
							gameState = 7;
							setNextTrack(stageTracks[stage]);
							break;
						}
						gameState = 8;
						stateChanged = true;
						break;
					case 1:
					case 2:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(stageTracks[stage]);
							break;
						}
						gameState = 101;
						break;
					case 3:
						gameState = 5;
						stateChanged = true;
						break;
					default:
						break;
					}
				}
				break;
			}
			case 101:
				paintUpgradeMenu();
				paintSoftKeys();
				break;
			case 102:
				moreGamesScreen.update();
				break;
			case 103:
				uploadScreen.update();
				break;
			case 104:
				rankingScreen.update();
				break;
			case 105:
			{
				if (stateChanged)
				{
					stateChanged = false;
					loadAchievements();
				}
				canvasGraphics.setClip(0, 0, screenW, screenH);
				drawCheckerboard(canvasGraphics, 0, 0, screenW, screenH, 8240, 5399);
				paintAchievements(canvasGraphics);
				handleAchCommand();
				break;
			}
			default:
				break;
			}
			// 每帧至少 70 毫秒
			do
			{
				frameTime = System.currentTimeMillis();
			} while (frameTime < prevFrameTime + 70L && frameTime >= prevFrameTime);

			// The wait above also ends if the clock reads earlier than prevFrameTime, so a clock
			// step backwards cannot stall painting. The time is taken after the wait, so the next
			// frame's drawing time counts toward its 70 ms.
			prevFrameTime = System.currentTimeMillis();
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	static Graphics getCanvasGraphics()
	{
		return canvasGraphics;
	}

	static int getInputFlags()
	{
		return inputFlags;
	}

	static int setInputFlags(int value)
	{
		inputFlags = value;
		return value;
	}

	static int getOffsetX()
	{
		return offsetX;
	}

	static int getOffsetY()
	{
		return offsetY;
	}

	static int getHighScore()
	{
		return highScore;
	}

	static int addBonus(int amount)
	{
		return bonus += amount;
	}

	static int setDefaultPattern(int pattern)
	{
		chainState = pattern;
		return pattern;
	}

	static int getScreenW()
	{
		return screenW;
	}

	static int getScreenH()
	{
		return screenH;
	}

	static boolean setFireKey(boolean pressed)
	{
		fireKey = pressed;
		return pressed;
	}

	static int setGameState(int state)
	{
		gameState = state;
		return state;
	}

	static Contra_I getMidlet()
	{
		return midlet;
	}
}
