package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    SmsPayScreen navigator;
    int charWidth = font.stringWidth("\u6211");
    public boolean bossActive;
    public final int[] delays = {2000, 200, 300, 200, 500, 200, 300, 300, 500, 1000, 1500, 3000};
    public int lives;
    public Image spriteSheet;
    public int frameCount;
    public boolean challengeMode;
    private static int counter;
    private static int gameState;
    private static int bonusCount;
    private static int animFrame2;
    private static boolean bossMode;
    private static boolean hintShown;
    private static int stage;
    private static boolean countdownActive;
    private static int bonus;
    private static int playerX;
    private static int baseY;
    private static int playerState;
    private static int bonusFlag;
    private static int angleIndex;
    private static int shotPending;
    private static int animFrame;
    private static int chainState;
    private static int offsetY;
    private static int payResult;
    private static int defaultPattern = 0;
    // sine scaled by 256, 16 steps per turn
    private static short[] sineTable = {0, 98, 181, 237, 256, 237, 181, 98,
            0, -98, -181, -237, -256, -237, -181, -98};
    private static int actionMask;
    private static int[] stageWidths = {3088, 21, 0, 33, 4528, 3056, 3568, 2576};
    private static int[] layoutRow3 = {108, 72, 112, 108, 140, 144, 272, 124};
    private static int scrollX;
    private static boolean blockedFlag;
    private static byte[] collisionGrid;
    private static byte[] tileMap;
    private static int saveSize;
    private static int[] enemyData;
    // 15 slots of 5 values: active flag, x, y, type, direction or step
    private static short[] enemies = new short[75];
    private static int enemyCount;
    private static int currentTrack;
    private static int savedPattern = 0;
    private static int clearedCount = 0;

    public void loadData(String path, int kind) {
        try {
            // Two bytes per enemyData value, so stage 0 reads 108 values from 216 bytes. enemyData
            // must hold layoutRow3[stage] entries, and collisionGrid and tileMap must already be
            // allocated to the size to be read.
            byte[] temp=new byte[layoutRow3[stage]<<1];
            // Any failure, a missing resource included, is ignored, and the target array keeps
            // whatever was read so far.
            DataInputStream stream=new DataInputStream(getClass().getResourceAsStream(path));
            switch(kind) {
                case 0:
                    stream.read(collisionGrid);
                    break;
                case 1:
                    stream.read(tileMap);
                    break;
                case 2:
                    stream.read(temp);
                    // big-endian 16-bit values
                    for(int i=0; i<layoutRow3[stage]; i++)
                        enemyData[i]=((temp[i << 1]&255) << 8)+(temp[(i << 1)+1]&255);
                    break;
            }
            stream.close();
            System.gc();
        } catch(Throwable e) { }
    }

    public void tick() {
        if(countdownActive)
            bonus--;
        // The bonus only falls while the countdown runs. Below zero the game goes to screen 3,
        // sets state 100 and skips the reset below.
        if(bonus<0) {
            stopMusicIfActive();
            navigator.select(3);
            gameState=100;
            return;
        }
        // baseY is 120 in stages 1 and 3, 96 in stage 2 and 0 elsewhere.
        if(stage>=1&&stage<=3)
            baseY=96+(stage%2)*24;
        else
            baseY=0;
        playerState=3;
        shotPending=8;
        offsetY=-30;
        payResult=-1;
        // hintShown keeps the current pattern through one reset. Otherwise it goes back to the
        // default, to the saved one once something is cleared, or to 4 while a boss is active.
        if(!hintShown) {
            if(clearedCount==0)
                chainState=defaultPattern;
            else
                chainState=savedPattern;
            if(bossActive)
                chainState=4;
        }
        hintShown=false;
        animFrame=0;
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

    public void updateSprites() {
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
            for(int i=0; i<15&&j<enemyCount; i++) {
                if(enemies[i*5]==1) {
                    spawnX=enemies[i*5+1];
                    spawnY=enemies[i*5+2];
                    if(stage==2)
                        spawnY=enemies[i*5+2]-scrollX;
                    else {
                        if(!(stage==1||stage==3))
                            spawnX=enemies[i*5+1]-scrollX;
                    }
                    if(enemies[i*5+3]%10==3) {
                        // Type 3 shots circle their stored position at a 16-pixel radius, turning
                        // a quarter for each step of animFrame2, with slots a quarter turn apart.
                        // The shift applies to (24-animFrame2)+i as a whole.
                        spawnX+=(16*sineTable[(4+((24-animFrame2)+i << 2))%16])/256;
                        spawnY+=(16*sineTable[(8+((24-animFrame2)+i << 2))%16])/256;
                    }
                    switch(enemies[i*5+3]%10) {
                        case 0:
                            drawSpriteClipped(11,spawnX-8,spawnY-8,16,16,32,32);
                            break;
                        case 4:
                        case 1:
                            drawSpriteClipped(11,spawnX-8,spawnY-8,16,16,48,32);
                            break;
                        case 2:
                            drawSpriteClipped(11,spawnX-8,spawnY-8,16,16,80+(((enemies[i*5+4]/2)%4)*16),32);
                            break;
                        case 3:
                            drawSpriteClipped(11,spawnX-8,spawnY-8,16,16,64,32);
                            break;
                        default:
                            break;
                    }
                    // Speed in pixels per frame: 12, plus 4 for types 10 and up, minus 4 for
                    // pattern 3. Type 13 moves 12.
                    step=12;
                    if(enemies[i*5+3]>=10)
                        step+=4;
                    if(enemies[i*5+3]%10==3)
                        step-=4;
                    // Slot 4 is a direction in sixteenths of a turn. The table read at +4 gives
                    // cosine and at +8 gives minus sine, so direction 0 moves right and 4 moves
                    // up. Example: step 12 and direction 4 add 0 to x and 12*(-256)/256 = -12 to
                    // y.
                    enemies[i*5+1]+=(step*sineTable[(4+enemies[i*5+4])%16])/256;
                    enemies[i*5+2]+=(step*sineTable[(8+enemies[i*5+4])%16])/256;

                    px=enemies[i*5+1];
                    py=enemies[i*5+2];
                    if(stage==2)
                        py=enemies[i*5+2]-scrollX;
                    else {
                        if(stage!=1&&stage!=3)
                            px=enemies[i*5+1]-scrollX;
                    }
                    // Shots are dropped once they leave -8..248 on either axis. In stages 5 and 6,
                    // touching a tile of value 2 while scrollX is below stageWidths turns the shot
                    // into an object at its world position.
                    if(px>-8&&px<248&&py>-8&&py<248) {
                        if((stage==5||stage==6)&&scrollX<stageWidths[stage]
                            &&tileMap[((scrollX+px)/16)*15+py/16]==2) {
                            addObject(4,scrollX+px,py,0,0,0);
                            enemies[i*5]=0;
                            enemyCount--;
                        }
                    } else {
                        enemies[i*5]=0;
                        enemyCount--;
                    }
                }
            }
            rateDiv=3;
            if(chainState%10==3)
                rateDiv=3;
            if(animFrame2%rateDiv==0) {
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
                currentCount=enemyCount;
                // Pattern 4 fires volleys of five, so its cap counts volleys rather than shots.
                if(chainState%10==4)
                    currentCount=enemyCount/5;
                if(currentCount<maxCount&&playerState<5&&!
                        bossMode) {
                    int pat=chainState%10;
                    spawnX=playerX;
                    spawnY=baseY-12;
                    // muzzle offset depends on pose and aim direction
                    if(playerState==0||playerState==2) {
                        if(angleIndex==4) {
                            spawnX=playerX-18;
                            spawnY=baseY-14;
                        } else {
                            if(angleIndex==0) {
                                spawnX=playerX+18;
                                spawnY=baseY-14;
                            } else {
                                if(angleIndex==2)
                                {
                                    if(stage==1||stage==3) {
                                        spawnX=playerX+1;
                                        spawnY=baseY-38;
                                    } else {
                                        if(bonusFlag==0) {
                                            spawnX=playerX+4;
                                            spawnY=baseY-39;
                                        } else {
                                            spawnX=playerX-4;
                                            spawnY=baseY-39;
                                        }
                                    }
                                } else {
                                    if(angleIndex==1) {
                                        spawnX=playerX+18;
                                        spawnY=baseY-30;
                                    } else {
                                        if(angleIndex==3) {
                                            spawnX=playerX-18;
                                            spawnY=baseY-30;
                                        } else {
                                            if(angleIndex==5) {
                                                spawnX=playerX-22;
                                                spawnY=baseY-2;
                                            } else if(angleIndex==7) {
                                                spawnX=playerX+22;
                                                spawnY=baseY-2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if(playerState==1)
                    {
                        if(bonusFlag==0) {
                            spawnX=playerX+20;
                            spawnY=baseY-1;
                        } else {
                            spawnX=playerX-20;
                            spawnY=baseY-1;
                        }
                    } else if(playerState==4) {
                        if(angleIndex==2) {
                            if(bonusFlag==0) {
                                spawnX=playerX+5;
                                spawnY=baseY-20;
                            } else {
                                spawnX=playerX-4;
                                spawnY=baseY-20;
                            }
                        } else {
                            if(angleIndex==4) {
                                spawnX=playerX-12;
                                spawnY=baseY+3;
                            } else {
                                if(angleIndex==0) {
                                    spawnX=playerX+12;
                                    spawnY=baseY+3;
                                } else {
                                    if(angleIndex==1) {
                                        spawnX=playerX+13;
                                        spawnY=baseY-9;
                                    } else if(angleIndex==3) {
                                        spawnX=playerX-13;
                                        spawnY=baseY-9;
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
                        if(enemyCount<14) {
                            spawnSprite(spawnX,spawnY,(angleIndex*2+1)%16,chainState);
                            spawnSprite(spawnX,spawnY,(angleIndex*2+15)%16,chainState);
                        }
                        if(enemyCount<14) {
                            spawnSprite(spawnX,spawnY,(angleIndex*2+2)%16,chainState);
                            spawnSprite(spawnX,spawnY,(angleIndex*2+14)%16,chainState);
                            return;
                        }
                        return;
                    }
                    if(pat==2) { //3 straight bullets
                        // The offsets follow the heading, so the three shots trail one another 8
                        // pixels apart along one line.
                        spawnSprite(spawnX+(8*sineTable[(4+(angleIndex*2))%16])/256,spawnY+(8*sineTable[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        spawnSprite(spawnX,spawnY,angleIndex*2,chainState);
                        spawnSprite(spawnX-(8*sineTable[(4+(angleIndex*2))%16])/256,spawnY-(8*sineTable[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        return;
                    }
                    if(pat==3) {
                        spawnSprite(spawnX+(0*sineTable[(4+(angleIndex*2))%16])/256,spawnY+(0*sineTable[(8+(angleIndex*2))%16])/256,angleIndex*2,chainState);
                        return;
                    }
                }
            }
        } else
        {
            for(int i=0; i<15&&j<enemyCount; i++) {
                if(enemies[i*5]==1) {
                    step=8;
                    if(enemies[i*5+3]%10==3)
                        step+=2;
                    if(enemies[i*5+3]>=10)
                        step-=2;

                    // Here slot 4 is a frame counter, not a direction. Each frame puts the shot
                    // the fraction counter/step of the way toward x 67+7x/16 and 38 pixels up.
                    // Example: x 40, step 8, counter 8 gives 40+45 = 85 and y-38.
                    px=enemies[i*5+1]+((67-(enemies[i*5+1]*9)/16)*enemies[i*5+4])/step;
                    py=enemies[i*5+2]-(38*enemies[i*5+4])/step;
                    if(enemies[i*5+3]%10==3) {
                        px=enemies[i*5+1]+(16*sineTable[(4+((24-animFrame2)+i << 2))%16])/256
                                +(67-(enemies[i*5+1]+(16*sineTable[(4+((24-animFrame2)+i << 2))%16])/256)*9/16)*enemies[i*5+4]/step;
                        py=enemies[i*5+2]+(8*sineTable[(8+((24-animFrame2)+i << 2))%16])/256
                                -(38*enemies[i*5+4])/step;
                    } else if(enemies[i*5+3]%10==4) {
                        // Pattern 4 packs a lane into the hundreds of slot 4 (0 to 400) and the
                        // counter into the low two digits. Lane 2 keeps the usual target, and each
                        // lane away from it shifts the target 6 pixels.
                        px=enemies[i*5+1]+((67+(6*((enemies[i*5+4]/100)-2))-(enemies[i*5+1]*9)/16)*(enemies[i*5+4]%100))/step;
                        py=enemies[i*5+2]-(38*(enemies[i*5+4]%100))/step;
                    }

                    enemies[i*5+4]++;
                    // A shot lives until its counter passes step+2; with step 8 it is removed when
                    // the counter reaches 11. The landing object goes at the y of the last drawn
                    // frame.
                    if(enemies[i*5+4]%100>step+2) {
                        enemies[i*5]=0;
                        enemyCount--;
                        addObject(4,px,enemies[i*5+2]-(38*((enemies[i*5+4]-1)%100))/step,0,0,0);
                    } else
                        switch(enemies[i*5+3]%10) {
                            case 0:
                                drawSpriteClipped(11,px-8,py-8,16,16,32,32);
                                break;
                            case 4:
                            case 1:
                                drawSpriteClipped(11,px-8,py-8,16,16,48,32);
                                break;
                            case 2:
                                // The sprite depends on the start x: narrow below 100, full below
                                // 140, the other narrow one up to 200, and nothing beyond.
                                if(enemies[i*5+1]<100)
                                    drawSpriteClipped(11,px-4,py-8,8,16,152,32);
                                else if(enemies[i*5+1]<140)
                                    drawSpriteClipped(11,px-8,py-8,16,16,112,32);
                                else {
                                    if(enemies[i*5+1]<=200) {
                                        drawSpriteClipped(11,px-4,py-8,8,16,144,32);
                                    }
                                }
                                break;

                            case 3:
                                drawSpriteClipped(11,px-8,py-8,16,16,64,32);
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
            if(animFrame2%rateDiv==0) {
                maxCount=4;
                if(chainState%10==1)
                    maxCount=6;
                else if(chainState%10==2)
                    maxCount=1;
                else if(chainState%10==3)
                    maxCount=3;
                currentCount=enemyCount;
                if(chainState%10==4)
                    currentCount=enemyCount/5;
                if(currentCount<maxCount&&playerState<5&&!
                        bossMode&&tileMap[scrollX]==0&&!blockedFlag) {
                    int pat=chainState%10;
                    spawnX=playerX;
                    spawnY=baseY-35;
                    if(playerState==3)
                        spawnY=baseY-12;
                    else if(playerState==1)
                        spawnY=baseY-25;
                    if(pat==0||pat==1) {
                        spawnSprite(spawnX,spawnY,0,chainState);
                        return;
                    }
                    if(pat==4) {
                        spawnSprite(spawnX,spawnY,200,chainState);
                        if(enemyCount<14) {
                            spawnSprite(spawnX,spawnY,100,chainState);
                            spawnSprite(spawnX,spawnY,300,chainState);
                        }
                        if(enemyCount<14) {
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
                        spawnSprite(spawnX+(0*sineTable[(4+(angleIndex*2))%16])/256,spawnY+(0*sineTable[(8+(angleIndex*2))%16])/256,2,chainState);
                        return;
                    }
                }
            }
        }
    }

    public void spawnSprite(int spawnX, int spawnY, int param3, int param4) {
        // When all 15 slots are taken the spawn is dropped; coordinates and parameters are
        // narrowed to short.
        if(enemyCount<15)
            for(int i=0; i<15; i++) {
                if(enemies[i*5]==0) {
                    enemies[i*5]=1;
                    enemies[i*5+1]=(short)spawnX;
                    enemies[i*5+2]=(short)spawnY;
                    enemies[i*5+4]=(short)param3; //direction angle %16
                    enemies[i*5+3]=(short)param4;
                    enemyCount++;
                    break;
                }
            }
    }

    public void spawnFromTable() {
        if(stage==2)
        {
            // saveSize is a cursor that only moves forward, so each record of four values spawns
            // once and the table must be ordered as the scroll reaches it. Stage 2 takes records
            // while their second value is at least scrollX.
            for(; saveSize<enemyData.length/4&&enemyData[(saveSize<<2)+1]>=scrollX; saveSize++) {
                if(enemyData[(saveSize<<2)+2]==20) {
                    // Types 20, 38 and 44 get x packed above the fourth value: x 500 and value 7
                    // give 500007, or 50000007 for type 44, which multiplies by 100000.
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[saveSize<<2]*1000+enemyData[(saveSize<<2)+3],0,0);
                } else
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[(saveSize<<2)+3],0,0);
            }

        } else if(stage==1||stage==3) {
            // Stages 1 and 3 take records whose fourth value equals scrollX exactly and stop at
            // the first that differs, so a value scrollX never lands on holds back every later
            // record.
            for(; saveSize<enemyData.length/4; saveSize++) {
                if(enemyData[(saveSize<<2)+3]==scrollX) {
                    if(stage==3&&scrollX==4)
                        addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],104,0,enemyData[(saveSize<<2)+1]-30,0);
                    else
                        addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],0,0,0);
                    if(stage==3&&(enemyData[(saveSize<<2)+2]==52||enemyData[(saveSize<<2)+2]==62))
                        bonusCount++;
                } else
                    break;
            }
        } else {
            // Other stages spawn a record once its x is within 240 pixels, one screen width, of
            // the scroll position.
            for(; saveSize<enemyData.length/4&&enemyData[saveSize<<2]<=scrollX+240; saveSize++) {
                if(enemyData[(saveSize<<2)+2]==9) {
                    // four linked pieces, each given the previous one's result
                    int linked=addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2]+96,enemyData[(saveSize<<2)+1],2,0,-1);
                    // Pieces sit 32 pixels apart, from x+96 down to x; the first gets -1 because
                    // no piece comes before it.
                    linked=addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2]+64,enemyData[(saveSize<<2)+1],1,0,linked);
                    linked=addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2]+32,enemyData[(saveSize<<2)+1],1,0,linked);
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],0,0,linked);
                } else if(enemyData[(saveSize<<2)+2]==38) {
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[saveSize<<2]*1000+enemyData[(saveSize<<2)+3],enemyData[(saveSize<<2)+1]*1000,0);
                } else if(enemyData[(saveSize<<2)+2]==45) {
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2]+16,enemyData[(saveSize<<2)+1],enemyData[(saveSize<<2)+3],1-enemyData[(saveSize<<2)+3]/10,0);
                } else if(enemyData[(saveSize<<2)+2]==44) {
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[saveSize<<2]*100000+enemyData[(saveSize<<2)+3],0,0);
                } else if(enemyData[(saveSize<<2)+2]==31) {
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[(saveSize<<2)+3],0,8);
                } else if(enemyData[(saveSize<<2)+2]==36) {
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[(saveSize<<2)+3],0,0);
                } else
                    addObject(enemyData[(saveSize<<2)+2],enemyData[saveSize<<2],enemyData[(saveSize<<2)+1],enemyData[(saveSize<<2)+3],0,0);
            }
        }
    }

}
