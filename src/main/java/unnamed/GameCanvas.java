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

class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

   SmsPayScreen navigator;
   MoreGamesScreen optionScreen;
   Image mapImage;
   int frameCounter = 0;
   /**
    * 0x20 is Font.FACE_MONOSPACE.
    */
   Font font = Font.getFont(0x20, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   int fontHeight = font.getHeight();
   /**
    * This is the width of one CJK glyph, used as the unit for centring Chinese text.
    */
   int charWidth = font.stringWidth("我");
   byte phase = 0;
   public int prekey = 0;
   boolean selectPushed = false;
   boolean backPushed = false;
   boolean buyRequested = false;
   boolean buyPending = false;
   String[][] data = { { "2", "2", "01", "01", "1", "是否开启正版激活,购买后将开启后续所有关卡，并额外赠送5条命！！需支付信息费4元，需发送2条短信，2元/条（不含通信费）。" }, { "2", "1", "04", "03", "0", "想使用S弹枪作为初始装备吗？购买即额外赠送5条命！！需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" }, { "2", "1", "04", "03", "0", "想购买3次隐身机会吗？购买即额外赠送3条命！！购买后按*或#使用，需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" }, { "2", "1", "02", "02", "0", "您想续关吗？续关后将拥有10条命并保留当前武器从现在位置继续游戏。需支付信息费2元，需发送1条短信，2元/条（不含通信费）。" } };
   /**
    * One entry per row of data; each value matches the extra lives named in that row's text.
    */
   int[] hand = { 5, 5, 3, 10 };
   int logoFrames;
   Image logoImage;
   int menuCursor;
   String[] upgradeItems = { "装备S弹", "隐身" };
   public boolean bossActive;
   public Image hideImage = null;
   public int achievementCount = 0;
   public boolean[] flags = { true, true };
   public boolean paused = false;
   public boolean buyConfirmed = false;
   public Image popupImage = null;

   // ----------------------------------成就--------------------------------
   public boolean honorUnlocked[] = new boolean[12];
   /**
    * These are points per achievement, parallel to honorUnlocked. Each one is also drawn as its
    * row's score in the list.
    */
   public final int[] delays = { 2000, 200, 300, 200, 500, 200, 300, 300, 500, 1000, 1500, 3000 };
   public boolean isPaint = false;
   public int framesNow = 0;
   public int easePos = 0;
   public int hidePos = 0;
   public boolean firstInit = true;
   public boolean init = false;
   public boolean canPaint = true;
   public boolean showMenu = true;
   public int easeFrame = 0;
   public boolean aniStart = false;
   public boolean aniDone = false;
   public final int baseX;
   public final int baseY;
   public final int panelWidth;
   public final int panelHeight;
   public final int[] panelColors;
   public final int itemHeight;
   public final int itemGap;
   public final int titleY;
   public final int listTop;
   public final int listBottom;
   public Image titleSheet;
   public Image nameSheet;
   public Image descSheet;
   public int scrollPageIndex;
   public int lives;
   public int pendingCommand;
   public final int arrowUpY;
   public final int arrowDownY;
   public final int cursorX;
   public final int nameX;
   public final int scoreX;
   public final int checkX;
   public final int totalY;
   public final int descY;
   public Image spriteSheet;
   public final int honorY;
   public int actionState;
   public boolean animationOn;
   public int frameCount;
   public boolean honorShown;
   boolean forumPending;
   QQForum_2 forumClient;
   ScoreView exchange;
   ConnectScreen forum;
   int currentHonor;
   private static int tickCount = 0;
   private static Contra_I midlet;
   private static long tempTime;
   private static long lastTime = 0L;
   private static boolean canvasInit = true;
   private static boolean isFirstPaint = true;
   private static Graphics canvasG;
   private static int screenWidth;
   private static int screenHeight;
   private static int offsetX;
   private static int offsetY;
   private static boolean buyMode = false;
   private static boolean isPay = false;
   private static Image[] images = new Image[26];
   private static Random random;
   private static int key;
   private static int highScore;
   private static int gameState;
   private static int cycleIndex;
   private static boolean quitFlag;
   private static int bonusCount;
   private static int stageTimer;
   private static boolean isDraw;
   private static boolean musicOn;
   private static int soundVolume;
   private static boolean gameOver;
   private static int lifeCount;
   private static int difficulty = 1;
   private static int stage;
   private static boolean stagePassed;
   private static int mapX;
   private static int mapY;
   private static int mapWidth;
   private static int mapHeight;
   private static int tileCols;
   private static int tileRows;
   private static int viewCol;
   private static int viewRow;
   private static int scrollSpeed;
   private static int bossHp;
   private static int enemyCount;
   private static int bulletCount;
   private static boolean bossFight;
   private static int bossTimer;
   private static int shakeCount = 0;
   /**
    * Sine at 22.5° steps, scaled by 256. Entry 2 (45°) is 181, about 256·0.707.
    */
   private static short[] sinTable = { 0, 98, 181, 237, 256, 237, 181, 98, 0, -98, -181, -237, -256, -237, -181, -98 };
   private static int[] dirSigns = { 1, -1, 1, -1, -1, -1, -1, 1 };
   private static boolean inAchievement;
   private static boolean jumping;
   private static boolean firing;
   private static boolean keyLocked = false;
   private static int inputState = 0;
   private static int cameraX;
   private static int cameraY;
   private static int[] stageStart = { 3088, 21, 0, 33, 4528, 3056, 3568, 2576 };
   private static int[] stageEnd = { 3120, 1125, 2040, 1125, 4470, 3090, 3570, 2640 };
   private static int[] stageHeight = { 108, 72, 112, 108, 140, 144, 272, 124 };
   private static int scrollX;
   private static int scrollY;
   private static int scrollLimit;
   private static boolean mapLoaded;
   private static byte[] mapData;
   private static byte[] tileData;
   private static int mapLength;
   private static int[] tileFlags;
   private static short[] objectData = new short[75];
   private static int objectCount;
   private static int[] eventData = new int[480];
   private static int eventIndex = 0;
   private static int eventCount = 0;
   private static int playerX;
   private static int playerY;
   private static int playerState;
   private static int[] slopeTable = { 0, 16, 16, 16, 16, 16, 16, 16, 0, 8, 11, 12, 13, 13, 14, 14, 0, 4, 8, 10, 11, 12, 12, 13,
         0, 3, 5, 8, 9, 10, 11, 11, 0, 2, 4, 6, 8, 9, 10, 10, 0, 2, 3, 5, 6, 8, 8, 9, 0, 1, 3, 4, 5, 7, 8, 8, 0, 1,
         2, 4, 5, 6, 7, 8 };
   private static int[] frameSizes = { 1, 1, 6, 6, 2, 5, 2, 5, 42, 35 };
   private static int soundIndex;
   private static boolean soundLoaded;
   private static int volume;
   private static int loopCount;
   private static boolean playing;
   private static Player player;
   private static int currentTrack;
   private static int nextTrack;
   private static boolean soundEnabled = true;
   private static short[] trackIds = { 4, 5, 6, 5, 7, 8, 4, 9 };
   private static short[] bossTrackIds = { 11, 12, 13, 12, 14, 15, 11, 16 };
   private static int pauseCounter = 0;
   private static boolean pauseFlag = false;
   private static int loadStep = 0;
   private static int chapterX = 0;
   int achievementRank;
   byte levelCursor;
   int idleTicks;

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
      canvasG.setColor(0, 0, 0);
      canvasG.fillRect(0, 0, this.getWidth(), this.getHeight());

      // 向前切换选项
      if ((inputState & 4) != 0 || (inputState & 0x1000) != 0) {

         // Clearing all input makes one press move the cursor only once.
         inputState = 0;
         // Adding 2 before subtracting keeps the operand non-negative, so 0 wraps to 1 instead of
         // -1.
         menuCursor = (menuCursor + 2 - 1) % 2;

      }
      // 向后切换选项
      if ((inputState & 0x100) != 0 || (inputState & 0x8000) != 0) {

         inputState = 0;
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
            setNextTrack(trackIds[stage]);
            buyConfirmed = false;
            gameState = 7;
         } else
            gameState = 6;

      }

      a_drawTitle();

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
      canvasG.drawImage(images[8], offsetX + ((240 - (charWidth << 3)) / 2 - 15), offsetY + ((fontHeight + fontHeight / 2) * menuCursor + fontHeight * 3), Graphics.LEFT | Graphics.TOP);

   }

   private void a_drawTitle() {
      drawShadowText("升级武器", (240 - (charWidth << 2)) / 2, fontHeight << 1);
   }

   public void paintSoftKeys() {

      canvasG.setColor(255, 255, 255);
      canvasG.drawString("确定", 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
      canvasG.drawString("返回", getWidth() - (charWidth << 1) - 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
   }

   // 带蓝色阴影的白色文字
   public void drawShadowText(String s, int x, int y) {

      // The shadow is drawn first, 1 px down and right, so the white text covers it.
      canvasG.setColor(0, 0, 0xff);
      canvasG.drawString(s, offsetX + (x + 1), offsetY + (y + 1), Graphics.LEFT | Graphics.BOTTOM);

      canvasG.setColor(255, 255, 255);
      canvasG.drawString(s, offsetX + x, offsetY + y, Graphics.LEFT | Graphics.BOTTOM);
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

      boolean flag = true;

      for (int i = 0; i < honorUnlocked.length; i++) {

         if (!honorUnlocked[i])
            flag = false;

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

      int line = 22;
      int sizeA = 22;
      int sizeB = 44;

      int dif = 0;

      int xic = 1;
      // Rows are 22 px tall, with 22 px blocks every 44 px, and every second row starts 22 px in.
      // For example, at width 88, row 0 fills x 0 and 44, and row 1 fills 22 and 66.
      for (int t = 0; t < height; t = t + line) {
         // 隔行错开一格
         if (xic == 0)
            dif += sizeA;
         for (; dif < width; dif = dif + sizeB) {
            g.fillRect(x + dif, t + y, sizeA, line);

         }
         // xic starts at 1, so the first row is never shifted.
         xic = (xic == 0) ? 1 : 0;
         dif = 0;

      }

   }

   public void loadAchievements() {

      try {
         cycleIndex = 0;
         scrollPageIndex = 0;
         lives = 0;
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
    * cycleIndex (0..11) is the selected achievement, lives is the highlighted row among the five
    * visible rows (0..4), and scrollPageIndex is the scroll offset (0..7). loadAchievements starts
    * all three at 0, and each move keeps cycleIndex = scrollPageIndex + lives.
    */
   public void moveAchCursor(boolean up) {

      if (up) {

         if (cycleIndex > 0) {
            cycleIndex--;
            if (lives > 0)
               lives--;
            else
               scrollPageIndex--;
         }
      } else {
         if (cycleIndex < 11) {
            cycleIndex++;
            if (lives < 4)
               lives++;
            else
               scrollPageIndex++;
         }

      }

   }

   public void paintAchList(Graphics g) {
      int p = scrollPageIndex;
      int s = lives;

      // Rows are 20 px apart, and only those landing in y 45..144 are drawn, which is five rows. A
      // scroll of 7 therefore brings the last of the 12 into view.
      int py = -1 * p * 20;
      g.setColor(0xffffff);
      g.setClip(offsetX, offsetY, 240, 240);
      g.drawRect(offsetX + 3, offsetY + 22, 234, 166);

      if (p > 0) {
         drawImageRegion(titleSheet, 120, 25, 16, 17, 128, 0);
      }
      if (p < 7) {
         drawImageRegion(titleSheet, 120, 145, 16, 17, 144, 0);
      }

      drawImageRegion(titleSheet, 4, 45 + s * 20, 16, 17, 176, 0);

      int num = 12;
      int pos = 0;

      for (int i = 0; i < num; i++) {
         pos = py + 45 + i * 20;
         if (pos >= 45 && pos < 145) {
            drawImageRegion(nameSheet, 20, pos, 64, 17, 0, i * 17);

            drawNumber(delays[i], 110, pos + 2, 4);
            if (isHonorUnlocked(i))
               drawImageRegion(titleSheet, 200, pos, 16, 17, 192, 0);
         }

      }
      drawImageRegion(titleSheet, 20, 165, 64, 17, 32, 0);

      // All 12 values in delays sum to 10000, which needs the 5-digit field. A single entry fits
      // the 4 digits used per row.
      drawNumber(getTotalHonorScore(), 110, 170, 5);

   }

   public void paintAchDescription(Graphics g) {
      int max = descSheet.getWidth();

      g.setClip(offsetX, offsetY, 240, 240);
      g.setColor(0xffffff);
      g.drawRect(offsetX + 3, offsetY + (195 - 3), 234, 23);
      // The description sheet stacks one 17 px row per achievement, and cycleIndex picks the row.
      drawImageRegion(descSheet, 4, 195, max, 17, 0, cycleIndex * 17);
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

            exchange.show(0, gameState);
            gameState = 103;

         }

         break;

      case 1:
         inAchievement = false;
         freeAchievements();
         gameState = 1;
         quitFlag = true;

         break;

      default:
         break;

      }

      // Resetting here means each command is handled only once.
      pendingCommand = -1;

   }

   /**
    * Each unlocked achievement adds its entry in delays as points.
    */
   public int getTotalHonorScore() {

      int result = 0;
      for (int i = 0; i < honorUnlocked.length; i++) {
         if (isHonorUnlocked(i)) {
            result += delays[i];

         }

      }
      return result;
   }

   public void getHonor(int id) {

      forumPending = true;
      animationOn = true;
      actionState = 0;
      frameCount = id;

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

   public void achPaintHonor(Graphics g, int q, int honorId) {

      // Frames 1 to 119 rely on the sprite loaded at frame 0. Without it the draw throws and the
      // error is only logged.
      try {
         int aniframe = q;
         if (aniframe == 0) {
            spriteSheet = Image.createImage("/ach_honor_" + honorId + ".png");
         } else if (aniframe >= 120) {
            spriteSheet = null;
            animationOn = false;
         } else {

            // 从底部滑入、停留、再滑出
            int aniVarry = 0;
            // Frames 1–39 slide up from y 239 to 201, frames 40–79 hold at 200, and frames 80–119
            // slide back down from 200 to 239. Frame 0 only loads the sprite, and frame 120 frees
            // it and ends the animation.
            switch (aniframe / 40) {
            case 0:
               aniVarry = 240 - aniframe;
               break;
            case 1:
               aniVarry = 200;
               break;
            case 2:
               aniVarry = 240 - (120 - aniframe);
               break;
            default:
               aniVarry = 0;
               break;
            }

            g.setClip(offsetX, offsetY, 240, 240);

            g.drawImage(spriteSheet, offsetX + (240 - spriteSheet.getWidth()) / 2, offsetY + aniVarry, Graphics.LEFT | Graphics.TOP);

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
            exchange.results = forumClient.getPayInfo();
         } else if (gameState == 104) {
            forum.result = forumClient.getPayInfo();
         }
      }
   }

   // 用数字图片绘制 bit 位数字
   private void drawNumber(int t, int cx, int cy, int bit) {

      boolean bitDisplay = false;

      int k;
      int RADIX = 0x8;
      int[] exponent = { 0, 10, 100, 1000, 10000, 100000, 1000000, 10000000 };

      try {

         int bitN = bit;
         // Negative values display as 0.
         if (t < 0) {
            t = 0;
         }
         for (int i = bitN - 1; i >= 0; i--) {
            // exponent[0] is 0, so the units digit is special-cased rather than dividing by it.
            // For i of 1 or more, k is the i-th decimal digit. bit must stay at 7 or below, or
            // exponent[i + 1] goes out of bounds and the catch silently leaves a partial number.
            k = (i == 0 ? (t % (10)) / (1) : t % exponent[i + 1] / exponent[i]);

            // Leading zeros are left blank, so the number stays right-aligned. A 2-digit field
            // always shows both digits, and the units digit always shows. For example, 305 in 4
            // digits draws " 305", and 5 in 2 digits draws "05".
            if (((k == 0 && bitN == 2) || (k != 0) || i == 0) || (bitDisplay == true)) {
               // Each digit gets an 8x8 cell, with the highest digit leftmost. images[7] is
               // shifted left by 8·k so that digit k of the strip falls inside the clip.
               canvasG.setClip(offsetX + cx + RADIX * (bitN - 1) - RADIX * i, offsetY + cy,

               RADIX, RADIX);
               canvasG.drawImage(images[7], offsetX + cx + RADIX * (bitN - 1) - RADIX * i -

               RADIX * k, offsetY + cy, Graphics.LEFT | Graphics.TOP);
               bitDisplay = true;

            }

         }

      } catch (Exception e) {
      }

   }

   /**
    * Same as drawImageRegion, but for a slot in images.
    */
   public void drawImagePart(int index, int x, int y, int w, int h, int level, int level2) {
      canvasG.setClip(x + offsetX, y + offsetY, w, h);
      canvasG.drawImage(images[index], x + offsetX - level, y + offsetY - (level2), Graphics.LEFT | Graphics.TOP);
   }

   public void drawImageAt(int index, int x, int y, int w, int h, int ax, int ay) {
      canvasG.setClip(x + offsetX, y + offsetY, w, h);
      canvasG.drawImage(images[index], x + offsetX - ax, y + offsetY - ay, Graphics.LEFT | Graphics.TOP);
   }

   /**
    * Draws the w×h region of img starting at (ax, ay) to (x, y) in play-area coordinates. It does
    * this by clipping and shifting the whole image, and the clip is left set afterwards.
    */
   public void drawImageRegion(Image img, int x, int y, int w, int h, int ax, int ay) {
      canvasG.setClip(x + offsetX, y + offsetY, w, h);
      canvasG.drawImage(img, x + offsetX - ax, y + offsetY - ay, Graphics.LEFT | Graphics.TOP);
   }

   public void fillColorRect(int x, int y, int w, int h, int ir, int ig, int ib) {

      canvasG.setColor(ir, ig, ib);
      canvasG.setClip(x + offsetX, y + offsetY, w, h);
      canvasG.fillRect(x + offsetX, y + offsetY, w, h);
   }

   // 记录格式：0-3 最高分，4-12 游戏状态，13-24 成就标记
   public int accessRecord(boolean load, String s, int j) {

      // Reads or writes the 25-byte record named s. On load, the j argument is ignored and the
      // stored high score is returned. On save, j is written and returned unchanged. Any exception
      // is swallowed, so a failed load or save just returns j with no sign of failure.
      try {

         if (load) {
            byte b[] = readRecord(s);
            // A missing record, or one of any other length, is decoded from a fresh 25-byte buffer
            // instead.
            if (b == null || b.length != 25) {
               b = new byte[25];
            }
            // The bytes are little-endian. Each byte is sign-extended by the shift, so the mask
            // keeps only its own 8 bits. For example, bytes 44, 1, 0, 0 give 300.
            j = (b[0] & 0xff) | ((b[1] << 8) & (0xff) << 8) | ((b[2] << 16) & (0xff) << 16) | ((b[3] << 24) & (0xff) << 24);
            if (b[4] == 1)
               chapterX = 1;
            else
               chapterX = 0;

            achievementRank = b[5];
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
            difficulty = b[12];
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
            if (chapterX == 1)
               b[4] = 1;
            else
               b[4] = 0;
            b[5] = (byte) achievementRank;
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
            b[12] = (byte) difficulty;
            for (int i = 0; i < 12; i++) {
               if (honorUnlocked[i])
                  b[13 + i] = 1;
               else
                  b[13 + i] = 0;

            }
            writeRecord(s, b, 25);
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

}
