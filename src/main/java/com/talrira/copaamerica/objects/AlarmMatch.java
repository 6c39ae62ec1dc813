/*
 * Holds one match's alarm choices: four independent flags for an alert on time or 15, 30 or 60
 * minutes ahead, plus the match time as a string. Values come in through the constructor and can
 * be changed through setters; nothing here validates or combines them.
 */
package com.talrira.copaamerica.objects;

public class AlarmMatch {
    private int idMatch;
    private boolean checkOnTime;
    private boolean check15Minutes;
    private boolean check30Minutes;
    private boolean check60Minutes;
    /**
     * Kept as the raw string passed in; no parsing or format check happens here.
     */
    private String timeMatch;

    /**
     * Parameters map in order: onTime to checkOnTime, timeFifteen, timeThirty and timeSixty to the
     * 15, 30 and 60 minute flags, then time to timeMatch.
     */
    public AlarmMatch(int idMatch, boolean onTime, boolean timeFifteen, boolean timeThirty, boolean timeSixty, String time){
        this.idMatch = idMatch;
        this.checkOnTime = onTime;
        this.check15Minutes = timeFifteen;
        this.check30Minutes = timeThirty;
        this.check60Minutes = timeSixty;
        this.timeMatch = time;
    }

    public String getTimeMatch() {
        return timeMatch;
    }

    public void setTimeMatch(String timeMatch) {
        this.timeMatch = timeMatch;
    }

    public int getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(int idMatch) {
        this.idMatch = idMatch;
    }

    public boolean isCheckOnTime() {
        return checkOnTime;
    }

    public void setCheckOnTime(boolean checkOnTime) {
        this.checkOnTime = checkOnTime;
    }

    public boolean isCheck15Minutes() {
        return check15Minutes;
    }

    public void setCheck15Minutes(boolean check15Minutes) {
        this.check15Minutes = check15Minutes;
    }

    public boolean isCheck30Minutes() {
        return check30Minutes;
    }

    public void setCheck30Minutes(boolean check30Minutes) {
        this.check30Minutes = check30Minutes;
    }

    public boolean isCheck60Minutes() {
        return check60Minutes;
    }

    public void setCheck60Minutes(boolean check60Minutes) {
        this.check60Minutes = check60Minutes;
    }
}
