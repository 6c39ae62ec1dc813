/*
 * Describes one player entry in a match lineup: name, position and shirt number as strings, plus
 * the match and club ids. The constructor sets every field, and the setters overwrite them
 * individually.
 */
package com.talrira.copaamerica.objects;

public class LineUpObj {
    private int idMatch;
    private String position;
    private String namePlayer;
    private int idClub;
    /**
     * Stored as a String exactly as passed, so any formatting is kept and no numeric check is
     * made.
     */
    private String number;

    /**
     * Parameter order is name, position, idMatch, idClub, num, so the two int ids can be swapped
     * without a compile error.
     */
    public LineUpObj(String name, String position, int idMatch, int idClub, String num){
        this.namePlayer = name;
        this.position = position;
        this.idClub = idClub;
        this.idMatch = idMatch;
        this.number = num;
    }


    public String getNamePlayer() {
        return namePlayer;
    }

    public void setNamePlayer(String namePlayer) {
        this.namePlayer = namePlayer;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIdClub() {
        return idClub;
    }

    public void setIdClub(int idClub) {
        this.idClub = idClub;
    }

    public int getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(int idMatch) {
        this.idMatch = idMatch;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
