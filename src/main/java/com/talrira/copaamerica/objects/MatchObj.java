/*
 * Holds the data of one match between two clubs as plain fields, set through one of five
 * constructors and then read or changed through getters and setters. Each constructor fills a
 * different subset of fields and leaves the rest at Java defaults, null for strings and 0 for
 * ints, so callers should read only the fields that their constructor set. Scores and club ids are
 * kept as strings, while the match id, round, status and group id are ints. Copies are made with
 * clone.
 */
package com.talrira.copaamerica.objects;

/**
 * Implements Cloneable so that the inherited Object.clone used below returns a field-by-field copy
 * instead of throwing.
 */
public class MatchObj implements Cloneable{
    private String nameClubOne;
    private String nameClubTwo;
    private String stadium;
    private String time;
    private String scoreOne;
    private String scoreTwo;
    private int idMatch;
    private int round;
    private String logoClubOne;
    private String logoClubTwo;
    private int status;
    private String idClubOne;
    private String idClubTwo;
    private int idGroup;


    /**
     * Fills only the two logos and the two scores; names, stadium, time, ids, round, status and
     * group stay null or 0.
     */
    public MatchObj(String logoClubOne, String logoClubTwo, String scoreOne, String scoreTwo) {
        this.logoClubOne = logoClubOne;
        this.logoClubTwo = logoClubTwo;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
    }

    public MatchObj(String nameClubOne, String nameClubTwo, String stadium, String time, String scoreOne, String scoreTwo, int idMatch, int round, String logoClubOne, String logoClubTwo, int status, int idGroup,int scoreDisplay) {
        this.nameClubOne = nameClubOne;
        this.nameClubTwo = nameClubTwo;
        this.stadium = stadium;
        this.time = time;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
        this.idMatch = idMatch;
        this.round = round;
        this.logoClubOne = logoClubOne;
        this.logoClubTwo = logoClubTwo;
        this.status = status;
        this.idGroup = idGroup;
    }

    /**
     * Sets every field except the two club ids, which stay null.
     */
    public MatchObj(String nameClubOne, String nameClubTwo, String stadium, String time, String scoreOne, String scoreTwo, int idMatch, int round, String logoClubOne, String logoClubTwo, int status, int idGroup) {
        this.nameClubOne = nameClubOne;
        this.nameClubTwo = nameClubTwo;
        this.stadium = stadium;
        this.time = time;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
        this.idMatch = idMatch;
        this.round = round;
        this.logoClubOne = logoClubOne;
        this.logoClubTwo = logoClubTwo;
        this.status = status;
        this.idGroup = idGroup;
    }

    /**
     * Sets the two club ids but not the group, so getIdGroup returns 0 for objects built here.
     * Mind the argument order: the club ids come right after the names, while the logos come near
     * the end.
     */
    public MatchObj(String nameClubOne, String nameClubTwo, String idClubOne, String idClubTwo, String stadium, String time, String scoreOne, String scoreTwo, int idMatch, int round, String logoClubOne, String logoClubTwo, int status) {
        this.nameClubOne = nameClubOne;
        this.nameClubTwo = nameClubTwo;
        this.stadium = stadium;
        this.time = time;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
        this.idMatch = idMatch;
        this.round = round;
        this.logoClubOne = logoClubOne;
        this.logoClubTwo = logoClubTwo;
        this.status = status;
        this.idClubOne = idClubOne;
        this.idClubTwo = idClubTwo;
    }

    /**
     * The only constructor that sets all fourteen fields; the group id comes first here but last
     * in the other constructors that take it.
     */
    public MatchObj(int idGroup, String nameClubOne, String nameClubTwo, String idClubOne, String idClubTwo, String stadium, String time, String scoreOne, String scoreTwo, int idMatch, int round, String logoClubOne, String logoClubTwo, int status) {
        this.nameClubOne = nameClubOne;
        this.nameClubTwo = nameClubTwo;
        this.stadium = stadium;
        this.time = time;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
        this.idMatch = idMatch;
        this.round = round;
        this.logoClubOne = logoClubOne;
        this.logoClubTwo = logoClubTwo;
        this.status = status;
        this.idClubOne = idClubOne;
        this.idClubTwo = idClubTwo;
        this.idGroup = idGroup;
    }

    public String getIdClubOne() {
        return idClubOne;
    }

    public void setIdClubOne(String idClubOne) {
        this.idClubOne = idClubOne;
    }

    public String getIdClubTwo() {
        return idClubTwo;
    }

    public void setIdClubTwo(String idClubTwo) {
        this.idClubTwo = idClubTwo;
    }


    public String getNameClubOne() {
        return nameClubOne;
    }

    public void setNameClubOne(String nameClubOne) {
        this.nameClubOne = nameClubOne;
    }

    public String getNameClubTwo() {
        return nameClubTwo;
    }

    public void setNameClubTwo(String nameClubTwo) {
        this.nameClubTwo = nameClubTwo;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScoreOne() {
        return scoreOne;
    }

    public void setScoreOne(String scoreOne) {
        this.scoreOne = scoreOne;
    }

    public String getScoreTwo() {
        return scoreTwo;
    }

    public void setScoreTwo(String scoreTwo) {
        this.scoreTwo = scoreTwo;
    }

    public int getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(int idMatch) {
        this.idMatch = idMatch;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getLogoClubOne() {
        return logoClubOne;
    }

    public void setLogoClubOne(String logoClubOne) {
        this.logoClubOne = logoClubOne;
    }

    public String getLogoClubTwo() {
        return logoClubTwo;
    }

    public void setLogoClubTwo(String logoClubTwo) {
        this.logoClubTwo = logoClubTwo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
