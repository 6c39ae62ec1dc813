/*
 * Converts JSON responses into lists of model objects. Each parser reads the DATA array and builds
 * one object per element. A JSONException is printed and ends parsing, and the elements read
 * before it are kept. parseListMatches, parseJsonTopScore and parseListTreeKnockOut first require
 * STATUS to equal STATUS_SUCCESS and otherwise produce nothing. parseJsonTopScore looks up logos
 * in the shared GlobalValue.arrClubs, so the club list has to be loaded before any logo can be
 * found.
 */
package com.talrira.copaamerica.modelmanager;

import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.KnockOutObj;
import com.talrira.copaamerica.objects.LineUpObj;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.objects.TimeLineObj;
import com.talrira.copaamerica.objects.TopScoreObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtility {

    public static ArrayList<MatchObj> parseListMatches(JSONObject json) {
        ArrayList<MatchObj> result = new ArrayList<>();
        try {
            // A missing STATUS throws JSONException, which also ends in an empty list; any value
            // other than STATUS_SUCCESS skips parsing.
            String status = json.getString(ConfigsData.STATUS);

            if (status.equals(ConfigsData.STATUS_SUCCESS)) {
                JSONArray jsonArray = json.getJSONArray(ConfigsData.DATA);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Group id, match id and status go through Integer.parseInt, so a value such
                    // as "abc" throws NumberFormatException, which the catch below does not
                    // handle. Round goes through GlobalValue.parseStringToInteger instead. Only
                    // the home image is read with optString; a missing away image throws
                    // JSONException.
                    MatchObj matchObj = new MatchObj(Integer.parseInt(obj
                            .getString(ConfigsData.HOME_KEY_GROUP_ID)), obj.getString(ConfigsData.HOME_KEY_NAME_CLUB_HOME),
                            obj.getString(ConfigsData.HOME_KEY_NAME_CLUB_AWAY), obj.getString(ConfigsData.HOME_KEY_ID_CLUB_HOME),
                            obj.getString(ConfigsData.HOME_KEY_ID_CLUB_AWAY), obj.getString(ConfigsData.HOME_KEY_NAME_STADIUM),
                            obj.getString(ConfigsData.HOME_KEY_TIME_MATCH), obj.getString(ConfigsData.HOME_KEY_SCORE_HOME),
                            obj.getString(ConfigsData.HOME_KEY_SCORE_AWAY),
                            Integer.parseInt(obj.getString(ConfigsData.HOME_KEY_ID_MATCH)),
                            GlobalValue.parseStringToInteger(obj.getString(ConfigsData.HOME_KEY_ROUND)),
                            obj.optString(ConfigsData.HOME_KEY_HOME_IMAGE), obj.getString(ConfigsData.HOME_KEY_AWAY_IMAGE),
                            Integer.parseInt(obj.getString(ConfigsData.HOME_KEY_STATUS)));
                    result.add(matchObj);
                }
            }
        } catch (JSONException e) {
            // Elements parsed before the failure stay in the list, so one bad element cuts the
            // list short instead of being skipped.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * parse Json to LineUPObj
     */
    public static ArrayList<LineUpObj> parseJsonLineUp(JSONObject json) {
        // Unlike parseListMatches, there is no STATUS check here: any response with a DATA array
        // is parsed.
        ArrayList<LineUpObj> result = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(ConfigsData.DATA);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // The match id and club id go through GlobalValue.parseStringToInteger, while the
                // player name, position and number stay strings.
                LineUpObj lineUpObj = new LineUpObj(obj.getString(ConfigsData.KEY_LINEUP_NAMEPLAYER),
                        obj.getString(ConfigsData.KEY_LINEUP_POSITION), GlobalValue
                        .parseStringToInteger(obj.getString(ConfigsData.KEY_LINEUP_ID_MATCH)),
                        GlobalValue.parseStringToInteger(obj.getString(ConfigsData.KEY_LINEUP_CLUB_ID)), obj.getString(ConfigsData.KEY_LINEUP_NUMBER));
                result.add(lineUpObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<TimeLineObj> parseJsonTimeLine(JSONObject json) {
        ArrayList<TimeLineObj> result = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(ConfigsData.DATA);
            // Walks the array from the last element to the first, so the result is reversed: [a,
            // b, c] becomes [c, b, a].
            for (int i = jsonArray.length()-1; i >=0 ; i--) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // All four numeric fields use parseStringToInt, so any non-numeric value throws
                // NumberFormatException out of this method.
                TimeLineObj timeLineObj = new TimeLineObj(
                        parseStringToInt(obj.getString(ConfigsData.KEY_TIMELINE_ID)),
                        parseStringToInt(obj.getString(ConfigsData.KEY_TIMELINE_ID_MATCH)),
                        parseStringToInt(obj.getString(ConfigsData.KEY_TIMELINE_TYPE)),
                        parseStringToInt(obj.getString(ConfigsData.KEY_TIMELINE_MINUTES)),
                        obj.getString(ConfigsData.KEY_TIMELINE_ID_CLUBS), obj.getString(ConfigsData.KEY_TIMELINE_NAME_PLAYER),
                        obj.getString(ConfigsData.KEY_TIMELINE_SCORE));
                result.add(timeLineObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Plain Integer.parseInt with no default value, unlike parseStringToInteger at the bottom of
     * this class.
     */
    private static int parseStringToInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * parse Json to TOPCORE
     */
    public static ArrayList<TopScoreObj> parseJsonTopScore(JSONObject json) {
        ArrayList<TopScoreObj> result = new ArrayList<>();

        try {
            String status = json.getString(ConfigsData.STATUS);

            if (status.equals(ConfigsData.STATUS_SUCCESS)) {
                JSONArray jsonArray = json.getJSONArray(ConfigsData.DATA);
                int size = jsonArray.length();
                // If GlobalValue.arrClubs is empty, the inner loop never runs and every scorer
                // keeps a null logo.
                int sizeClub = GlobalValue.arrClubs.size();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // A scorer whose club id matches nothing in GlobalValue.arrClubs gets null.
                    String logoClub = null;
                    // The loop does not stop at a match, so if two clubs share an id, the later
                    // club's logo is used. The scorer's club id is parsed again on each pass.
                    for (int k = 0; k < sizeClub; k++) {
                        ClubsObj club = GlobalValue.arrClubs.get(k);
                        if (GlobalValue.parseStringToInteger(obj.getString(ConfigsData.KEY_TOP_SCORER_CLUB)) == club
                                .getIdClub()) {
                            logoClub = club.getLogoClub();
                        }
                    }
                    // The id and goal count go through GlobalValue.parseStringToInteger; the
                    // player name stays a string.
                    TopScoreObj topscore = new TopScoreObj(
                            GlobalValue.parseStringToInteger(obj.getString(ConfigsData.KEY_TOP_SCORER_ID)), obj
                            .getString(ConfigsData.KEY_TOP_SCORER_PLAYER), logoClub,
                            GlobalValue.parseStringToInteger(obj.getString(ConfigsData.KEY_TOP_SCORER_GOAL)));
                    result.add(topscore);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * parse Json to knock-out tree; the first countHalf matches go to arr1, the rest to arr2
     */
    public static boolean parseListTreeKnockOut(JSONObject json,
                                                ArrayList<KnockOutObj> arr1, ArrayList<KnockOutObj> arr2, int countHalf) {
        // Elements are appended to arr1 and arr2 without clearing them first, so callers pass
        // empty lists. With 8 elements and countHalf 4, indices 0 to 3 go to arr1 and 4 to 7 to
        // arr2; with countHalf 0, all of them go to arr2.
        try {
            String status = json.getString(ConfigsData.STATUS);
            if (ConfigsData.STATUS_SUCCESS.equals(status)) {
                JSONArray jsonArray = json.getJSONArray(ConfigsData.DATA);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (i < countHalf) {
                        KnockOutObj ko = new KnockOutObj(
                                obj.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_ONE),
                                obj.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_TWO),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_ONE_FIRST)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_TWO_FIRST)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_ONE_SECOND)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_TWO_SECOND)));
                        arr1.add(ko);
                    } else {
                        KnockOutObj ko = new KnockOutObj(
                                obj.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_ONE),
                                obj.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_TWO),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_ONE_FIRST)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_TWO_FIRST)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_ONE_SECOND)),
                                parseStringToInteger(obj.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_TWO_SECOND)));
                        arr2.add(ko);
                    }

                }
                // Reached only when STATUS is success and every element was parsed without a
                // JSONException.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned for a non-success STATUS or after a JSONException. After an exception, the
        // lists may already hold the elements parsed before it.
        return false;
    }

    // Missing or unknown scores map to 1000.
    private static int parseStringToInteger(String str) {
        // "?" gives 1000 and "2" gives 2, but any other non-numeric text, such as "-", still
        // throws NumberFormatException.
        if (str == null || str.equals("") || str.equals("?") || str.equals("null"))
            return 1000;
        return Integer.parseInt(str);
    }

}
