/*
 * Carries a club's identity (id, name, logo) and optionally its group and standings figures. Three
 * constructors fill different subsets of the fields, and any field a constructor skips keeps the
 * Java default, 0 for ints and null for strings. All figures are stored exactly as given; nothing
 * here computes points or goal difference from wins, draws or losses.
 */
package com.talrira.copaamerica.objects;

public class ClubsObj {
    private String nameClub;
    private int idClub;
    private String logoClub;
    /**
     * Standings counts; goalDiff may be negative, and point is not derived from win and draw.
     */
    private int played;
    private int win;
    private int draw;
    private int lose;
    private int goalDiff;
    private int point;
    private int idGroup;

    public ClubsObj(int idClub, String nameClub, String logoClub){
        this.idClub = idClub;
        this.nameClub = nameClub;
        this.logoClub = logoClub;
    }

    /**
     * The position argument is stored in idClub, and logoClub stays null.
     */
    public ClubsObj(int position, String teamName){
        this.idClub = position;
        this.nameClub = teamName;
    }

    /**
     * idGroup is the second parameter, right after idClub, unlike the field order; swapping the
     * two ints would compile without error.
     */
    public ClubsObj(int idClub, int idGroup, String nameClub, String logoClub, int played, int win, int draw, int lose, int goalDiff, int point){
        this.idClub = idClub;
        this.nameClub = nameClub;
        this.logoClub = logoClub;
        this.played = played;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
        this.goalDiff = goalDiff;
        this.point = point;
        this.idGroup = idGroup;
    }

    public String getNameClub() {
        return nameClub;
    }

    public void setNameClub(String nameClub) {
        this.nameClub = nameClub;
    }

    public int getIdClub() {
        return idClub;
    }

    public void setIdClub(int idClub) {
        this.idClub = idClub;
    }

    public String getLogoClub() {
        return logoClub;
    }

    public void setLogoClub(String logoClub) {
        this.logoClub = logoClub;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public int getGoalDiff() {
        return goalDiff;
    }

    public void setGoalDiff(int goalDiff) {
        this.goalDiff = goalDiff;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }
}
