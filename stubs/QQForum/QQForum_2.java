/*
 * Stand-in for the online game-centre SDK (QQForum_2), whose service can't be had. It keeps the
 * uploaded scores in a record store on the device, answers an upload with a line computed from
 * the score, answers a ranking request with the stored scores ranked best first, and reports each
 * answer to the InfoListener from a thread of its own, as the SDK does. The forum is a plain
 * screen with a way back to the game.
 */
package QQForum;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class QQForum_2 implements CommandListener {

    private static final String STORE = "QQForum_scores";

    private final Display display;
    private final InfoListener listener;
    private Displayable back;
    private String[] payInfo;

    public QQForum_2(MIDlet midlet, Display display, InfoListener listener, int leftKey, int rightKey, int width, int height) {
        this.display = display;
        this.listener = listener;
    }

    public static void setAgent(int gameId, int agentId, String extra) {
    }

    public String[] getPayInfo() {
        return payInfo;
    }

    /** Shows the forum screen; its back command returns to the screen that was showing. */
    public void initForum() {
        back = display.getCurrent();
        Form form = new Form("QQ游戏论坛");
        form.append("论坛服务不可用");
        form.addCommand(new Command("返回", Command.BACK, 1));
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        display.setCurrent(back);
    }

    /** Stores the score and answers with the rank that it takes among the stored scores. */
    public void uploadScoreGate(final String score, String mode, String nickname, String type, int gameId, int agentId, Displayable back) {
        new Thread() {
            public void run() {
                try {
                    int value = Integer.parseInt(score);
                    RecordStore rs = RecordStore.openRecordStore(STORE, true);
                    byte[] b = score.getBytes();
                    rs.addRecord(b, 0, b.length);
                    rs.closeRecordStore();
                    int[] all = scores();
                    int rank = 1;
                    for (int i = 0; i < all.length; i++) {
                        if (all[i] > value) rank++;
                    }
                    answer(new String[] { "0", "上传成功！您的" + value + "点积分排名第" + rank + "名。" }, true);
                } catch (Exception e) {
                    answer(new String[] { "1", "积分上传失败" }, false);
                }
            }
        }.start();
    }

    /**
     * Answers with a line to show, then the ranking as "score|name|#|" records, best first, or
     * "null" when nothing has been uploaded, then the own row of this device's best score (rank,
     * score, nickname, qq, "1", extra).
     */
    public void viewScore(int gameId, int agentId) {
        new Thread() {
            public void run() {
                try {
                    int[] all = scores();
                    if (all.length == 0) {
                        answer(new String[] { "0", "排行榜还未产生", "null" }, true);
                        return;
                    }
                    StringBuffer data = new StringBuffer();
                    for (int i = 0; i < all.length && i < 10; i++) {
                        data.append(all[i]).append("|玩家|#|");
                    }
                    answer(new String[] { "0", "您的最高积分" + all[0] + "点，排名第1名。", data.toString(), "1", "" + all[0], "玩家", "", "1", "" }, true);
                } catch (Exception e) {
                    answer(new String[] { "1", "排行榜获取失败", "null" }, false);
                }
            }
        }.start();
    }

    private void answer(String[] info, boolean success) {
        payInfo = info;
        listener.notifyInfo(success);
    }

    /** The stored scores, highest first. */
    private static int[] scores() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(STORE, true);
        int[] all = new int[rs.getNumRecords()];
        int n = 0;
        for (int id = 1; id < rs.getNextRecordID(); id++) {
            try {
                int v = Integer.parseInt(new String(rs.getRecord(id)));
                int i = n++;
                while (i > 0 && all[i - 1] < v) {
                    all[i] = all[i - 1];
                    i--;
                }
                all[i] = v;
            } catch (Exception deleted) {
            }
        }
        rs.closeRecordStore();
        return all;
    }
}
