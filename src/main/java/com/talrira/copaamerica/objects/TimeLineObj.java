package com.talrira.copaamerica.objects;

/**
 * One event of a match's timeline: its type (1 goal, 2 red card, 3 yellow card, 4 own goal,
 * 5 penalty, 6 in, 7 out), the minute, the club it belongs to, the player and the score after it.
 */
public class TimeLineObj {
    private int id;
    private int matchId;
    private int typeEvent;
    private int timeEvent;
    private String idClubs;
    private String namePlayer;
    private String score;

    public TimeLineObj(int id, int matchId, int typeEvent, int timeEvent, String idClubs, String namePlayer, String score) {
        this.id = id;
        this.matchId = matchId;
        this.typeEvent = typeEvent;
        this.timeEvent = timeEvent;
        this.idClubs = idClubs;
        this.namePlayer = namePlayer;
        this.score = score;
    }

    public String getIdClubs() {
        return idClubs;
    }

    public int getTimeEvent() {
        return timeEvent;
    }

    public int getTypeEvent() {
        return typeEvent;
    }

    public String getNamePlayer() {
        return namePlayer;
    }

    public String getScore() {
        return score;
    }
}
