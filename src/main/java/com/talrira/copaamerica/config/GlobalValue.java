/*
 * Holds static values and helpers shared across the whole app. These are the server status
 * strings, a lenient string-to-int parser, shared in-memory lists of groups and clubs, and the
 * supported-language list. It also keeps the device's short time-zone name and helpers for
 * activity transitions. arrClubs is cleared and refilled by DataBaseManager.getClubs, and
 * LIST_LANGUAGES is filled only when addLanguages runs.
 */
package com.talrira.copaamerica.config;

import android.app.Activity;
import android.content.Context;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.GroupsObj;
import com.talrira.copaamerica.objects.Language;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class GlobalValue {

	/************************** Value System **************************/
	/************************** Sender id for push messaging **************************/
	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/************************** Status Server **************************/
	public static final String STATUS_SUCCESS = "SUCCESS";
	public static final String STATUS_ERROR = "ERROR";

	/************************** Url Google play app **************************/
	public static final String URL_MORE_APPS = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";

	/************************** Parse number from string **************************/
	public static int parseStringToInteger(String num) {
		// Returns 0 for null, "", "?" and "null"; "7" gives 7, while any other non-numeric text
		// such as "1.5" or " 3" makes parseInt throw NumberFormatException.
		if (num == null || num.equals("") || num.equals("?") || num.equals("null")) {
			return 0;
		} else {
			return Integer.parseInt(num);
		}
	}

	/************************** Value list Data **************************/
	public static ArrayList<GroupsObj> arrGroups = new ArrayList<GroupsObj>();
	/**
	 * This list is mutable and shared; DataBaseManager.getClubs clears it and then reloads it from
	 * the database.
	 */
	public static ArrayList<ClubsObj> arrClubs = new ArrayList<>();

	/************************** Support language **************************/
	public static final ArrayList<Language> LIST_LANGUAGES = new ArrayList<Language>();

	public static void addLanguages(Context context) {
		// The list is cleared first, so repeated calls always leave exactly two entries, with
		// names taken from the given context's resources.
		if (!LIST_LANGUAGES.isEmpty()) {
			LIST_LANGUAGES.clear();
		}
		LIST_LANGUAGES.add(new Language(context.getResources().getString(R.string.Brasil), "pt", "br"));
		LIST_LANGUAGES.add(new Language(context.getResources().getString(R.string.English), "en", ""));

	}

	/**
	 * Computed once when the class is loaded; false asks for the standard-time name in SHORT
	 * style, and a later time-zone or locale change is not picked up.
	 */
	public static String deviceTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());

	/************************** Hieu ung chuyen Activity **************************/
	public static void animationEnterOrExit(Activity activity) {
		// Uses the left-slide pair; overridePendingTransition only takes effect when called right
		// after startActivity or finish.
		animationEnterOrExit(activity, R.anim.trans_left_in, R.anim.trans_left_out);
	}

	public static void animationEnterOrExit(Activity activity, int aniIn, int aniOut) {
		activity.overridePendingTransition(aniIn, aniOut);
	}


}
