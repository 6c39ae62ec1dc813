/*
 * Holds one scorer entry: an id, the player's name, a club logo string and an integer score, all
 * set together by the single constructor and changeable through plain getters and setters.
 */
package com.talrira.copaamerica.objects;

public class TopScoreObj {
    private int idTop;
    private String player;
    private String logoClub;
    private int score;

    /**
     * No value is checked, so null names or logos and negative scores are stored as given.
     */
    public TopScoreObj(int idTop, String player, String logoClub, int score) {
        this.idTop = idTop;
        this.player = player;
        this.logoClub = logoClub;
        this.score = score;
    }

    public int getIdTop() {
        return idTop;
    }

    public void setIdTop(int idTop) {
        this.idTop = idTop;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getLogoClub() {
        return logoClub;
    }

    public void setLogoClub(String logoClub) {
        this.logoClub = logoClub;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
