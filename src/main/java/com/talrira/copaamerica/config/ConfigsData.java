/*
 * Holds the string keys that the rest of the app matches against, grouped by subject: group
 * standings, dashboard and knockout matches, lineups, timeline events, top scorers, clubs, and the
 * top-level status and data entries. Only the literal values matter when matching, and several
 * constants share one value, so editing one literal does not change the others that share it.
 */
package com.talrira.copaamerica.config;

public class ConfigsData {

	/**
	 * "id" is also the value of HOME_KEY_ID_MATCH, KEY_TIMELINE_ID, KEY_TOP_SCORER_ID and
	 * KEY_CLUB_ID, and "groupId" is shared with HOME_KEY_GROUP_ID.
	 */
	public static final String KEY_GROUPS_ID = "id";
	public static final String KEY_GROUPS_GROUP_ID = "groupId";
	/**
	 * The constant says group name, but the value it matches is "groupLetter".
	 */
	public static final String KEY_GROUPS_GROUP_NAME = "groupLetter";
	public static final String KEY_GROUPS_TEAMS = "teams";
	public final static String KEY_GROUPS_LOGO_CLUB = "image";
	public final static String KEY_GROUPS_PLAYED = "played";
	public final static String KEY_GROUPS_WIN = "win";
	public final static String KEY_GROUPS_LOSE = "lose";
	public final static String KEY_GROUPS_DRAW = "draw";
	public final static String KEY_GROUPS_GDIFF = "gDiff";
	public final static String KEY_GROUPS_POINT = "point";

	/**
	 * STATUS below holds the same "status" value.
	 */
	public static final String HOME_KEY_STATUS = "status";
	public static final String HOME_KEY_ID_MATCH = "id";
	public static final String HOME_KEY_GROUP_ID = "groupId";
	public static final String HOME_KEY_ROUND = "round";
	public static final String HOME_KEY_TIME_MATCH = "time";
	public static final String HOME_KEY_HOME_IMAGE = "homeImage";
	public static final String HOME_KEY_AWAY_IMAGE = "awayImage";
	/**
	 * "home" and "away" hold the club ids; the readable club names are under "homeName" and
	 * "awayName".
	 */
	public static final String HOME_KEY_ID_CLUB_HOME = "home";
	public static final String HOME_KEY_ID_CLUB_AWAY = "away";
	public static final String HOME_KEY_SCORE_HOME = "homeScore";
	public static final String HOME_KEY_SCORE_AWAY= "awayScore";
	public static final String HOME_KEY_NAME_STADIUM = "stadium";
	public static final String HOME_KEY_NAME_CLUB_HOME = "homeName";
	public static final String HOME_KEY_NAME_CLUB_AWAY = "awayName";
	public static final String KNOCKOUT_KEY_LOGO_TEAM_ONE = "team_1_image";
	public static final String KNOCKOUT_KEY_LOGO_TEAM_TWO = "team_2_image";
	/**
	 * Each knockout team has two separate score keys, one ending in "_first" and one ending in
	 * "_second".
	 */
	public static final String KNOCKOUT_KEY_SCORE_TEAM_ONE_FIRST = "team_1_score_first";
	public static final String KNOCKOUT_KEY_SCORE_TEAM_ONE_SECOND = "team_1_score_second";
	public static final String KNOCKOUT_KEY_SCORE_TEAM_TWO_FIRST = "team_2_score_first";
	public static final String KNOCKOUT_KEY_SCORE_TEAM_TWO_SECOND = "team_2_score_second";


	/**
	 * "clubId" is also the value of KEY_TIMELINE_ID_CLUBS, and "matchId" is also the value of
	 * KEY_TIMELINE_ID_MATCH.
	 */
	public final static String KEY_LINEUP_CLUB_ID = "clubId";
	public final static String KEY_LINEUP_NAMEPLAYER = "name";
	public final static String KEY_LINEUP_NUMBER = "number";
	public final static String KEY_LINEUP_POSITION = "position";
	public final static String KEY_LINEUP_ID_MATCH = "matchId";

	public final static String KEY_TIMELINE_NAME_PLAYER = "player";
	public final static String KEY_TIMELINE_TYPE = "type";
	public final static String KEY_TIMELINE_MINUTES = "minute";
	public final static String KEY_TIMELINE_SCORE = "currentScore";
	public final static String KEY_TIMELINE_ID_CLUBS = "clubId";
	public final static String KEY_TIMELINE_ID = "id";
	public final static String KEY_TIMELINE_ID_MATCH = "matchId";

	public final static String KEY_TOP_SCORER_ID = "id";
	public final static String KEY_TOP_SCORER_PLAYER = "player";
	public final static String KEY_TOP_SCORER_CLUB = "club";
	public final static String KEY_TOP_SCORER_GOAL = "goal";

	/**
	 * "image" here is the same value as KEY_GROUPS_LOGO_CLUB.
	 */
	public final static String KEY_CLUB_ID = "id";
	public final static String KEY_CLUB_NAME = "name";
	public final static String KEY_CLUB_LOGO_IMAGE = "image";


	//Status
	public static final String STATUS = "status";
	/**
	 * GlobalValue declares these same two values as separate constants, so changing one copy
	 * leaves the other as it was.
	 */
	public static final String STATUS_SUCCESS = "SUCCESS";
	public static final String STATUS_ERROR = "ERROR";

	//Data
	public static final String DATA = "data";

}
