/*
 * Builds the server endpoint URLs. Each getter reads the base link from the string resource
 * server_backend_link through the given Context and appends one method name directly, with no
 * separator. So the resource value has to end with whatever delimiter the server expects. For
 * example, a base value B makes getURLListClub return B followed by "showClubList". URL_FEED is
 * the one complete address that is not built from that base.
 */
package com.talrira.copaamerica.config;

import android.content.Context;

import com.talrira.copaamerica.R;

public class WebServiceConfigs {

	/************************** Method Server **************************/
	public static final String ROUND = "showRounds";
	public static final String CLUBS = "showClubList";
	public static final String GROUP = "showStandings";
	public static final String TOP_SCORE = "showTopScores";
	public static final String SCHEDULE_GROUP = "showMatchListByGroup";
	public static final String MATCHES_ROUND = "showMatchListByRound";
	public static final String LINE_UP = "showLineup";
	public static final String TIME_LINE = "showEvents";
	public static final String MATCHES_OF_CLUB = "showMatchListByClub";
	public static final String DEVICE = "deviceRegister";
	public static final String MATCHES_HOME = "showDashboard";
	/**
	 * MATCHES_TREE and KNOCK_OUT have the same value, so getURLListMatchesTree and
	 * getURLListMatchesKnockOut return identical URLs.
	 */
	public static final String MATCHES_TREE = "showKnockoutRound";
	public static final String KNOCK_OUT = "showKnockoutRound";
	public static final String MATCH_BY_IDMATCH = "showMatchDetail";

	/**
	 * Used as given, without the backend base link in front.
	 */
	public static final String URL_FEED = "http://news.example/rss/latest-posts";

	/************************** Method get link to server **************************/
	public static String getURLListRound(Context context) {
		return context.getString(R.string.server_backend_link) + ROUND;
	}

	public static String getURLListClub(Context context) {
		return context.getString(R.string.server_backend_link) + CLUBS;
	}

	public static String getURLTopScore(Context context) {
		return context.getString(R.string.server_backend_link) + TOP_SCORE;
	}

	public static String getURLListGroup(Context context) {
		return context.getString(R.string.server_backend_link) + GROUP;
	}

	public static String getURLScheduleGroup(Context context) {
		return context.getString(R.string.server_backend_link) + SCHEDULE_GROUP;
	}

	public static String getURLListMatchesHome(Context context) {
		return context.getString(R.string.server_backend_link) + MATCHES_HOME;
	}

	public static String getURLListMatchesRound(Context context) {
		return context.getString(R.string.server_backend_link) + MATCHES_ROUND;
	}

	public static String getURLListMatchesKnockOut(Context context) {
		return context.getString(R.string.server_backend_link) + KNOCK_OUT;
	}

	public static String getURLListLineUp(Context context) {
		return context.getString(R.string.server_backend_link) + LINE_UP;
	}

	public static String getURLTimeLine(Context context) {
		return context.getString(R.string.server_backend_link) + TIME_LINE;
	}

	public static String getURLMatchesOfClub(Context context) {
		return context.getString(R.string.server_backend_link) + MATCHES_OF_CLUB;
	}

	public static String getURLListMatchesTree(Context context) {
		return context.getString(R.string.server_backend_link) + MATCHES_TREE;
	}

	/**
	 * Appends "deviceRegister" to the base link.
	 */
	public static String getURLRegisterDevice(Context context) {return context.getString(R.string.server_backend_link) + DEVICE;}

	/**
	 * NOTIFICATION is declared below, but a static final String constant can still be used inside
	 * a method body before its declaration.
	 */
	public static String getURLSendClubId(Context context) {return context.getString(R.string.server_backend_link) + NOTIFICATION;}

	public static final String NOTIFICATION = "notificationStatus";

	/**
	 * Appends "showMatchDetail"; the match id itself is not part of the returned string.
	 */
	public static String getURLMatchById(Context context) { return context.getString(R.string.server_backend_link) + MATCH_BY_IDMATCH;}
}
