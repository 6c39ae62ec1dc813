/*
 * Holds a pairing of two teams, each with a logo string and two scores, one for "first" and one
 * for "second". The constructor takes the scores in an order that differs from the field
 * declarations, and it assigns each one by name, so the declaration order has no effect. Each
 * getter and setter reads or writes exactly its named field.
 */
package com.talrira.copaamerica.objects;

public class KnockOutObj {
    private String logoTeamOne;
    private String logoTeamTwo;
    /**
     * Declared out of order on purpose, which is harmless, because every access is by name rather
     * than by position.
     */
    private int scoreTeamOneSecond;
    private int scoreTeamTwoFirst;
    private int scoreTeamTwoSecond;
    private int scoreTeamOneFirst;

    /**
     * The scores are taken as team one first, team two first, team one second, team two second.
     */
    public KnockOutObj(String logoTeamOne, String logoTeamTwo, int scoreTeamOneFirst, int scoreTeamTwoFirst, int scoreTeamOneSecond, int scoreTeamTwoSecond){
        // Example: new KnockOutObj(a, b, 2, 1, 0, 3) gives getScoreTeamOneFirst 2,
        // getScoreTeamTwoFirst 1, getScoreTeamOneSecond 0 and getScoreTeamTwoSecond 3.
        this.logoTeamOne = logoTeamOne;
        this.logoTeamTwo = logoTeamTwo;
        this.scoreTeamTwoFirst = scoreTeamTwoFirst;
        this.scoreTeamOneFirst = scoreTeamOneFirst;
        this.scoreTeamOneSecond = scoreTeamOneSecond;
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }

    public String getLogoTeamOne() {
        return logoTeamOne;
    }

    public void setLogoTeamOne(String logoTeamOne) {
        this.logoTeamOne = logoTeamOne;
    }

    public String getLogoTeamTwo() {
        return logoTeamTwo;
    }

    public void setLogoTeamTwo(String logoTeamTwo) {
        this.logoTeamTwo = logoTeamTwo;
    }

    public int getScoreTeamOneSecond() {
        return scoreTeamOneSecond;
    }

    public void setScoreTeamOneSecond(int scoreTeamOneSecond) {
        this.scoreTeamOneSecond = scoreTeamOneSecond;
    }

    public int getScoreTeamTwoFirst() {
        return scoreTeamTwoFirst;
    }

    public void setScoreTeamTwoFirst(int scoreTeamTwoFirst) {
        this.scoreTeamTwoFirst = scoreTeamTwoFirst;
    }

    public int getScoreTeamOneFirst() {
        return scoreTeamOneFirst;
    }

    public void setScoreTeamOneFirst(int scoreTeamOneFirst) {
        this.scoreTeamOneFirst = scoreTeamOneFirst;
    }

    public int getScoreTeamTwoSecond() {
        return scoreTeamTwoSecond;
    }

    public void setScoreTeamTwoSecond(int scoreTeamTwoSecond) {
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }
}
