/*
 * Drives the game centre screens through the running game. These are the ranking (state 104),
 * opened from the third menu item, and the score exchange (state 103), opened from the
 * achievements screen (state 105). The tests share one game, so menu() brings it back to the main
 * menu before each test. waitFor polls for the answers, because they arrive some frames after the
 * request.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForumTest {

    @Test
    public void theRankingShowsTwoUploadsHighestFirst() throws Exception {
        menu();
        upload(300);
        upload(700);
        Host.press(Host.action(Canvas.DOWN));
        Host.press(Host.action(Canvas.DOWN));
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(104);
        // Each score is wrapped in commas, so ",700," matches only an entry of exactly 700 and not
        // one of 1700.
        String ranked = ",";
        for (String s : ranking().scores) {
            ranked += s + ",";
        }
        assertTrue(ranked, ranked.indexOf(",700,") >= 0 && ranked.indexOf(",700,") < ranked.indexOf(",300,"));
    }

    @Test
    public void scoreViewUploadsThePointsAndShowsTheAnswer() throws Exception {
        toExchange();
        final int points = Host.game.getTotalHonorScore();
        // The left soft key uploads the current total; the answer then fills view.results while
        // the state stays 103.
        Host.press(-6);
        final ScoreView view = Host.game.uploadScreen;
        assertTrue(waitFor(new Check() {
            public boolean ok() { return view.results != null && view.results[1].contains("上传成功！您的" + points + "点"); }
        }));
        assertEquals(1, view.mode);
        assertEquals(103, Host.state());
        RecordStore rs = RecordStore.openRecordStore("QQForum_scores", false);
        // getNextRecordID() - 1 is the id of the newest record, which holds the points as text.
        assertEquals("" + points, new String(rs.getRecord(rs.getNextRecordID() - 1)));
        rs.closeRecordStore();
    }

    @Test
    public void aRankingReplyWithNoRecordShowsTheEmptyRanking() throws Exception {
        menu();
        RankingView view = new RankingView(Host.game, "");
        assertNull(view.scores);
        assertEquals(1, view.pageCount);
    }

    @Test
    public void downHeldWhileTheExchangeOpensKeepsItsFirstPage() throws Exception {
        toExchange();
        Host.press(-7);
        Host.waitState(105);
        int down = Host.action(Canvas.DOWN);
        Host.game.keyPressed(down);
        Host.press(-6);
        Host.game.keyReleased(down);
        Host.waitState(103);
        // A down key held from before the exchange opened must not turn its page.
        assertEquals(0, Host.game.uploadScreen.page);
    }

    @Test
    public void backReturnsToTheScreenItCameFrom() throws Exception {
        menu();
        Host.press(Host.action(Canvas.DOWN));
        Host.press(Host.action(Canvas.DOWN));
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(104);
        Host.press(-7);
        Host.waitState(1);
        toExchange();
        Host.press(-7);
        // Back from the exchange goes to the achievements screen that opened it, not to the menu.
        Host.waitState(105);
    }

    /** The main menu: through the title the first time, afterwards reloaded as a screen's 返回 does. */
    private static void menu() throws Exception {
        if (Host.game == null) {
            Host.toMenu();
        } else {
            Host.set("stateChanged", Boolean.TRUE);
            GameCanvas.setGameState(1);
            Host.waitState(1);
        }
    }

    /** Unlocks an achievement, opens the achievements screen from the menu and its exchange. */
    private static void toExchange() throws Exception {
        menu();
        Host.game.getHonor(1);
        for (int i = 0; i < 5; i++) {
            // Five downs move the cursor from item 0 to item 5, the achievements screen.
            Host.press(Host.action(Canvas.DOWN));
        }
        Host.press(Host.action(Canvas.FIRE));
        Host.waitState(105);
        Host.press(-6);
        Host.waitState(103);
    }

    /** Uploads a score as ScoreView does and waits for the stand-in's answer. */
    private static void upload(final int score) throws Exception {
        // The 4 and 133 are the same pair that ConnectScreen.startConnect passes to viewScore.
        Host.game.forumClient.uploadScoreGate("" + score, "0", "", "3", 4, 133, Contra_I.canvas);
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                String[] info = Host.game.forumClient.getPayInfo();
                return info != null && info[1].contains("" + score);
            }
        }));
    }

    private static RankingView ranking() throws Exception {
        final java.lang.reflect.Field f = ConnectScreen.class.getDeclaredField("ranking");
        f.setAccessible(true);
        // The field stays null until ConnectScreen.update has seen the answer, so this waits for
        // it.
        assertTrue(waitFor(new Check() { public boolean ok() throws Exception { return f.get(Host.get("rankingScreen")) != null; } }));
        RankingView view = (RankingView) f.get(Host.get("rankingScreen"));
        assertNotNull(view.scores);
        return view;
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static boolean waitFor(Check c) throws Exception {
        // Polls every 10 ms for up to 5 s, then checks once more, so a condition met right at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 5000;
        while (!c.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return c.ok();
    }
}
