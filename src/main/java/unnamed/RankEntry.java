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
     * fields needs at least six entries, with numbers in the first two; field 4 equal to "1" marks
     * the player's own row.
     */
    public RankEntry(GameCanvas canvas, String[] fields) {
        this.canvas = canvas;
       this.rank = Integer.parseInt(fields[0]);
       this.score= Integer.parseInt(fields[1]);
       this.nickname = fields[2];
       this.qq = fields[3];
       this.isSelf= fields[4].equals("1");
       this.extra = fields[5];
    }

}
