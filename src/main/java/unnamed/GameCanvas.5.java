package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
MenuNavigator nav;
byte runMode = 0;
public boolean purchased;
public int lev = 0;
public boolean[] flags = {true, true};
public boolean buying = false;
public final int[] timings = {2000, 200, 300, 200, 500, 200, 300, 300, 500, 1000, 1500, 3000};
public boolean ready = false;
public int cts = 0;
public int bonusCount = 0;
public int cangars = 0;
public boolean flagAlive = true;
public boolean mysMode = false;
public boolean plying = true;
public boolean reluoad = true;
public int anim2 = 0;
public boolean lifeLost = false;
public boolean continueUsed = false;
public int count;
public Image image;
public int amount;
public boolean challengeMode;
private static Random rand;
private static int score;
private static int saveValue;
private static int prce;
private static int enemies;
private static int tickPhase;
private static boolean stateFlag;
private static boolean bossMode;
private static int bossVals;
private static int bossInv;
private static int stage;
private static int bossLife;
private static int asPlayerX;
private static int banY;
private static int banner;
private static int anim;
private static int chainFire;
private static int inv;
private static int payResult;
/**
 * Sixteen sine samples at 22.5-degree steps, where 256 means 1.0. sine[(4+d)%16] is the x step and
 * sine[(8+d)%16] the y step for direction d, so d=0 moves right, 4 up, 8 left and 12 down.
 */
private static short[] sine = {0, 98, 181, 237, 256, 237, 181, 98, 0, -98, -181, -237, -256, -237, -181, -98};
private static int[] dirTable = {1, -1, 1, -1, -1, -1, -1, 1};
private static int frameCount;
private static int[] spEnd = {3088, 21, 0, 33, 4528, 3056, 3568, 2576};
private static int newSprites;
private static int spXpos;
private static byte[] tilemap;
private static byte[] wrldColls;
// object slots of 8 ints each: type, x, y, then five ints of type-specific state
private static int[] info = new int[480];

// Per-frame update of one object on the game field: movement, collisions, spawning and scoring.
public void updateObject(int i) {
boolean fired = false;
// dispX/dispY are screen coordinates. Stage 2 scrolls vertically by spXpos, stages 1 and 3 do not
// scroll, and every other stage scrolls horizontally. px/py keep the world position from before
// this frame's movement.
int dispX = info[(i*8)+1];
int dispY = info[(i*8)+2];
int px = info[(i*8)+1];
int py = info[(i*8)+2];
if (stage == 2) {
dispY = info[(i*8)+2] - spXpos;
} else if (stage != 1 && stage != 3) {
dispX = info[(i*8)+1] - spXpos;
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
// In stage 4, or in stage 5 once scrolling reaches spEnd, value 20 kills the walker instead of
// turning it.
if (stage == 4 || (stage == 5 && spXpos == spEnd[stage])) {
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
if (hitEnemies(px-8, py-24, 16,24,true)>=0 ||
(fireShot(dispX-4,dispY-16,8,12,true) && inv < 30 && anim==1)) {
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
// aim band, which line 235 uses to pick the death state.
info[(i*8)+5] = (info[(i*8)+5]+1)%40;
if (banner<6 && inv == 30) {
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
if (hitEnemies(px+8, py+8, 16,16,true)>=0 && info[(i*8)+4]>4) {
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
// val is a triangle wave with period 32: 0..7, then 8 down to -7, then -8 back to -1. Shifted by 2
// it sways up to 32 px.
int val = 0;
if (info[(i*8)+5]<8) {
val = info[(i*8)+5];
} else if (info[(i*8)+5]<24) {
val = 16-info[(i*8)+5];
} else if (info[(i*8)+5]<32) {
val = info[(i*8)+5]-32;
}
info[(i*8)+5] = (info[(i*8)+5]+1)%32;
if (stage == 2) {
info[(i*8)+2] -= 8;
if (hitTest(px+(val<<2), py, 24, 16)>=0) {
spawnSprite(6,px+12+(val<<2),py+8,0,0,0);
spawnSprite(7,px+12+(val<<2),py+8,info[(i*8)+3],0,0);
releaseSprite(i);
}
if (dispY<-16) {
releaseSprite(i);
return;
}
return;
}
info[(i*8)+1] += 8;
if (hitTest(px, py+(val<<2), 24, 16)>=0) {
spawnSprite(6,px+12,py+8+(val<<2),0,0,0);
spawnSprite(7,px+12,py+8+(val<<2),info[(i*8)+3],0,0);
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
if (info[(i*8)+3] ==4 && flags[0] && !purchased) {
flags[0] = false;
saveOrLoadData(false, "CONTRA_I", saveValue);
stopMusicIfActive();
nav.select(1);
prce = 100;
buying = true;
} else if (info[(i*8)+3] ==20 && flags[1] && lev<=0) {
flags[1] = false;
saveOrLoadData(false, "CONTRA_I", saveValue);
nav.select(2);
prce = 100;
stopMusicIfActive();
buying = true;
}
// In stage 0, honor 1 needs item types 1-3 collected three times in total and type 4 once, in any
// order.
if (stage == 0 && (info[(i*8)+3] == 1 || info[(i*8)+3] ==2 || info[(i*8)+3] ==3 || info[(i*8)+3] ==4)) {
if (info[(i*8)+3] ==4) ready = true;
else cts++;
if (cts >= 3 && ready) {
if (!isHonorUnlocked(1)) showHonor(1);
}
}
if (info[(i*8)+3] ==30) {
if (stage == 4) {
mysMode = true;
if (mysMode) {
if (!isHonorUnlocked(5)) showHonor(5);
}
}
bossLife=30;
} else if (info[(i*8)+3] ==20) {
inv = -180;
anim = 1;
} else if (info[(i*8)+3] ==10) {
// chainFire keeps two decimal digits. Type 10 sets the tens to 1 and keeps the ones; other types
// replace the ones. So 3 becomes 13, and type 2 then makes it 12.
chainFire = (chainFire%10)+10;
} else chainFire = (chainFire/10)*10 + info[(i*8)+3];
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
// wrldColls holds 15 cells per 16-pixel column: px=64, dispY=160 clears cells 4*15+10=70 and 85.
// The row comes from the screen y.
wrldColls[px/16*15+dispY/16] = 0;
wrldColls[(px/16+1)*15+dispY/16] = 0;
if (banner == 0 && getCollision(spXpos-(spXpos%8)+asPlayerX,banY,3,-1,-1)==0) {
banner = 2;
banY+=8;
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
if (banner<6 && inv == 30 && info[(i*8)+5]==14) {
int angle = 0;
angle = (aimAngle(dispX+16,dispY+16));
angle = (angle+48)%64;
int num = 0;
if (angle>=3 && angle<8) {
num = shortestWrap(info[(i*8)+3], 1, 12);
if (num >-2 && num <2)
spawnSprite(16,px+29,py+8,1,0,0);
} else if (angle>=8 && angle<13) {
num = shortestWrap(info[(i*8)+3], 2, 12);
if (num >-2 && num <2)
spawnSprite(16,px+24,py+3,3,0,0);
} else if (angle>=13 && angle<=19) {
num = shortestWrap(info[(i*8)+3], 3, 12);
if (num >-2 && num <2)
spawnSprite(16,px+16,py+1,4,0,0);
} else if (angle>19 && angle<24) {
num = shortestWrap(info[(i*8)+3], 4, 12);
if (num >-2 && num <2)
spawnSprite(16,px+9,py+3,5,0,0);
} else if (angle>=24 && angle<29) {
num = shortestWrap(info[(i*8)+3], 5, 12);
if (num >-2 && num <2)
spawnSprite(16,px+4,py+8,7,0,0);
} else if (angle >=29 && angle<=35) {
num = shortestWrap(info[(i*8)+3], 6, 12);
if (num >-2 && num <2)
spawnSprite(16,px+2,py+15,8,0,0);
} else if (angle>35 && angle<40) {
num = shortestWrap(info[(i*8)+3], 7, 12);
if (num >-2 && num <2)
spawnSprite(16,px+4,py+23,9,0,0);
} else if (angle>=40 && angle<45) {
num = shortestWrap(info[(i*8)+3], 8, 12);
if (num >-2 && num <2)
spawnSprite(16,px+9,py+28,11,0,0);
} else if (angle>=45 && angle<=51) {
num = shortestWrap(info[(i*8)+3], 9, 12);
if (num >-2 && num <2)
spawnSprite(16,px+16,py+30,12,0,0);
} else if (angle>51 && angle<56) {
num = shortestWrap(info[(i*8)+3], 10, 12);
if (num >-2 && num <2)
spawnSprite(16,px+24,py+28,13,0,0);
} else if (angle>=56 && angle<61) {
num = shortestWrap(info[(i*8)+3], 11, 12);
if (num >-2 && num <2)
spawnSprite(16,px+29,py+23,15,0,0);
} else if (angle>=61 || angle<=3) {
num = shortestWrap(info[(i*8)+3], 0, 12);
if (num >-2 && num <2)
spawnSprite(16,px+31,py+15,0,0,0);
}
// When two or more of its 12 steps off target, it rewinds the 20-frame timer by 10 (14 becomes 4),
// retrying after 10 frames instead of 20.
if (num <= -2 || num >= 2) {
info[(i*8)+5] = (info[(i*8)+5]+10)%20;
}
// One step per check toward the sign of shortestWrap, wrapping 11 to 0 and 0 to 11.
if (num>0) {
info[(i*8)+3] = (info[(i*8)+3]+1)%12;
} else if (num<0) {
info[(i*8)+3] = (info[(i*8)+3]+11)%12;
}
}
if (hitEnemies(px+4, py+4, 24,24,true)>=0) {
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
if (bossInv==0) {
if (info[(i*8)+4] == 0) {
info[(i*8)+4] = 1;
return;
} else if (info[(i*8)+4]%10==1) {
info[(i*8)+5] = (info[(i*8)+5]+1)%20;
// info[3] staggers the shot frame by 6 per index: index 0 fires on frame 8, index 1 on 14.
if (info[(i*8)+5] == (8+(info[(i*8)+3]*6))) {
spawnSprite(17, px+4-(info[(i*8)+3]*5), dispY+4, 0, Math.abs(rand.nextInt())%7+1, 0);
}
if (hitEnemies(px, dispY, 16,8, true)>=0) {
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
if (hitEnemies(px, dispY+4, 24, 24, true)>=0) {
info[(i*8)+4] += 10;
// Same tens counting: 32 hits take 1 to 321.
if (info[(i*8)+4]>=320) {
spawnSprite(6,px+8,dispY+8,0,0,0);
score+=10000;
bossMode = true;
bossVals = 0;
if (runMode != 2 && !challengeMode) {
stopMusicIfActive();
nav.select(0);
prce = 100;
return;
}
}
}
}
break;
case 16:
info[(i*8)+1] += 6*sine[(4+info[(i*8)+3])%16]/256;
info[(i*8)+2] += 6*sine[(8+info[(i*8)+3])%16]/256;
if ((stage != 1 && stage != 3) || wrldColls[spXpos] != 0) {
if (dispX>=0 && dispX<=240 && dispY>=0 && dispY<=240) {
if (wrldColls[px/16*15+py/16] != 2 && wrldColls[px/16*15+py/16+1] != 2) {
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
if (hitEnemies(px+4,py+8, 16, 16, true)>=0) {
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
if (info[(i*8)+5]>=240+spXpos) {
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
if (canFire(dispX+4, dispY, 24, 1) && banY==dispY) {
// Standing on it copies its travel direction to payResult.
payResult = info[(i*8)+5];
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
if (hitEnemies(px, py-20, 16,20, true)>=0) {
spawnSprite(5,px+8,py-8,0,0,0);
score+=500;
cangars++;
if (cangars >= 3) {
if (!isHonorUnlocked(3)) showHonor(3);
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
if (hitEnemies(px,py,32,16,true)>=0) {
info[(i*8)+4]++;
if (info[(i*8)+4]>=22) {
spawnSprite(6,px+16,py+8,0,0,0);
score+=10000;
bossMode = true;
bossVals = 0;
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
int num = 0;
if (angle>=30 && angle<34) {
num = 8;
} else if (angle>=34 && angle<38) {
num = 9;
} else if (angle>=38 && angle<42) {
num = 10;
} else if (angle>=42 && angle<46) {
num = 11;
} else if (angle>=46 && angle<50) {
num = 12;
} else if (angle>=50 && angle<54) {
num = 13;
} else if (angle>=54 && angle<58) {
num = 14;
} else if (angle>=58 && angle<62) {
num = 15;
} else if (angle>=62 || angle<2) {
num = 0;
}
info[(i*8)+1] = info[(info[(i*8)+7]*8)+1]+ (15*sine[(4+num)%16])/256;
info[(i*8)+2] = info[(info[(i*8)+7]*8)+2]+(15*sine[(8+num)%16])/256;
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
// bossLife holds one destroyed flag per side, the tens digit for side 1 and the hundreds for side
// 2. Once set, every part of that side removes itself.
if (((info[(i*8)+3]%100/10)*10 == 10 && bossLife%100 == 10) ||
((info[(i*8)+3]%100/10)*10 == 20 && bossLife/100 == 1)) {
spawnSprite(6,dispX, py-8+16,0,0,0);
releaseSprite(i);
return;
}
if ((info[(i*8)+3]%10)==0 && info[(i*8)+5] >= 0) {
if (hitEnemies(px, py, 16, 16, true)>=0) {
info[(i*8)+3]+=100;
}
// Ten hits, counted in the hundreds of info[3], add this side's flag, and line 858 removes the
// part on its next update.
if ((info[(i*8)+3]/100)>=10) {
score+=2000;
if (((info[(i*8)+3]%100/10)*10 == 10)) {
bossLife+=10;
} else if (((info[(i*8)+3]%100/10)*10 == 20)) {
bossLife+=100;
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
if (asPlayerX-dispX >= -32 && asPlayerX-dispX <= 32) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10 + ((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]--;
}
// The cycle is 10+2L frames: idle 10, grow L, shrink L, so L=5 gives 20 frames. Out of range, a
// beam already started still finishes, then it stops at 0.
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10 + ((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+3,dispY+info[(i*8)+5],10,14*info[(i*8)+5],true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
}
} else if ((info[(i*8)+3]&512)!=0) {
if (dispX<240 && dispX >=48) {
if (info[(i*8)+4] >=15+((info[(i*8)+3]&240)>>4) && info[(i*8)+4] <15+((info[(i*8)+3]&240)>>4) + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 15+((info[(i*8)+3]&240)>>4) +(info[(i*8)+3]&15) && info[(i*8)+4] < 15+((info[(i*8)+3]&240)>>4) +((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(15+((info[(i*8)+3]&240)>>4) + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=15+((info[(i*8)+3]&240)>>4) && info[(i*8)+4] <15+((info[(i*8)+3]&240)>>4) + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 15+((info[(i*8)+3]&240)>>4) +(info[(i*8)+3]&15) && info[(i*8)+4] < 15+((info[(i*8)+3]&240)>>4) +((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+info[(i*8)+5]-(14*info[(i*8)+5]),dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(15+((info[(i*8)+3]&240)>>4) + ((info[(i*8)+3]&15)<<1));
}
} else if ((info[(i*8)+3]&1024)!=0) {
if (dispX<240 && dispX >=48) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10+ ((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
} else if (info[(i*8)+4] >= 10) {
if (info[(i*8)+4] >=10 && info[(i*8)+4] < 10 + (info[(i*8)+3]&15)) {
fired = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]++;
} else if (info[(i*8)+4] >= 10 + (info[(i*8)+3]&15) && info[(i*8)+4] < 10+ ((info[(i*8)+3]&15)<<1)) {
fired = fireShot(dispX+info[(i*8)+5],dispY+3,14*info[(i*8)+5],10,true);
info[(i*8)+5]--;
}
info[(i*8)+4] =(info[(i*8)+4]+1)%(10 + ((info[(i*8)+3]&15)<<1));
}
}
// A beam touching the player while inv is 30 clears plying, which blocks honor 6.
if (fired && inv == 30) {
plying = false;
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
if (hitEnemies(px+1,dispY+9,28,30,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5] >= 12) {
score+=1000;
spawnSprite(6,px+16,dispY+24,0,0,0);
releaseSprite(i);
return;
}
}
if (fireShot(dispX+6,dispY+11,20,21,true) && inv < 30 && anim==1) {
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
flagAlive = false;
}
// info[4] 1000 marks shells released on contact. 3 marks shells that burst when shot or at y 160.
if (touched && info[(i*8)+4]==1000) {
releaseSprite(i);
}
int hit;
if (info[(i*8)+4]==3 && ((hit = hitEnemies(px-6, dispY-6, 12,12, true))>=0 || dispY>=160)) {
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
// Acts only once scrolling has stopped at spEnd for the stage.
if (spXpos == spEnd[stage]) {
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
} else if (getCollision(spXpos+dispX,dispY, 1, -1, -1) >= 0) {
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
if (hitEnemies(px-12, dispY-52, 26,56,true)>=0) {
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
if (plying && !isHonorUnlocked(6)) showHonor(6);
bossMode = true;
bossVals = 0;
return;
}
}
break;
case 30:
if (info[(i*8)+5] == 0) {
if ((info[(i*8)+3]%54) == 46) {
int num = Math.abs(rand.nextInt())%3;
num = num<<1;
// num is 0, 2 or 4. Each pair heads in direction 8, 10 or 12, and direction 12 gets flag 1024
// instead of 768.
spawnSprite(31,661-(4-num),81-num,((3+(num/4))<<8),0,8+num);
spawnSprite(31,661,81,((3+(num/4))<<8),0,8+num);
}
info[(i*8)+3] = (info[(i*8)+3]+1)%54;
if (hitEnemies(px+10,dispY+2,48,30,true)>=0) {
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
bossInv = 2;
for (int row = 0; row<3; row++) {
for (int col = 0; col<5; col++) {
// The index is column*15+row, so this rewrites tile columns 39-41, rows 8-12. Row 12 is left solid
// (1) and the rest empty.
int step = (39+row)*15+8+col;
if (col==4) {
tilemap[step] = 1;
wrldColls[step] = 1;
} else {
tilemap[step] = 0;
wrldColls[step] = 0;
}
}
}
bossLife = 30;
}
if (info[(i*8)+5] > 0) {
info[(i*8)+5]++;
return;
}
break;
case 31: {
// Re-aims only on frames 0, 30 and 60, with a random spread of up to two directions either way.
if (info[(i*8)+4]%30==0 && info[(i*8)+4] <= 60 && banner < 6 && dispX > 0 && dispX< 208 && dispY>0 && dispY<208) {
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
if (hitEnemies(px+3, dispY+4, 24,24,true)>=0) {
info[(i*8)+3] ++;
if ((info[(i*8)+3]&255)>=1) {
spawnSprite(5,px+16,dispY+16,0,0,0);
score+=600;
releaseSprite(i);
bossLife = 0;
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
if (hitEnemies(px+3, dispY+3, 26,26,true)>=0) {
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
if (info[(i*8)+4] == 20 && banner < 6) {
int angle = 0;
angle = (aimAngle(dispX+8,dispY+8));
angle = (angle+48)%64;
int newspr = 0;
if (angle>=2 && angle<6) {
newspr = (1+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=6 && angle<10) {
newspr = (2+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=10 && angle<14) {
newspr = (3+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=14 && angle<16) {
newspr = (4+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=16 && angle<18) {
newspr = (4+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=18 && angle<22) {
newspr = (5+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=22 && angle<26) {
newspr = (6+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle >=26 && angle<30) {
newspr = (7+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=30 && angle<34) {
newspr = (8+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=34 && angle<38) {
newspr = (9+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=38 && angle<42) {
newspr = (10+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=42 && angle<46) {
newspr = (11+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=46 && angle<=48) {
newspr = (12+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>48 && angle<50) {
newspr = (12+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=50 && angle<54) {
newspr = (13+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=54 && angle<58) {
newspr = (14+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=58 && angle<62) {
newspr = (15+(1-(Math.abs(rand.nextInt())%3))+16)%16;
} else if (angle>=62 || angle<2) {
newspr = (0+(1-(Math.abs(rand.nextInt())%3))+16)%16;
}
info[(i*8)+5] = newspr;
}
info[(i*8)+1] += (8*sine[(4+info[(i*8)+5])%16])/256;
info[(i*8)+2] += (8*sine[(8+info[(i*8)+5])%16])/256;
}
info[(i*8)+4]++;
if (hitEnemies(px+1, dispY+1, 14,14,true)>=0) {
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
// bossLife alternates 0 and 1 over eight phases of info[5] frames (info[5]=6 gives a 48-frame
// cycle). info[5] must be at least 1 or the % divides by zero.
info[(i*8)+3] = (info[(i*8)+3]+1)%(8*info[(i*8)+5]);
if (info[(i*8)+3] >=0 && info[(i*8)+3] <info[(i*8)+5]) {
bossLife = 0;
} else if (info[(i*8)+3] >=info[(i*8)+5] && info[(i*8)+3] < 2*info[(i*8)+5]) {
bossLife = 1;
} else if (info[(i*8)+3] >= 2*info[(i*8)+5] && info[(i*8)+3] < 3*info[(i*8)+5]) {
bossLife = 0;
} else if (info[(i*8)+3] >=3*info[(i*8)+5] && info[(i*8)+3] < 4*info[(i*8)+5]) {
bossLife = 1;
} else if (info[(i*8)+3] >=4*info[(i*8)+5] && info[(i*8)+3] < 5*info[(i*8)+5]) {
bossLife = 0;
} else if (info[(i*8)+3] >= 5*info[(i*8)+5] && info[(i*8)+3] < 6*info[(i*8)+5]) {
bossLife = 1;
} else if (info[(i*8)+3] >= 6*info[(i*8)+5] && info[(i*8)+3] < 7*info[(i*8)+5]) {
bossLife = 0;
} else bossLife = 1;
if (hitEnemies(px+8, dispY+8, 48,48,true)>=0) {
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
// Outside challenge mode, honor 0 needs no continue used, and honor 11 also needs no life lost.
// Challenge mode gives honor 10.
if (!challengeMode) {
if (!continueUsed) {
if (!isHonorUnlocked(0)) showHonor(0);
if (!lifeLost && !isHonorUnlocked(11)) showHonor(11);
}
} else if (!isHonorUnlocked(10)) showHonor(10);
spawnSprite(6,px+32,dispY+32,0,0,0);
bossMode = true;
bossVals = 0;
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
if (hitEnemies(px+6, dispY+((info[(i*8)+3]%100)<<2), 20,12, true)>=0) {
info[(i*8)+3]+=100;
if (info[(i*8)+3]/100>=24) {
spawnSprite(5,px+16,dispY+8,0,0,0);
score+=2500;
if (stage == 7) {
anim2++;
if (anim2>=4) {
if (!isHonorUnlocked(8)) showHonor(8);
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
if (hitEnemies(px+8, dispY-5 , 16, 16, true)>=0) {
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
if (dispX>asPlayerX && dispX-asPlayerX>=16 && dispX-asPlayerX<=32 && Math.abs(rand.nextInt())%4 == 1 && banner<6) {
info[(i*8)+5] = 1;info[(i*8)+4] = 11;
}
if (hitEnemies(px+2, dispY-5 , 27, 25, true)>=0) {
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
if (hitEnemies(px+2, dispY+7 , 27, 25, true)>=0) {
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
if (hitEnemies(px+8, dispY-16 + 5 , 16, 16, true)>=0) {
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
if (dispX>asPlayerX && dispX-asPlayerX<=32 && Math.abs(rand.nextInt())%4 == 1 && banner < 6) {
// Direction 7 is mostly left and slightly up. This dive ends at y 80.
info[(i*8)+5] = 1; info[(i*8)+4] = 7;
}
if (hitEnemies(px+2, dispY-25 + 5 , 27, 25, true)>=0) {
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
if (hitEnemies(px+2, dispY-25 , 27, 25, true)>=0) {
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
if (!(dispX>136 || info[(i*8)+4]%10000>=210) && dispX>=asPlayerX-32) {
if (dispX == 136) {
info[(i*8)+4] ++;
info[(i*8)+5] = (info[(i*8)+5]+1)%50;
if (banner < 6 && inv == 30 && (info[(i*8)+5]==20 || info[(i*8)+5]==25 || info[(i*8)+5]==30)) {
int angle = 0;
angle = (aimAngle(dispX+22,dispY+16));
angle = (angle+48)%64;
int newspr = 0;
if (angle>=24 && angle<33) {
newspr = 0 - (info[(i*8)+3]%100);
if (newspr>-2 && newspr <2) {
spawnSprite(28,px,dispY+12,8,1,8);
}
} else if (angle>=33 && angle<38) {
newspr = 1 - (info[(i*8)+3]%100);
if (newspr>-2 && newspr <2) {
spawnSprite(28,px+3,dispY+24,9,1,8);
}
} else if (angle>=38 && angle<=48) {
newspr = 2 - (info[(i*8)+3]%100);
if (newspr>-2 && newspr <2) {
spawnSprite(28,px+8,dispY+29,11,1,8);
}
}
// info[3]%100 is the barrel position 0..2. It turns one step per shot window toward the target
// band and fires only when within one step.
if (newspr>0) {
info[(i*8)+3]++;
} else if (newspr<0) {
info[(i*8)+3]--;
}
}
}
} else {
info[(i*8)+1] -=4;
}
if ((dispX>-80 && dispX<=232) && hitEnemies(px+8, dispY+8, 80,56,true)>=0) {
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
// during frames 40-110, so 8 becomes 10. There are four columns 36 px apart from spXpos+64 and
// three rows 32 px apart from y 28.
info[(i*8)+4]+=10;
info[(i*8)+4]-=8;
info[(i*8)+1] = spXpos+64+(((info[(i*8)+4]/10)%4)*36);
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
if (hitEnemies(px-24, dispY-16, 48,48,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5]>=35) {
spawnSprite(6,px,dispY,0,0,0);
spawnSprite(6,px+12,dispY-4,0,0,0);
spawnSprite(6,px-12,dispY+28,0,0,0);
spawnSprite(6,px-16,dispY-4,0,0,0);
spawnSprite(6,px+12,dispY+24,0,0,0);
score+=10000;
bossMode = true;
bossVals = 0;
return;
}
}
}
break;
case 42:
info[(i*8)+5]++;
if (info[(i*8)+4] == 0) {
info[(i*8)+1]+=4;
if (info[(i*8)+1]>=spXpos+212 && info[(i*8)+3]==0) {
info[(i*8)+1] = spXpos+212;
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
if (info[(i*8)+1]<=20+spXpos && info[(i*8)+3]==1) {
info[(i*8)+1] = 20+spXpos;
info[(i*8)+4] = 2;
}
}
fireShot(dispX-8,dispY-8,16,16,true);
if (hitEnemies(px-8, dispY-8,16,16,true)>=0) {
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
// Touching it while inv is 30 clears reluoad, which blocks honor 7.
if (fireShot(dispX+5,dispY+5+(info[(i*8)+5]*16),6,6,true) && inv == 30) {
reluoad = false;
}
// info[3] packs the length in hundreds and the trigger phase below. It extends when tickPhase
// matches, to length-1 cells, then retracts to 0.
if ((info[(i*8)+3]%100) == tickPhase && info[(i*8)+4] == 0) {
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
payResult = 1;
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
payResult = 0;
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
payResult = 1;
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
payResult = 0;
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
if (inv < 30 && anim == 1) {
spawnSprite(6,px,dispY+12,0,0,0);
score+=500;
releaseSprite(i);
return;
}
}
if (hitEnemies(px-15, dispY+1, 30,22,true)>=0) {
spawnSprite(6,px,dispY+12,0,0,0);
score+=500;
releaseSprite(i);
return;
}
break;
case 45:
// info[3] packs the height in tiles (ones), the grow mode (tens: 0 one tile per frame, 1 all at
// once) and a done flag (hundreds). The column is marked 2 in wrldColls upward from its base.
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
wrldColls[(spXpos+dispX)/16*15+dispY/16-y] = 2;
}
}
fireShot(dispX-8,dispY-((info[(i*8)+4]-1)*16),24,(info[(i*8)+4]-1)*16,true);
if (hitEnemies(px-16,dispY-((info[(i*8)+4]-1)*16),32,(info[(i*8)+4]-1)*16,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5] ==12) {
for (int z = 0; z<3+(info[(i*8)+3]%10/7); z++) {
spawnSprite(6,px,dispY-(z*32),0,0,0);
}
// On destruction the base tile becomes 1 and those above become 0.
for (int y = 0; y<info[(i*8)+3]%10; y++) {
if (y==0) wrldColls[(spXpos+dispX)/16*15+dispY/16-y] = 1;
else wrldColls[(spXpos+dispX)/16*15+dispY/16-y] = 0;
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
if (bossInv==1) {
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
if (hitEnemies(px-9, dispY-9,18,18,true)>=0) {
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
spawnSprite(0,spXpos-12,176,0,1,0);
spawnSprite(0,spXpos-24,176,0,1,0);
spawnSprite(0,spXpos-36,176,0,1,0);
spawnSprite(0,spXpos-48,176,0,1,0);
}
if (hitEnemies(px, dispY, 32,32,true)>=0) {
info[(i*8)+5]++;
if (info[(i*8)+5]>=20) {
spawnSprite(6,px+16,dispY+16,0,0,0);
spawnSprite(6,px+16,dispY+48,0,0,0);
score+=10000;
if (reluoad) if (!isHonorUnlocked(7)) showHonor(7);
bossMode = true;
bossVals = 0;
return;
}
}
break;
case 52:
if (info[(i*8)+3] > -1) {
info[(i*8)+4] ++;
// Becomes vulnerable after 30 frames or when the view sits at 16+(stage/3)*12. The threshold grows
// with spXpos: base 16 with spXpos 16 gives 12+12=24, so the 25th hit kills.
if ((info[(i*8)+4]>30 || spXpos==16+((stage/3)*12))) {
if (hitEnemies(px-6,py-6,12,12,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>(12+((spXpos/(16+((stage/3)*12)))*12))) {
spawnSprite(6,px,py,0,0,0);
score+=500;
enemies--;
bossInv = 0;
if ((stage == 1 && bossInv == 0) || (stage == 3 && enemies%100 == 0)) {
newSprites = 1;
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
if ((banner<5 || banner == 8) && inv == 30 && info[(i*8)+5]==1) {
// Plain /4 truncates, so here direction d covers steps 4d to 4d+3 rather than the centred bands
// used by the if-chains.
spawnSprite(16,px,py+4,((aimAngle(dispX,dispY)+48)%64)/4,0,0);
}
if (hitEnemies(px-6, py- 6, 12,12,true)>=0) {
info[(i*8)+3] ++;
if (info[(i*8)+3] > 8) {
score+=500;
if (stage == 1) {
bonusCount++;
if (bonusCount>=7) {
if (!isHonorUnlocked(2)) showHonor(2);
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
if (hitEnemies(px-14,py-5,28,16,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>10) {
bossLife++;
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
if (hitEnemies(px-14,py-5,28,16,true)>=0) {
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
if ((banner<5) &&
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
if (hitEnemies(px-12,py-12,24,24,true)>=0) {
info[(i*8)+4]++;
if (info[(i*8)+4]>=20) {
spawnSprite(6,px,py,0,0,0);
score+=10000;
bossMode = true;
bossVals = 0;
return;
}
}
break;
case 57:
info[(i*8)+4] = (info[(i*8)+4]+1)%4;
info[(i*8)+1] += (6*sine[(4+info[(i*8)+3])%16])/256;
info[(i*8)+2] += (6*sine[(8+info[(i*8)+3])%16])/256;
if (dispX>-16 && dispX<256 && dispY<256) {
if (fireShot(dispX-10,dispY-10,20,20,true)) {
int droped = inv;
}
if (hitEnemies(px-12,py-12,24,24,true)>=0) {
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
((banner<6) || banner == 8) && inv == 30 && dispX>=88 && dispX<=152) {
spawnSprite(16,px,py-11,((aimAngle(dispX,dispY-11)+48)%64)/4,0,0);
}
if (hitEnemies(px-8, py-17, 16,12,true)>=0) {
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
if (info[(i*8)+5]==8 && (banner<6 || banner == 8) && inv == 30 && dispX>=88 && dispX <=152) {
spawnSprite(16,px,py-11,((aimAngle(dispX,dispY-11)+48)%64)/4,0,0);
}
} else {
info[(i*8)+5]++;
if (info[(i*8)+5]>=16 && info[(i*8)+5]<=20) {
if (info[(i*8)+5]==18 && ((banner<6 || banner == 8) && inv == 30 && dispX>=88 && dispX <=152)) {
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
if (hitEnemies(px-8, py-20, 16,16,true)>=0) {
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
if (hitEnemies(px-6, py- 6, 12,12,true)>=0) {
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
if (info[(i*8)+4] == 10 && banner<6 && inv == 30) {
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
if (info[(i*8)+3]<=17 && hitEnemies(px-12,py-12,24,24,true)>=0) {
info[(i*8)+5] ++;
if (info[(i*8)+5]>=20) {
spawnSprite(6,px,py,0,0,0);
score+=5000;
// Each kill takes 10 from bossLife, and the fight ends only when it lands exactly on 0, e.g. from
// 30 after three kills.
bossLife-=10;
if (bossLife == 0) {
if (flagAlive) if (!isHonorUnlocked(4)) showHonor(4);
bossMode = true;
bossVals = 0;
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
if ((info[(i*8)+4]==5 || Math.abs(rand.nextInt())%4 == 0) && banner<6 && inv == 30) {
info[(i*8)+5] = (aimAngle(dispX,dispY)+48)%64;
info[(i*8)+5] = info[(i*8)+5]/4;
// Turns one of 16 steps toward the player only when within two steps. The check runs on frame 5 of
// 10, plus a 1-in-4 random chance each frame.
int num = shortestWrap(info[(i*8)+3], info[(i*8)+5], 16);
if (num>-3 && num<3) {
if (num>0) {
info[(i*8)+3] = (info[(i*8)+3]+1)%16;
} else if (num<0) {
info[(i*8)+3] = (info[(i*8)+3]+15)%16;
}
}
}
if (fireShot(dispX-4,dispY-4,8,8,true) && inv == 30) {
flagAlive = false;
}
if (hitEnemies(px-7, py-7, 14,14,true)>=0) {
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
}
