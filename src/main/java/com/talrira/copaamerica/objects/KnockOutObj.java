package com.talrira.copaamerica.objects;

/**
 * Holds two teams and a first and second score for each.
 */
public class KnockOutObj {
    private String mLogoTeamOnce;
    private String mLogoTeamTwo;
    private int scoreTeamOneSecond;
    private int scoreTeamTwoFirt;
    private int scoreTeamTwoSecond;
    private int scoreTeamOneFirt;

    /**
     * The scores are taken as team one first, team two first, team one second, team two second.
     * nameTeamOne is stored in mLogoTeamOnce.
     */
    public KnockOutObj(String nameTeamOne, String mLogoTeamTwo, int scoreTeamOneFirt, int scoreTeamTwoFirt, int scoreTeamOneSecond, int scoreTeamTwoSecond){
        this.mLogoTeamOnce = nameTeamOne;
        this.mLogoTeamTwo = mLogoTeamTwo;
        this.scoreTeamTwoFirt = scoreTeamTwoFirt;
        this.scoreTeamOneFirt = scoreTeamOneFirt;
        this.scoreTeamOneSecond = scoreTeamOneSecond;
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }

    public String getmLogoTeamOnce() {
        return mLogoTeamOnce;
    }

    public void setmLogoTeamOnce(String mLogoTeamOnce) {
        this.mLogoTeamOnce = mLogoTeamOnce;
    }

    public String getmLogoTeamTwo() {
        return mLogoTeamTwo;
    }

    public void setmLogoTeamTwo(String mLogoTeamTwo) {
        this.mLogoTeamTwo = mLogoTeamTwo;
    }

    public int getScoreTeamOneSecond() {
        return scoreTeamOneSecond;
    }

    public void setScoreTeamOneSecond(int scoreTeamOneSecond) {
        this.scoreTeamOneSecond = scoreTeamOneSecond;
    }

    public int getScoreTeamTwoFirt() {
        return scoreTeamTwoFirt;
    }

    public void setScoreTeamTwoFirt(int scoreTeamTwoFirt) {
        this.scoreTeamTwoFirt = scoreTeamTwoFirt;
    }

    public int getScoreTeamOneFirt() {
        return scoreTeamOneFirt;
    }

    public void setScoreTeamOneFirt(int scoreTeamOneFirt) {
        this.scoreTeamOneFirt = scoreTeamOneFirt;
    }

    public int getScoreTeamTwoSecond() {
        return scoreTeamTwoSecond;
    }

    public void setScoreTeamTwoSecond(int scoreTeamTwoSecond) {
        this.scoreTeamTwoSecond = scoreTeamTwoSecond;
    }
}
