/*
 * Names of the Intent extras passed between components; the alarm receiver reads ID_MATCH and both
 * team-name keys, and puts ID_MATCH into the intent that opens MatchDetailActivity.
 */
package com.talrira.copaamerica.config;

public class KeyIntentData {

    public static final String ID_GROUP = "idGroup";
    public static final String NAME_GROUP = "nameGroup";

    public final static String ID_CLUB = "idClubs";
    public final static String NAME_CLUB = "nameClubs";

    public static final String ID_MATCH = "idMatch";
    public static final String NAME_TEAM_ONE = "nameTeamOne";
    public static final String NAME_TEAM_TWO = "nameTeamTwo";
    public static final String TIME_MATCH = "timePlay";

    public static final String LANGUAGE = "language";
}
