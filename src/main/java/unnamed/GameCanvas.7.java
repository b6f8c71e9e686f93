package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

//*****************************************************************************
//游戏界面逻辑
//*****************************************************************************
class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener
{
	SmsPayScreen navigator;//计费对象
	OptionScreen optionScreen;
	Image mapImage;
	int frameCounter = 0;
	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	int charWidth = font.stringWidth("我");
	byte mainMode = 0;
	public int rewardCount = 0;
	int[] levelCounts = {
			5, 5, 3, 10
	};
	public int achievementCount = 0;
	public boolean[] flags = {
			true, true
	};
	public boolean buyRequested = false;
	public boolean buyConfirmed = false;
	public final int[] delays = {
			2000, 200, 300, 200, 500, 200, 300, 300, 500, 1000, 1500, 3000
	}; //延时参数
	public boolean ammoReady = false;
	public int hitLeft = 0;
	public int bonusCount2 = 0;
	public int lastSelected = 0;
	public boolean flagAlive = true;
	public boolean rewardPending = false;
	public boolean blockOpen = true;
	public boolean boxOpened = true;
	public int animationTick = 0;
	public boolean reloadRequired = false;
	public final int[] iconPositions;
	public final int gridRows;
	public int layoutIndex;
	public final int layoutWidth;
	public final int layoutHeight;
	public Image backgroundImage;
	public int actionState;
	public boolean animationOn;
	public int frameCount;
	public boolean challengeMode;
	boolean forumPending; //论坛刷新标志
	QQForum_2 forumClient; //论坛对象
	ScoreView exchange;
	ConnectScreen forum;

	/**
	 * Game state is mostly static and shared with the static accessors at the end of the class, so
	 * every GameCanvas instance sees the same game.
	 */
	private static int hintTimer = 0;
	private static Contra_I midlet;
	private static long frameTime;//绘制时间计时器
	private static long prevFrameTime = 0L;
	private static boolean firstPaint = true;//标识是否第一次绘制游戏
	private static boolean initialized = true;
	private static Graphics canvasGraphics;//绘制对象
	private static int screenW;
	private static int screenH;
	private static int offsetX;
	private static int offsetY;
	private static boolean buyMode = false;
	private static boolean destroyRequested = false;//退出游戏
	private static Image[] images = new Image[26];//图片绘制数组
	private static int score; //得分
	private static int highScore;
	private static int gameState; //界面状态
	private static int cycleIndex; //菜单光标
	private static boolean quitFlag;
	private static int bonusCount;
	private static int animFrame2; //动画帧
	private static boolean gameState2Flag;
	private static boolean bossMode;
	private static int bossPhase;
	private static boolean hintShown;
	private static int bossState; //boss状态
	private static int difficulty = 1;
	private static int stage; //关卡
	private static boolean countdownActive;
	private static int bossHealth;
	private static int gameState2;
	private static int bonus; //生命数
	private static int playerX; //主角X坐标
	private static int baseY; //主角y坐标
	private static int playerState; //主角状态
	private static int bonusFlag; //主角朝向
	private static int angleIndex; //角度索引
	private static int stateTimer;
	private static int invincibleDone;
	private static int defaultPattern;
	private static int invincibleTimer;
	private static boolean drawPlayer; //主角是否出现
	private static int payResult;
	private static int weaponLevel = 0;
	private static boolean fireKey;
	private static boolean forceRedraw;
	private static boolean levelDone;
	private static boolean frozen = false;
	private static int inputFlags = 0;//键盘状态
	private static int actionMask;//键盘动作遮罩
	private static int keyState;//键盘动作状态
	private static int[] stageWidths = {
			3088, 21, 0, 33, 4528, 3056, 3568, 2576
	};
	private static int[] layoutRow2 = {
			3120, 1125, 2040, 1125, 4470, 3090, 3570, 2640
	};
	private static int[] layoutRow3 = {
			108, 72, 112, 108, 140, 144, 272, 124
	};
	private static int prevScroll;
	private static int lastX;
	private static int scrollX; //地图横向滚动
	private static boolean blockedFlag;
	private static byte[] collisionGrid;
	private static byte[] tileMap;
	private static int saveSize;
	private static int[] enemyData; //敌人数据
	private static short[] spriteData = new short[75];
	private static int enemyCount; //敌人计数
	private static int[] cellData = new int[480];
	private static int hitCount;
	private static int listHead;
	private static int lastSpawn;
	private static int dropCount;
	private static boolean cheatUnlocked;
	private static int frameCounter2;
	private static int frameLimit;
	private static boolean canSpawn;
	private static Player player; //音乐播放器
	private static int currentTrack; //音乐编号
	private static int mediaVolume;
	private static boolean musicFinished = true;
	private static short[] patternA = {
			4, 5, 6, 5, 7, 8, 4, 9
	};
	private static short[] patternB = {
			11, 12, 13, 12, 14, 15, 11, 16
	};
	private static int colorIndex = 0;
	private static boolean dirFlag = false;
	private static int savedPattern = 0;
	private static int clearedCount = 0;//通关次数
	int achievementRank;
	byte levelCursor;
	int helpOffset;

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
			if (initialized)
			{
				resetState();
				initialized = false;
			}
			if (mediaVolume >= 0)
			{
				stopMusicIfActive();
				playMusic(mediaVolume);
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
				if (quitFlag)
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
						loadPageImage(i, 0);
					}
					cycleIndex = 0;
					gameState2 = 0;
					stage = 0;
					bonus = 5;
					score = 0;
					countdownActive = true;
					hintShown = false;
					cheatUnlocked = false;
					dropCount = 0;
					// highScore is passed divided by 100 here and scaled back afterwards. 123400
					// is passed as 1234, and any remainder below 100 is dropped by the integer
					// division.
					highScore /= 100;
					saveOrLoadData(false, "CONTRA_I", highScore);
					highScore *= 100;
					animFrame2 = 0;
					bonusCount = 0;
					fireKey = false;
					quitFlag = false;

					try
					{
						if (mapImage == null)
						{
							mapImage = Image.createImage("/qqGameCenter.png");
						}
					}
					catch (Exception Ex)
					{
						System.out.println(Ex.toString() + "" + "");
					}
					actionState = 0;
				}
				canvasGraphics.drawImage(images[0], offsetX + 46, offsetY + 7, 20);
				// Items slide in by 8 pixels per step of iconPositions. Value 6 puts the cursor at
				// x 56, and value 2 puts it at 56 + 32 = 88.
				canvasGraphics.drawImage(images[3], offsetX + (56 + 8 * (6 - iconPositions[cycleIndex])), offsetY + (58 + cycleIndex * 16), 20);
				if (cycleIndex != 0 || !fireKey || animFrame2 / 2 % 2 == 0)
				{
					drawSpriteAt(5, 75 + 8 * (6 - iconPositions[0]), 60, 32, 13, 0, 0);
				}
				drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[1]), 76, 94, 13, 0, 0);
				drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[2]), 92, 94, 13, 0, 26);
				drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[3]), 108, 94, 13, 0, 39);
				drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[4]), 124, 94, 13, 0, 13);
				drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[5]), 140, 94, 13, 0, 52);
				//*************************通关后开启
				if (clearedCount > 0)
				{
					drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[6]), 156, 94, 13, 0, 65);
				}
				else
				{
					drawImageAt(mapImage, 75 + 8 * (6 - iconPositions[6]), 156, 94, 13, 0, 78);
					if (actionState > 0)
					{
						canvasGraphics.setClip(offsetX, offsetY, 240, 240);
						canvasGraphics.setColor(0xffffff);
						canvasGraphics.drawString("通关后开启", screenW / 2, offsetY + 240, Graphics.BOTTOM | Graphics.HCENTER);
						actionState--;
					}
				}
				drawSpriteAt(5, 75 + 8 * (6 - iconPositions[7]), 172, 32, 13, 32, 0);
				drawSpriteAt(5, 75 + 8 * (6 - iconPositions[8]), 188, 32, 13, 64, 0);
				drawSpriteAt(5, 75 + 8 * (6 - iconPositions[9]), 204, 32, 13, 96, 0);
				drawSpriteAt(5, 2, 240, 32, 13, 80, 13);//功能键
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
							if (clearedCount == 0)
							{
								weaponLevel = 0;
							}
							dropCount = 0;
							cheatUnlocked = false;
						}
						fireKey = false;
						challengeMode = false;
						gameState = 11;
						quitFlag = true;
						actionState = 0;
						break;
					case 1: //论坛
						fireKey = false;
						quitFlag = true;
						forumClient.initForum();
						break;
					case 2:
						fireKey = false;
						quitFlag = true;
						forum.startConnect(gameState);
						gameState = 104;
						break;
					case 3:
						fireKey = false;
						navigator.openUrl();
						midlet.notifyDestroyed();
						break;
					case 4: //游戏设置
						fireKey = false;
						quitFlag = true;
						optionScreen.loadImages();
						gameState = 102;
						break;
					case 5:
						fireKey = false;
						quitFlag = true;
						gameState = 105;
						break;
					case 6: //挑战模式，通关后开启
						fireKey = false;
						if (clearedCount > 0)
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
								quitFlag = true;
								actionState = 0;
							}
							break;
						}
						// The locked hint shows for 10 frames, counting down where it is drawn.
						actionState = 10;
						break;
					case 7:
						fireKey = false;
						fireKey = false;
						quitFlag = true;
						gameState = 2;
						break;
					case 8: //帮助
						fireKey = false;
						gameState = 3;
						dirFlag = false;
						helpOffset = 0;
						quitFlag = true;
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
				animFrame2 = (animFrame2 + 1) % 8;
				break;
			}
			case 2:
			{
				if (quitFlag)
				{
					cycleIndex = 0;
					quitFlag = false;
				}
				canvasGraphics.drawImage(images[3], offsetX + 42, offsetY + (62 + 43 * cycleIndex), 20);
				drawSpriteAt(5, 105, 16, 32, 13, 32, 0);
				drawSpriteAt(5, 62, 64, 32, 13, 48, 13);
				drawSpriteAt(5, 161, 64, 16, 13, 0, 13 * (1 - difficulty));
				drawSpriteAt(5, 62, 150, 32, 13, 16, 13);
				drawSpriteAt(5, 2, 240, 32, 13, 80, 13);
				drawSpriteAt(5, 204, 240, 32, 13, 16, 13);
				if (fireKey)
				{
					hintTimer = 0;
					if (cycleIndex == 0)
					{
						// Difficulty toggles between 0 and 1. At 0, music is stopped and marked
						// finished, so the wait at start no longer holds.
						difficulty = (difficulty + 1) % 2;
						if (difficulty == 0)
						{
							stopMusicIfActive();
							musicFinished = true;
						}
					}
					else if (cycleIndex == 1)
					{
						if (clearedCount == 1)
						{
							// The second option cycles through 0..4 only once the game has been
							// cleared.
							savedPattern = (savedPattern + 1) % 5;
							defaultPattern = savedPattern;
						}
					}
					// 返回
					else
					{
						saveOrLoadData(false, "CONTRA_I", highScore);
						gameState = 1;
						quitFlag = true;
					}
					fireKey = false;
				}
				break;
			}
			case 3: //****************************************************************************帮助
			{
				if (quitFlag)
				{
					bonusCount = 0;
					cycleIndex = 0;
					quitFlag = false;
				}
				if (fireKey)
				{
					hintTimer = 0;
					gameState = 1;
					quitFlag = true;
					fireKey = false;
				}
				if (!dirFlag)
				{
					canvasGraphics.drawImage(images[4], offsetX + 0, offsetY + (bonusCount - 10), 20);
				}
				else
				{
					canvasGraphics.drawImage(images[6], offsetX + 0, offsetY + 0, 20);
				}
				canvasGraphics.setColor(0, 0, 0);
				canvasGraphics.setClip(0, 0, screenW, screenH + 40);
				canvasGraphics.fillRect(offsetX + (0 - offsetX), offsetY + 224, screenW, offsetY + 40);
				drawSpriteAt(5, 204, 240, 32, 13, 16, 13);
				break;
			}
			case 4: //****************************************************************************过渡画面
			{
				if (quitFlag)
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
						loadPageImage(i, 0);
					}
					quitFlag = false;
				}
				bonusCount++;
				if (bonusCount >= 32)
				{
					gameState = 8;
					quitFlag = true;
				}
				canvasGraphics.drawImage(images[8], offsetX + 60, offsetY + 80, 20);
				drawSpriteAt(7, 76, 85, 8, 8, 80, 0);
				drawNumber(bonus, 92, 85, 2);
				drawSpriteAt(6, 60, 57, 32, 13, 160, 0);
				drawSpriteAt(6, 60, 105, 48, 13, 128, 0);
				drawSpriteAt(6, 60, 129, 16, 13, 256, 0);
				// Each stage digit is 16 pixels wide in the sheet. Names are 64 pixels wide with 4
				// per row, so stage 5 is taken from (64, 26).
				drawSpriteAt(6, 76, 129, 16, 13, stage * 16, 0);
				drawSpriteAt(6, 92, 129, 16, 13, 256, 13);
				drawSpriteAt(6, 60, 152, 64, 13, stage % 4 * 64, 13 + stage / 4 * 13);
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
				if (quitFlag)
				{
					animFrame2 = 0;
					for (int i = 8; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 6; i <= 7; i++)
					{
						loadPageImage(i, 0);
					}
					setNextTrack(1);
					bonusCount = 0;
					fireKey = false;
					quitFlag = false;
				}
				drawSpriteAt(6, 60, 57, 32, 13, 160, 0);
				drawSpriteAt(6, 60, 105, 48, 13, 128, 0);
				drawSpriteAt(6, 60, 152, 64, 13, 192, 0);
				drawSpriteAt(6, 60, 200, 48, 13, 256, 26);
				drawSpriteAt(6, 108, 200, 32, 13, 272, 13);
				//**********************************************************最高分
				if (animFrame2 / 4 % 2 == 0)
				{
					drawNumber(score, 128, 59, 7);
					drawNumber(highScore, 128, 107, 7);
				}
				if (fireKey)
				{
					if (musicFinished || bonusCount > 100)
					{
						gameState = 1;
						quitFlag = true;
						fireKey = false;
						if (animationOn)
						{
							animationOn = false;
							actionState = 0;
						}
						saveOrLoadData(false, "CONTRA_I", highScore);
						if (forumPending)
						{
							forumPending = false;
							exchange.init(0, gameState);
							gameState = 103;
							break;
						}
					}
					bonusCount++;
				}
				animFrame2 = (animFrame2 + 1) % 8;
				break;
			}
			case 6: //**********************************************************************暂停菜单
			{
				if (quitFlag)
				{
					quitFlag = false;
					if (images[5] == null)
					{
						loadPageImage(5, 0);
					}
				}
				canvasGraphics.drawImage(images[8], offsetX + 68, offsetY + (60 + colorIndex * 20), 20);
				drawSpriteAt(9, 89, 60, 64, 13, 0, 0);
				drawSpriteAt(9, 89, 80, 64, 13, 176, 0);
				drawImageAt(mapImage, 89, 100, 94, 13, 0, 0);
				drawImageAt(mapImage, 89, 120, 64, 13, 0, 26);
				drawSpriteAt(5, 89, 140, 32, 13, 48, 13);
				drawSpriteAt(5, 161, 140, 16, 13, 0, 13 * (1 - difficulty));
				drawSpriteAt(9, 89, 160, 80, 13, 96, 0);
				drawSpriteAt(9, 2, 240, 32, 13, 64, 0);
				drawSpriteAt(9, 204, 240, 32, 13, 96, 0);

				if (levelDone)
				{
					setNextTrack(patternA[stage]);
					gameState = 7;
					buyMode = false;
					levelDone = false;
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
				if (((keyState & 0x400) != 0 || (keyState & 0x800) != 0) && invincibleTimer >= 30 && achievementCount > 0)
				{
					achievementCount--;
					invincibleTimer = -180;
					saveOrLoadData(false, "CONTRA_I", highScore);
				}
				//*************************碰撞
				int waterTransition = 0;
				if (playerState == 2)
				{
					int tile;
					if (stage == 2)
					{
						// Stage 2 scrolls vertically, so the map coordinate is scrollX + baseY and
						// playerX goes in the second argument. Every other stage passes the
						// horizontal map position first.
						tile = getCollision(scrollX + baseY, playerX, 1, -1, -1);
					}
					else
					{
						// scrollX is rounded down to a multiple of 8 before adding playerX, so
						// collision is sampled on the 8-pixel grid. For scrollX 1234 and playerX
						// 120 the map x is 1232 + 120 = 1352.
						tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 1, -1, -1);
					}
					// Falling and water checks need payResult at -1. While it is 0 or 1, the
					// player is set to standing instead.
					if (tile < 0 && payResult <= -1)
					{
						baseY += 8;
						// Falling past y 240 starts the death state 6 from its first step.
						if (baseY >= 240)
						{
							playerState = 6;
							stateTimer = 1;
						}
					}
					else if (tile % 2 != 1 && payResult <= -1)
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
								if (baseY >= 120)
								{
									baseY -= 8;
								}
								else if (scrollX > stageWidths[stage])
								{
									scrollX -= 8;
								}
							}
							else if (stage == 5 || stage == 6)
							{
								if (getCollision(scrollX - scrollX % 8 + playerX, baseY, 4, -1, -1) != 2)
								{
									baseY -= 8;
								}
							}
							else
							{
								baseY -= 8;
							}
						}
						stateTimer++;
					}
					else if (stage == 1 || stage == 3)
					{
						// In stages 1 and 3 the floor is at 176, or at 216 when the room value
						// tileMap[scrollX] is 4..7 (176 + 4 / 4 * 40).
						if (baseY >= 176 + tileMap[scrollX] / 4 * 40)
						{
							playerState = 0;
							stateTimer = 0;
						}
						else
						{
							baseY += 8;
						}
					}
					else
					{
						int tile;
						if (stage == 2)
						{
							tile = getCollision(scrollX + baseY, playerX, 1, -1, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 1, -1, -1);
						}
						if (tile < 0 && payResult <= -1)
						{
							baseY += 8;
							if (baseY >= 240)
							{
								playerState = 6;
								stateTimer = 1;
							}
						}
						else if (tile % 2 != 1 && payResult <= -1)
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
							tile = getCollision(scrollX + baseY, playerX, 1, bonusFlag, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 1, bonusFlag, -1);
						}
						if (tile != 30)
						{
							if (bonusFlag == 0)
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
						levelDone = false;
					}
					if (stage != 1 && stage != 3)
					{
						if (stateTimer <= 4)
						{
							if (stateTimer < 3)
							{
								baseY -= 8;
							}
							stateTimer++;
						}
						else
						{
							int tile;
							if (stage == 2)
							{
								tile = getCollision(scrollX + baseY, playerX, 1, -1, -1);
							}
							else
							{
								tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 1, -1, -1);
							}
							if (tile % 2 == 1)
							{
								playerState = 7;
								stateTimer = 0;
							}
							else
							{
								baseY += 8;
								// Falling past y 264, below the 240-pixel play area, makes the
								// same respawn call as the end of state 7.
								if (baseY > 264) //********************************掉落重开
								{
									countdownActive = true;
									tick();
								}
							}
						}
					}
					else if (stateTimer <= 6)
					{
						if (stateTimer < 5)
						{
							baseY -= 8;
						}
						stateTimer++;
					}
					else if (baseY >= 176 + tileMap[scrollX] / 4 * 40)
					{
						playerState = 7;
						stateTimer = 0;
					}
					else
					{
						baseY += 8;
					}
				}
				else if (playerState == 7)
				{
					// After 20 frames in state 7, tick() is called with countdownActive set.
					stateTimer++;
					if (stateTimer > 20)
					{
						countdownActive = true;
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
						baseY -= 2;
						stateTimer++;
					}
					else
					{
						scrollX++;
						playerX = bossHealth;
						bossHealth = 0;
						// A room value that is a multiple of 4 ends the advance with a short
						// landing jump (state 3 at timer 3). Otherwise the player is placed on the
						// floor and blockedFlag is set for the next advance.
						if (tileMap[scrollX] % 4 == 0)
						{
							playerState = 3;
							stateTimer = 3;
							blockedFlag = false;
							bossState = -1;
							bonusCount = -1;
							canSpawn = true;
						}
						else
						{
							playerState = 0;
							stateTimer = 0;
							baseY = 176;
							blockedFlag = true;
							setSceneParam(1);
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
					// up-left, 4 left, 5 down-left, 6 down, 7 down-right. bonusFlag is 0 when
					// facing right and 1 when facing left, so shifting it by 2 gives 0 or 4.
					// Stages 1 and 3 always aim up (2).
					angleIndex = bonusFlag << 2;
				}
				if (playerState <= 5 && !bossMode)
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
								tile = getCollision(scrollX + baseY, playerX, 2, -1, -1);
							}
							else
							{
								tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 2, -1, -1);
							}
							if (tile == 3)//*********************************下落
							{
								playerState = 2;
								baseY += 8;
							}
						}
					}
					if (forceRedraw && stateTimer == 0 && playerState == 0 && stage != 1 && stage != 3)
					{
						int tile;
						if (stage == 2)
						{
							tile = getCollision(scrollX + baseY, playerX, 2, -1, -1);
						}
						else
						{
							tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 2, -1, -1);
						}
						if (tile == 3)
						{
							playerState = 2;
							baseY += 8;
						}
					}
					fireKey = false;
					forceRedraw = false;
					if (playerState == 1)
					{
						playerState = 0;
					}
					// === 左右键 ===
					if ((actionMask & 0x0001) != 0)//左
					{
						bonusFlag = 1;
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
									tile = getCollision(scrollX + baseY, playerX, 0, bonusFlag, playerState);
								}
								else
								{
									tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 0, bonusFlag, playerState);
								}
								// Tile 100 under a standing player with no conveyor push starts a
								// fall. Negative tiles and tile 20 block the step.
								if (tile == 100 && playerState == 0 && payResult == -1)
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
						bonusFlag = 0;
						moving = 1;
						if ((actionMask & 0x0008) == 0 || playerState != 4 && (stage != 1 && stage != 3 || tileMap[scrollX] == 4))
						{
							if (stage != 1 && stage != 3)
							{
								int tile;
								if (stage == 2)
								{
									tile = getCollision(scrollX + baseY, playerX, 0, bonusFlag, playerState);
								}
								else
								{
									tile = getCollision(scrollX - scrollX % 8 + playerX, baseY, 0, bonusFlag, playerState);
								}
								if (tile == 100 && playerState == 0 && payResult == -1)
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
						else if (playerState == 0 && tileMap[scrollX] == 0 && !blockedFlag)
						{
							playerState = 8;
							stateTimer = 1;
						}
						else if (playerState == 0 && blockedFlag)
						{
							playerState = 9;
							stateTimer = 1;
							bossHealth = playerX;
							blockedFlag = false;
						}
					}
				}
				//******************************************************************************传送带
				if (stage == 2 || stage == 6)
				{
					if (payResult == 1)
					{
						if (stage == 2)
						{
							playerX -= 4;
						}
						else if (getCollision(scrollX - scrollX % 8 + playerX, baseY, 4, -1, -1) != 2 || playerState == 1)
						{
							if (playerX > 8)
							{
								playerX -= 4;
							}
						}
					}
					else if (payResult == 0)
					{
						if (stage == 2)
						{
							playerX += 4;
						}
						else if (getCollision(scrollX - scrollX % 8 + playerX, baseY, 4, -1, -1) != 2 || playerState == 1)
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
					// The conveyor push in payResult is consumed once per frame. Only 0 (right)
					// and 1 (left) move the player.
					payResult = -1;
				}
				//关卡背景上色
				if (!bossMode || bossPhase <= 131)
				{
					if (stage == 0 && scrollX < 1728)
					{
						fillRectColor(0, 180, 240, 60, 0, 115, 239);
					}
					else if (stage == 5 && scrollX >= 3024)
					{
						int red, green, blue;
						if (animFrame2 % 4 == 0)
						{
							red = 255;
							green = 119;
							blue = 99;
						}
						else if (animFrame2 % 4 == 2)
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
						fillRectColor(3264 - scrollX, 64, scrollX + 240 - 3264, 144, red, green, blue);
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
						fillRectColor(2688 - scrollX, 48, scrollX + 240 - 2688, 144, red, green, blue);
						fillRectColor(2688 - scrollX, 80, 16, 80, 0, 0, 0);
						fillRectColor(2704 - scrollX, 96, 16, 48, 0, 0, 0);
						fillRectColor(2736 - scrollX, 96, 32, 32, 0, 0, 0);
					}
					if (stage == 2)
					{
						int rows = 16;
						// Stage 2 scrolls vertically over a grid 15 tiles wide, and layoutRow2[2]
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
								if ((collisionGrid[row * 15 + col + scrollX / 16 * 15] & 255) != 0)
								{
									drawSpriteClipped(19,
											col * 16, row * 16 - scrollX % 16, 16, 16,
											(collisionGrid[row * 15 + col + scrollX / 16 * 15] & 255) % 15 * 16,
											(collisionGrid[row * 15 + col + scrollX / 16 * 15] & 255) / 15 * 16);
								}
							}
						}
						if (bossState < 0 && scrollX <= 224)
						{
							fillRectColor(0, 0, 240, 224 - scrollX, 0, 0, 0);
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
									drawSpriteClipped(19,
											col * 16, row * 16, 16, 16,
											(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
											(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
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
								fillRectColor(89, 64, 62, 47, red, green, blue);
								// These tiles are drawn while scrollX is below 16 on stage 1 and
								// below 28 on stage 3 (stage / 3 is 0 or 1).
								if (scrollX < 16 + stage / 3 * 12)
								{
									drawSpriteClipped(17, 104, 72, 16, 8, 64, 0);
									drawSpriteClipped(17, 120, 72, 16, 8, 72, 0);
									for (int i = 0; i < 4; i++)
									{
										drawSpriteClipped(17, 104, 80 + (i << 3), 8, 8, 88 + i / 3 * 16, 0);
										drawSpriteClipped(17, 128, 80 + (i << 3), 8, 8, 96 + i / 3 * 16, 0);
									}
								}
								for (int i = 0; i < 18; i++)
								{
									drawSpriteClipped(17, 48 + (i << 3), 136, 8, 8, 112, 8 + (animFrame2 % 2 << 3));
									drawSpriteClipped(17, 48 + (i << 3), 152, 8, 8, 112, 8 + (animFrame2 % 2 << 3));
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
									if ((collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										if ((collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) == 86
														|| (collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) == 112
														|| (collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) == 128)
										{
											// For tiles 86, 112 and 128, the factor animFrame2 / 2
											// % 2 is 0 on alternate pairs of frames. This draws
											// source tile 0 instead and makes those tiles flicker.
											drawSpriteClipped(19,
													col * 16 - scrollX % 16, row * 16, 16, 16,
													animFrame2 / 2 % 2 * (collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
													animFrame2 / 2 % 2 * (collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
										}
										else
										{
											drawSpriteClipped(19,
													col * 16 - scrollX % 16, row * 16, 16, 16,
													(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
													(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
										}
									}
								}
								else if (stage == 7)
								{
									if ((collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) == 20)
									{
										int color;
										if (animFrame2 % 4 == 0)
										{
											color = 5830808;
										}
										else if (animFrame2 % 4 == 1)
										{
											color = 12517567;
										}
										else if (animFrame2 % 4 == 2)
										{
											color = 9138944;
										}
										else
										{
											color = 16742243;
										}
										// The packed 0xRRGGBB colour is split into components for
										// fillRectColor.
										fillRectColor(col * 16 - scrollX % 16,
												row * 16, 16, 16, color >> 16 & 255, color >> 8 & 255, color & 255);
									}
									if ((collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										drawSpriteClipped(19, col * 16 - scrollX % 16, row * 16, 16, 16,
												(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
												(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
									}
								}
								else
								{
									if ((collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) != 0)
									{
										drawSpriteClipped(19, col * 16 - scrollX % 16, row * 16, 16, 16,
												(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) % 15 * 16,
												(collisionGrid[col * 15 + row + scrollX / 16 * 15] & 255) / 15 * 16);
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
						setSceneParam(0);
					}
				}
				else if (stage == 5 && bossState >= 0 && (!bossMode || bossPhase < 1))
				{
					drawSpriteClipped(19, stageWidths[stage] - scrollX + 224, 96, 16, 16, 80, 144);
					int row;
					for (row = 0; row < 4; row++)
					{
						drawSpriteClipped(19, stageWidths[stage] - scrollX + 224, 112 + row * 16, 16, 16, 96, 144);
					}
					drawSpriteClipped(19, stageWidths[stage] - scrollX + 224, 112 + row * 16, 16, 16, 112, 144);
				}
				if (bossMode)
				{
					//boss场景效果
					if (stage == 0)
					{
						if (bossPhase < 8)
						{
							fillRectColor(128, 160, 48, 64, 0, 0, 0);
						}
						else if (bossPhase >= 8 && bossPhase < 17)
						{
							fillRectColor(128, 160, 80, 64, 0, 0, 0);
						}
						else if (bossPhase >= 17)
						{
							fillRectColor(128, 160, 112, 64, 0, 0, 0);
						}
						if (bossPhase >= 0 && gameState == 7)//******************击碎方块
						{
							drawSpriteClipped(20, 128, 160, 48, 64, 0, 16);
						}
						if (bossPhase >= 8 && gameState == 7)
						{
							drawSpriteClipped(20, 176, 160, 32, 64, 48, 16);
						}
						if (bossPhase >= 17 && gameState == 7)
						{
							drawSpriteClipped(20, 208, 160, 16, 64, 64, 16);
							drawSpriteClipped(20, 224, 160, 16, 64, 64, 16);
						}
						for (int i = 0; i < 14; i++)
						{
							// During the stage 0 boss, the tileMap entries from scrollX / 16 + 9
							// through + 22 are set to 0, and + 23 is set to 1, on every frame.
							tileMap[scrollX / 16 + 9 + i] = 0;
						}
						tileMap[scrollX / 16 + 9 + 14] = 1;
					}
					if (bossPhase == 0)
					{
						// Boss start clears any pending pause request.
						levelDone = false;
						setNextTrack(3);
						if (stage != 7)
						{
							setSceneParam(0);
						}
						if (stage == 0)
						{
							addEnemy(6, scrollX + 160, 176, 0, 0, 0);
							addEnemy(6, scrollX + 160, 208, 0, 0, 0);
						}
						else if (stage == 2)
						{
							for (int i = 0; i < 4; i++)
							{
								addEnemy(6, 56 + i * 32 + 16, 32, 0, 0, 0);
							}
							for (int i = 0; i < 5; i++)
							{
								for (int j = 0; j < 2; j++)
								{
									addEnemy(6, 88 + j * 32 + 16, 64 + i * 32, 0, 0, 0);
								}
							}
						}
					}
					else if (bossPhase <= 4)
					{
						if (stage == 5)
						{
							drawSpriteClipped(19, 224, 96, 16, 16, 80, 144);
							int row;
							for (row = 0; row < 4 - bossPhase; row++)
							{
								drawSpriteClipped(19, 224, 112 + row * 16, 16, 16, 96, 144);
							}
							drawSpriteClipped(19, 224, 112 + row * 16, 16, 16, 112, 144);
						}
						else if (bossPhase == 2)
						{
							if (stage == 7)
							{
								addEnemy(6, scrollX + 160, 96, 0, 0, 0);
								addEnemy(6, scrollX + 192, 96, 0, 0, 0);
							}
						}
						else if (bossPhase == 4 && stage == 7)
						{
							addEnemy(6, scrollX + 160, 128, 0, 0, 0);
							addEnemy(6, scrollX + 208, 80, 0, 0, 0);
							addEnemy(6, scrollX + 208, 144, 0, 0, 0);
						}
					}
					else if (bossPhase == 5)
					{
						if (stage == 5)
						{
							drawSpriteClipped(19, 224, 102, 16, 16, 128, 144);
						}
					}
					else if (bossPhase == 6)
					{
						if (stage == 7)
						{
							addEnemy(6, scrollX + 176, 112, 0, 0, 0);
							addEnemy(6, scrollX + 144, 80, 0, 0, 0);
							addEnemy(6, scrollX + 144, 144, 0, 0, 0);
						}
					}
					else if (bossPhase == 8)
					{
						if (stage == 0)
						{
							addEnemy(6, scrollX + 192, 176, 0, 0, 0);
							addEnemy(6, scrollX + 192, 208, 0, 0, 0);
						}
						else if (stage == 7)
						{
							addEnemy(6, scrollX + 112, 48, 0, 0, 0);
							addEnemy(6, scrollX + 176, 192, 0, 0, 0);
							setSceneParam(0);
						}
					}
					else if (bossPhase == 17)
					{
						if (stage == 0)
						{
							addEnemy(6, scrollX + 224, 176, 0, 0, 0);
							addEnemy(6, scrollX + 224, 208, 0, 0, 0);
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
							bonusFlag = 1;
							angleIndex = 4;
						}
						else
						{
							bonusFlag = 0;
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
								baseY -= 4;
								bonusFlag = 0;
								angleIndex = 0;
								for (int i = 0; i < 3; i++)
								{
									drawSpriteClipped(16, i << 3, baseY + 8, 8, 8, 72, 184);
								}
							}
							else if (stage != 2 || playerState != 3)
							{
								// bonusFlag 0 moves the player by +4 and bonusFlag 1 by -4.
								playerX += 4 * (1 - (bonusFlag << 1));
							}
							if (stage == 0)
							{
								if (playerX < 144)
								{
									if (getCollision(scrollX + playerX, baseY, 0, -1, -1) == 100)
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
								if (baseY >= 172 && stateTimer > 9)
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
								if (baseY < -16)
								{
									baseY = -16;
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
								fillRectColor(0, 152, 240, 88, 0, 115, 239);
								if (bossPhase <= 148)
								{
									drawSpriteClipped(22, 56, 128, 128, 32, 0, animFrame2 / 2 % 3 * 32);
								}
								else
								{
									drawSpriteClipped(23, 56, 136, 128, 24, 0, animFrame2 / 2 % 3 * 24);
								}
								if (bossPhase == 132)
								{
									addEnemy(37, scrollX + 112, 144, 6, 0, 0);
								}
								else if (bossPhase == 142)
								{
									setNextTrack(10);
									addEnemy(6, scrollX + 80, 128, 0, 0, 0);
								}
								else if (bossPhase == 144)
								{
									addEnemy(6, scrollX + 144, 128, 0, 0, 0);
									addEnemy(6, scrollX + 96, 144, 0, 0, 0);
								}
								else if (bossPhase == 146)
								{
									addEnemy(6, scrollX + 64, 144, 0, 0, 0);
								}
								else if (bossPhase == 147)
								{
									addEnemy(6, scrollX + 96, 144, 0, 0, 0);
									addEnemy(6, scrollX + 176, 144, 0, 0, 0);
								}
								else if (bossPhase == 149)
								{
									addEnemy(6, scrollX + 112, 128, 0, 0, 0);
									addEnemy(6, scrollX + 128, 144, 0, 0, 0);
									addEnemy(6, scrollX + 144, 128, 0, 0, 0);
								}
								else if (bossPhase == 151)
								{
									addEnemy(6, scrollX + 160, 144, 0, 0, 0);
									addEnemy(6, scrollX + 112, 144, 0, 0, 0);
								}
								else if (bossPhase == 152)
								{
									addEnemy(6, scrollX + 144, 144, 0, 0, 0);
									addEnemy(6, scrollX + 64, 144, 0, 0, 0);
									addEnemy(6, scrollX + 96, 144, 0, 0, 0);
								}
								else if (bossPhase > 210 && clearedCount == 0)
								{
									canvasGraphics.setClip(0, 0, screenW, screenH);
								}
								if (bossPhase > 210) //通关
								{
									gameState = 1;
									images[25] = null;
									clearedCount = 1;
									int pathStep = animationTick;
									hintShown = true;
									quitFlag = true;
									countdownActive = false;
									if (!challengeMode)
									{
										bonus++;
									}
									if (bonus > 99)
									{
										bonus = 99;
									}
									// Stages wrap modulo 8. Clearing stage 7 returns to the main
									// menu and sets clearedCount to 1, which unlocks challenge
									// mode and the second option in the settings menu.
									stage = (stage + 1) % 8;
									gameState2++;
									if (forumPending)
									{
										forumPending = false;
										exchange.init(0, gameState);
										gameState = 103;
									}
								}
							}
							// Clearing stage 7 raises achievementRank to 8, which unlocks every
							// entry in level select.
							if (achievementRank < 8)
							{
								achievementRank = 8;
							}
							if (frameCounter == -1) {}
						}
						else if (bossPhase > 131)
						{
							switch (stage)
							{
							case 0:
								if (hitLeft >= 4) {}
								break;
							case 1:
								if (bonusCount2 >= 7) {}
								break;
							case 2:
								if (lastSelected >= 3) {}
								break;
							case 3:
								if (flagAlive) {}
								break;
							case 4:
								if (rewardPending) {}
								break;
							case 5:
								if (blockOpen) {}
								break;
							case 6:
							{
								boolean boxOpen = boxOpened;
								break;
							}
							default:
								break;
							}
							// For the other stages, after phase 131 play goes to the stage intro
							// screen (state 4) with the next stage.
							gameState = 4;
							hintShown = true;
							quitFlag = true;
							countdownActive = false;
							if (!challengeMode)
							{
								bonus++;
							}
							if (bonus > 99)
							{
								bonus = 99;
							}
							stage = (stage + 1) % 8;
							gameState2++;
							if (achievementRank < stage)
							{
								achievementRank = stage;
							}
						}
					}
					bossPhase++;
				}
				//  === 刷新精灵 ===
				updateSprites();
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
						blockedFlag = true;
						setSceneParam(0);
						addEnemy(6, 104, 72, 0, 0, 0);
						addEnemy(6, 104, 96, 0, 0, 0);
						addEnemy(6, 136, 96, 0, 0, 0);
						addEnemy(6, 136, 76, 0, 0, 0);
					}
					//*****************************************************************入口
					for (int row = 4; row <= 6; row++)
					{
						for (int col = 1; col <= 4; col++)
						{
							drawSpriteClipped(19, col * 16, row * 16, 16, 16,
									(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
									(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
						}
						for (int col = 10; col <= 13; col++)
						{
							drawSpriteClipped(19, col * 16, row * 16, 16, 16,
									(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) % 15 * 16,
									(collisionGrid[col * 15 + row + tileMap[scrollX] * 225] & 255) / 15 * 16);
						}
						if (stage == 1)
						{
							drawSpriteClipped(19, 80, row * 16, 16, 16, (246 + row - 4) % 15 * 16, (246 + row - 4) / 15 * 16);
							drawSpriteClipped(19, 144, row * 16, 16, 16, (249 + row - 4) % 15 * 16, (249 + row - 4) / 15 * 16);
						}
						else if (stage == 3)
						{
							drawSpriteClipped(19, 80, row * 16, 16, 16, (216 + row - 4) % 15 * 16, (216 + row - 4) / 15 * 16);
							drawSpriteClipped(19, 144, row * 16, 16, 16, (219 + row - 4) % 15 * 16, (219 + row - 4) / 15 * 16);
						}
					}
				}

				drawNavButtons();
				//  === 主角动画帧 ===
				int spriteImage = 10;
				int spriteDy = 0;
				int spriteDx = 0;
				int spriteW = 32;
				int spriteH = 40;
				int srcX = 0;
				int srcY = 0;
				int mirror = 1;
				if (stage != 1 && stage != 3 && (playerState == 0 || playerState == 2))
				{
					if (bonusFlag == 0)
					{
						spriteDx = 4;
					}
					else if (bonusFlag == 1)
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
					spriteImage = 13; mirror = 0; spriteDx = 8; spriteDy = 24; spriteW = 16; spriteH = 16; srcX = 144; srcY = 80;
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
							spriteImage = 16; spriteW = 24; srcX = 72; spriteDx = 4; mirror = 0;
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
						srcX += animFrame2 / 2 % 3 * spriteW;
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
						spriteImage = 16; spriteW = 24; spriteH = 32; srcX = 72; srcY = 128; spriteDx = 4; spriteDy = 8; mirror = 0;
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
					srcX = animFrame2 / 2 % 4 * spriteW;
					srcY = 160;
					spriteDx = 4;
					spriteDy = 8;
				}
				else if (playerState == 4)
				{
					spriteImage = 13;
					int diveDy = 24;
					spriteH = 16;
					srcX = 96;
					srcY = 96;
					if (angleIndex == 1 || angleIndex == 3)
					{
						diveDy = 16;
						spriteH = 24;
						srcY = 48;
					}
					else if (angleIndex == 2)
					{
						spriteDx = 8; diveDy = 8; spriteW = 16; spriteH = 32; srcX = 128; srcY = 48;
					}
					spriteDy = diveDy + (animFrame2 / 2 % 2 << 1);
				}
				else if (playerState == 5)
				{
					spriteImage = 13; mirror = 0; spriteDx = 8; spriteDy = 32 + (animFrame2 / 4 % 2 << 1);
					spriteW = 16; spriteH = 8; srcX = 128; srcY = 112;
				}
				else if (playerState == 6)
				{
					if (stage != 1 && stage != 3)
					{
						spriteImage = 13; spriteH = 24; srcX = animFrame2 / 2 % 4 * spriteW; spriteDy = 16;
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
						spriteImage = 16; spriteW = 24; srcX = 72; srcY = 160; spriteDx = 4; mirror = 0;
					}
					spriteH = 24;
					spriteDy = 16;
				}
				else if (playerState == 8)
				{
					spriteImage = 16; spriteW = 24; spriteH = 48; srcX = animFrame2 % 3 * spriteW; srcY = 96; spriteDx = 4; spriteDy = -8;
				}
				else if (playerState == 9)
				{
					spriteImage = 16; spriteW = 24; spriteH = 40; srcX = 72; srcY = 48 + animFrame2 / 3 % 2 * spriteH; spriteDx = 4; mirror = 0;
				}
				// Left-facing frames sit directly below the right-facing ones in the sheet. mirror
				// 0 marks frames that have no such copy.
				if (mirror != 0 && bonusFlag == 1)
				{
					srcY += spriteH;
				}
				//无敌时闪烁
				if ((invincibleTimer == 30 || animFrame2 / 2 % 2 == 0) && drawPlayer)
				{
					// A 32-wide frame with no offset is drawn from playerX - 16, which centres it
					// on playerX. Its top is 32 above baseY, plus spriteDy.
					drawSpriteClipped(spriteImage, playerX - 16 + spriteDx, baseY - 32 + spriteDy, spriteW, spriteH, srcX, srcY);
				}
				if ((stage == 1 || stage == 3) && tileMap[scrollX] == 0)
				{
					drawRoomOverlay();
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
						drawSpriteAt(8, 16 + i * 16, 6, 8, 16, 0, 0);
					}
				}
				if (invincibleTimer < 30)
				{
					invincibleTimer++;
					if (invincibleTimer == 30)
					{
						invincibleDone = 1;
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
					showHonor(9);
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
						// opens, except when mainMode is 2 or in challenge mode.
						if (scrollX + 4 > stageWidths[stage] && mainMode != 2 && !challengeMode)
						{
							navigator.select(0);
							gameState = 100;
						}
					}
					if (scrollX == stageWidths[stage])
					{
						bossState = 0;
					}
					if (bossMode && bossPhase > 24 && bossPhase <= 131 && gameState == 7)
					{
						drawSpriteClipped(20, 128, 160, 32, 32, 0, 16);
						drawSpriteClipped(20, 160, 160, 48, 64, 32, 16);
						drawSpriteClipped(20, 208, 160, 16, 64, 64, 16);
						drawSpriteClipped(20, 224, 160, 16, 64, 64, 16);
					}
				}
				else if (stage == 1)
				{
					if (bossHealth == 4 && tileMap[scrollX] == 4)
					{
						addEnemy(56, 76, 64, 0, 0, 0);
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
							baseY += 8;
						}
					}
					if (scrollX == stageWidths[stage] && bossState == -1)
					{
						bossState = 0;
						addEnemy(23, 104, 80, 0, 0, 0);
					}
				}
				else if (stage == 3)
				{
					if (bossHealth == 3 && tileMap[scrollX] == 4)
					{
						addEnemy(63, 96, 48, 0, 0, 0);
						addEnemy(63, 144, 48, 0, 40, 0);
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
						addEnemy(40, 4592, 28, 0, 0, 0);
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
						addEnemy(29, 3232, 176, 1, 0, 0);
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
						addEnemy(47, 3776, 112, 0, 0, 0);
					}
				}
				else if (stage == 7)
				{
					if (bossState == -1 && scrollX == 384)
					{
						bossState = 0;
						addEnemy(30, 644, 80, 0, 0, 0);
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
						addEnemy(34, 2720, 80, 0, 0, 5);
						addEnemy(35, 2720, 48, 0, -40, 0);
						addEnemy(35, 2752, 48, 0, -44, 0);
						addEnemy(35, 2720, 176, 1, -40, 0);
						addEnemy(35, 2752, 176, 1, -44, 0);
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
					drawSpriteAt(9, 2, 240, 32, 13, 144, 0);
					drawSpriteAt(9, 204, 240, 32, 13, 240, 0);
				}
				// frameLimit is set only when a stage loads (state 8), and it must be non-zero
				// before this modulo runs.
				frameCounter2 = (frameCounter2 + 1) % frameLimit;
				animFrame2 = (animFrame2 + 1) % 24;
				if (!bossMode)
				{
					drawHidingTimes(canvasGraphics, achievementCount);
				}
				if (animationOn)
				{
					paintHonorAnimation(canvasGraphics, actionState, frameCount);
					actionState += 2;
				}
				// levelDone acts as a pause toggle. Here it stops music and opens the pause menu
				// (state 6); set again inside state 6, it resumes play with track patternA[stage].
				if (levelDone)
				{
					stopMusicIfActive();
					gameState = 6;
					quitFlag = true;
					buyMode = true;
					levelDone = false;
					colorIndex = 0;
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
				if (quitFlag)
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
						collisionGrid = null;
						tileMap = null;
						enemyData = null;
						System.gc();
						collisionGrid = new byte[layoutRow2[stage]];
						loadData("/bg" + (stage + 1), 0);
						if (stage == 1 || stage == 3)
						{
							// In stages 1 and 3, scrollX is a room step counter, not a pixel
							// offset. tileMap holds one room value per step (21 or 33 entries),
							// and collisionGrid holds 225 bytes (15 x 15 tiles) per room.
							tileMap = new byte[stageWidths[stage]];
						}
						else
						{
							tileMap = new byte[layoutRow2[stage]];
						}
						loadData("/pz" + (stage + 1), 1);
						// Array sizes per stage come from layoutRow2 and layoutRow3. Resource
						// names use stage + 1, for example "/bg3" for stage 2.
						enemyData = new int[layoutRow3[stage]];
						loadData("/be" + (stage + 1), 2);
						if (stage == 1 || stage == 3)
						{
							for (int i = 8; i <= 11; i++)
							{
								loadPageImage(i, 0);
							}
							for (int i = 15; i <= 18; i++)
							{
								loadPageImage(i, 0);
							}
						}
						else
						{
							for (int i = 8; i <= 14; i++)
							{
								loadPageImage(i, 0);
							}
						}
						for (int i = 19; i <= 21; i++)
						{
							loadPageImage(i, stage * 3);
						}
						if (stage == 7)
						{
							for (int i = 22; i <= 24; i++)
							{
								loadPageImage(i, stage * 3);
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
					bonusFlag = 0;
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
						lastX = 1936;
						prevScroll = 240;
					}
					else
					{
						scrollX = 0;
						lastX = 0;
						prevScroll = 0;
					}
					saveSize = 0;
					blockedFlag = false;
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
					enemyCount = 0;
					for (int i = 0; i < 15; i++)
					{
						spriteData[i * 5] = 0;
					}
					for (int i = 0; i < 60; i++)
					{
						// cellData holds 60 slots of 8 ints (480 in all), and field 6 = -1 marks a
						// slot free. spriteData holds 15 slots of 5 shorts, and field 0 of each is
						// cleared.
						cellData[(i << 3) + 6] = -1;
					}
					hitCount = 0;
					listHead = -1;
					lastSpawn = -1;
					frameCounter2 = 0;
					// The cycle length of frameCounter2 shrinks by 8 for every 4 stages counted in
					// gameState2, and is never below 24. gameState2 0 gives 72, 8 gives 56, and 24
					// or more gives 24.
					frameLimit = 72 - (gameState2 / 4 << 3);
					if (frameLimit < 24)
					{
						frameLimit = 24;
					}
					bossMode = false;
					bossPhase = 0;
					setNextTrack(patternB[stage]);
					animFrame2 = 0;
					fireKey = false;
					forceRedraw = false;
					levelDone = false;
					buyMode = false;
					quitFlag = false;
					switch (stage)
					{
					case 0:
						reloadRequired = false;
						hitLeft = 0;
						ammoReady = false;
						rewardCount = 0;
						// Challenge mode starts each stage at a later scroll position and clears
						// that stage's flag.
						if (challengeMode)
						{
							scrollX = 2976;
						}
						break;
					case 1:
						bonusCount2 = 0;
						if (challengeMode)
						{
							scrollX = 20;
							saveSize = 12;
						}
						break;
					case 2:
						lastSelected = 0;
						if (challengeMode)
						{
							scrollX = stageWidths[stage];
							bossState = -1;
						}
						break;
					case 3:
						flagAlive = true;
						if (challengeMode)
						{
							flagAlive = false;
							saveSize = 23;
							scrollX = 32;
						}
						break;
					case 4:
						rewardPending = false;
						if (challengeMode)
						{
							scrollX = stageWidths[stage];
							bossState = -1;
						}
						break;
					case 5:
						blockOpen = true;
						if (challengeMode)
						{
							blockOpen = false;
							scrollX = 2816;
						}
						break;
					case 6:
						boxOpened = true;
						if (challengeMode)
						{
							boxOpened = false;
							scrollX = 3400;
						}
						break;
					case 7:
						animationTick = 0;
						if (challengeMode)
						{
							animationTick = -4;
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
						animFrame2 = 6;
					}
					else if (bonusCount == 4)
					{
						animFrame2 = 7;
					}
					else if (bonusCount == 6)
					{
						animFrame2 = 8;
					}
					else if (bonusCount == 8)
					{
						animFrame2 = 9;
					}
					if (bonusCount >= 2)
					{
						canvasGraphics.drawImage(images[animFrame2], offsetX + 36, offsetY + 103, 20);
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
						highScore = saveOrLoadData(true, "CONTRA_I", 0);
						// A stored high score below 20000 is raised to 20000.
						if (highScore < 20000)
						{
							highScore = 20000;
						}
						gameState = 12;
						images[9] = null;
						quitFlag = true;
					}
					break;
				}
				catch (Exception ex)
				{
					break;
				}
			case 10:
				drawLogoSplash(canvasGraphics);
				break;
			case 11: //选关
			{
				if (quitFlag)
				{
					levelCursor = 0;
					for (int i = 9; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 6; i <= 8; i++)
					{
						loadPageImage(i, 0);
					}
					quitFlag = false;
				}
				canvasGraphics.drawImage(images[8], offsetX + 80, offsetY + (65 + levelCursor * 20), 20);
				drawSpriteAt(6, 110, 32, 16, 13, 272, 0);
				drawSpriteAt(6, 130, 32, 16, 13, 256, 13);
				// Only the first entry is listed until achievementRank reaches 8; after that all
				// eight are listed.
				for (int i = 0; i < 8 && i <= achievementRank && (i <= 0 || achievementRank >= 8); i++)
				{
					drawSpriteAt(6, 100, 90 + i * 20 - 26, 16, 13, 256, 0);
					drawSpriteAt(6, 120, 90 + i * 20 - 26, 16, 13, i * 16, 0);
					drawSpriteAt(6, 140, 90 + i * 20 - 26, 16, 13, 256, 13);
				}
				drawSpriteAt(5, 2, 240, 32, 13, 80, 13);
				break;
			}
			case 12: //标题画面
			{
				if (quitFlag)
				{
					for (int i = 6; i < 26; i++)
					{
						images[i] = null;
					}
					System.gc();
					for (int i = 0; i <= 2; i++)
					{
						loadPageImage(i, 0);
					}
					bonusCount = 0;
					quitFlag = false;
				}
				bonusCount++;
				canvasGraphics.setColor(0xffffff);
				canvasGraphics.drawImage(images[0], offsetX + 46, offsetY + 17, 20);
				canvasGraphics.drawImage(images[1], offsetX + 80, offsetY + 125, 20);
				// The prompt shows for 4 frames out of every 8. Anchor 33 is HCENTER | BOTTOM; the
				// 20 used elsewhere is TOP | LEFT.
				if (bonusCount % 8 >= 4)
				{
					canvasGraphics.drawString("按任意键继续", offsetX + 120, offsetY + 120, 33);
				}
				canvasGraphics.drawImage(images[2], offsetX + (240 - images[2].getWidth()) / 2, offsetY + 230, 20);
				if (fireKey)
				{
					fireKey = false;
					for (int i = 0; i <= 2; i++)
					{
						images[i] = null;
					}
					System.gc();
					gameState = 1;
					quitFlag = true;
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
						setNextTrack(patternA[stage]);
						break;
					case 1:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(patternA[stage]);
							break;
						}
						gameState = 101;
						break;
					case 2:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(patternA[stage]);
							break;
						}
						gameState = 101;
						break;
					case 3:
						frameCounter++;
						// selected is 3 in this branch, so lives become levelCounts[3] = 10.
						bonus = levelCounts[navigator.selected];
						reloadRequired = true;
						tick();
						gameState = 7;
						setNextTrack(patternA[stage]);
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
							setNextTrack(patternA[stage]);
							break;
						}
						gameState = 8;
						quitFlag = true;
						break;
					case 1:
					case 2:
						if (buyRequested)
						{
							buyRequested = false;
							gameState = 7;
							setNextTrack(patternA[stage]);
							break;
						}
						gameState = 101;
						break;
					case 3:
						gameState = 5;
						quitFlag = true;
						break;
					default:
						break;
					}
				}
				break;
			}
			case 101:
				drawUpgradeMenu();
				drawSoftKeys();
				break;
			case 102:
				optionScreen.update();
				break;
			case 103:
				exchange.update();
				break;
			case 104:
				forum.update();
				break;
			case 105:
			{
				if (quitFlag)
				{
					quitFlag = false;
					loadAchievementImages();
				}
				canvasGraphics.setClip(0, 0, screenW, screenH);
				fillCheckerboard(canvasGraphics, 0, 0, screenW, screenH, 8240, 5399);
				drawAchievementPage(canvasGraphics);
				handleSoftKey();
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
		defaultPattern = pattern;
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
