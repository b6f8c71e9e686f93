package unnamed;

/**
 * One leaderboard record built from six string fields.
 */
class RankEntry {
    int rank, score;
    String nickname, qq;
    boolean isSelf;
    String extra;

    private final GameCanvas canvas;


    /**
     * stat needs at least six entries, with numbers in the first two; field 4 equal to "1" marks
     * the player's own row.
     */
    public RankEntry(GameCanvas canvas, String[] stat) {
        this.canvas = canvas;
       this.rank = Integer.parseInt(stat[0]);
       this.score= Integer.parseInt(stat[1]);
       this.nickname = stat[2];
       this.qq = stat[3];
       this.isSelf= stat[4].equals("1");
       this.extra = stat[5];
    }

}
