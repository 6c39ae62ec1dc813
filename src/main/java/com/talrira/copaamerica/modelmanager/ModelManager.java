/*
 * Sits between screens and the web service. Each method looks up its endpoint in
 * WebServiceConfigs, fills a query map keyed by ParamsApi constants and creates an HttpGet whose
 * callbacks pass the result on unchanged; nothing is parsed here. Nothing is returned, so results
 * reach callers only through the listener. Twelve methods take a shouldCache flag and pass it
 * through. getFeed, getMatchByIdMatches, getALLMatches, registerDevice and
 * sendClubIdPushNotification always pass false. registerDevice and sendClubIdPushNotification take
 * no listener.
 */
package com.talrira.copaamerica.modelmanager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.PacketUtility;
import com.talrira.copaamerica.config.WebServiceConfigs;
import com.talrira.copaamerica.network.HttpGet;
import com.talrira.copaamerica.network.HttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static wrappers that build request parameters, start an HttpGet and forward its response or
 * VolleyError to a ModelManagerListener. In this class the third HttpGet argument is TYPE_JSON_OBJECT
 * with JSONObject listeners and TYPE_STRING with the String listener in getFeed. A null params map means no query
 * values are added.
 */
public class ModelManager {
    public static String TAG = ModelManager.class.getSimpleName();

    /**
     * Fetches the round list with no query values; the JSONObject from HttpGet goes to the
     * listener as it is.
     */
    public static void getListRound(Context mContext, boolean shouldCache,
                                                  final ModelManagerListener<JSONObject> listener) {
        // The listener must not be null, because both callbacks call it directly; the same holds
        // for every method that takes one.
        new HttpGet(mContext, WebServiceConfigs.getURLListRound(mContext), HttpGet.TYPE_JSON_OBJECT, null,
                shouldCache, new HttpListener<JSONObject>() {
            @Override
            public void onHttpResponse(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                listener.onError(volleyError);
            }
        });
    }

    /**
     * Same shape as getListRound, but against the club list endpoint.
     */
    public static void getListClubs(Context mContext, boolean shouldCache,
                                    final ModelManagerListener<JSONObject> listener) {
        new HttpGet(mContext, WebServiceConfigs.getURLListClub(mContext), HttpGet.TYPE_JSON_OBJECT, null,
                shouldCache, new HttpListener<JSONObject>() {
            @Override
            public void onHttpResponse(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                listener.onError(volleyError);
            }
        });
    }

    /**
     * Takes the raw ModelManagerListener type, so the JSONObject handed to onSuccess is not
     * type-checked against what the caller expects.
     */
    public static void getListTopScores(Context mContext, boolean shouldCache,
                                        final ModelManagerListener listener) {

        new HttpGet(mContext, WebServiceConfigs.getURLTopScore(mContext),
                HttpGet.TYPE_JSON_OBJECT, null, shouldCache,
                new HttpListener<JSONObject>() {

                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    public static void getListGroups(Context mContext, boolean shouldCache,
                                     final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<>();
        // PARAMS_GROUP is the key "type", so this request always carries type=group.
        params.put(ParamsApi.PARAMS_GROUP, "group");

        new HttpGet(mContext, WebServiceConfigs.getURLListGroup(mContext),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * groupId is sent under the key "groupId" exactly as given; no check on it happens here.
     */
    public static void getScheduleGroups(Context mContext, String groupId,
                                         boolean shouldCache,
                                         final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_SCHEDULE_GROUP, groupId);
        new HttpGet(mContext, WebServiceConfigs.getURLScheduleGroup(mContext),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {

                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }


    public static void getListMatchHome(Context mContext, String typeMatches,
                                        boolean shouldCache,
                                        final ModelManagerListener<JSONObject> listener) {
        // This is the only method that checks the context. When it is null, no request is made and
        // the listener is never called, so a caller waiting for a callback gets none.
        if (mContext != null) {
            Map<String, String> params = new HashMap<>();
            // typeMatches is sent under the key "type". ParamsApi defines "now" and "schedule" as
            // home values, which would give for example type=now.
            params.put(ParamsApi.PARAMS_MATCH_HOME, typeMatches);
            new HttpGet(mContext, WebServiceConfigs.getURLListMatchesHome(mContext),
                    HttpGet.TYPE_JSON_OBJECT, params, shouldCache, new HttpListener<JSONObject>() {
                public void onHttpResponse(JSONObject jsonObject) {
                    listener.onSuccess(jsonObject);
                }

                @Override
                public void onHttpError(VolleyError volleyError) {
                    listener.onError(volleyError);
                }
            });
        }
    }

    /**
     * get list matches of a round
     */

    public static void getListMatchRound(Context context, String id,
                                         boolean shouldCache,
                                         final ModelManagerListener listener) {
        // A single roundId value selects the round; for example, id "3" is sent as roundId=3.
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_MATCH_ROUND, id);

        // Unlike getListMatchHome, this passes the context straight on without a null check.
        new HttpGet(context, WebServiceConfigs.getURLListMatchesRound(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * get Matches KnockOut
     *
     * @param context
     * @param id
     * @param shouldCache
     * @param listener
     */
    public static void getMatchesKnockOut(Context context, String id,
                                          boolean shouldCache,
                                          final ModelManagerListener<JSONObject> listener) {
        // Sends the same roundId as getListMatchRound plus type=matches. getListMatchesTree sends
        // type=tree instead, so the type value tells the two knockout requests apart.
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_MATCH_ROUND, id);
        params.put(ParamsApi.PARAMS_TYPE, "matches");

        new HttpGet(context, WebServiceConfigs.getURLListMatchesKnockOut(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * get List Line Up
     *
     * @param context
     * @param idMatch
     * @param shouldCache
     * @param listener
     */
    public static void getListLineUp(Context context, int idMatch,
                                     boolean shouldCache,
                                     final ModelManagerListener listener) {
        // The int id becomes text by joining it to "", so 42 is sent as "42" under PARAMS_LINEUP,
        // which is the key "id".
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParamsApi.PARAMS_LINEUP, "" + idMatch);
        new HttpGet(context, WebServiceConfigs.getURLListLineUp(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {

                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * Takes shouldCache before matchId, the reverse of getListLineUp, so callers must watch the
     * argument order.
     */
    public static void getListTimeLine(Context context,
                                       boolean shouldCache, int matchId,
                                       final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Reuses PARAMS_LINEUP, so the match id goes out as id=<matchId>, the same as in the
        // line-up request.
        params.put(ParamsApi.PARAMS_LINEUP, "" + matchId);
        new HttpGet(context, WebServiceConfigs.getURLTimeLine(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    public static void getListMatchesOfClubs(Context context,
                                             String idClub, boolean shouldCache,
                                             final ModelManagerListener listener) {
        // idClub is sent under "clubId", the same key that sendClubIdPushNotification uses through
        // PARAMS_CLUBID.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParamsApi.PARAMS_MATCH_CLUB, idClub);

        new HttpGet(context, WebServiceConfigs.getURLMatchesOfClub(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache,
                new HttpListener<JSONObject>() {

                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * get list matches tree
     */
    public static void getListMatchesTree(Context context, String idRound,
                                          boolean shouldCache, final ModelManagerListener<JSONObject> listener) {
        // Pairs roundId with type=tree; getMatchesKnockOut sends type=matches for the other
        // knockout view.
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_MATCH_ROUND, idRound);
        params.put(ParamsApi.PARAMS_TYPE, "tree");
        new HttpGet(context, WebServiceConfigs.getURLListMatchesTree(context),
                HttpGet.TYPE_JSON_OBJECT, params, shouldCache, new HttpListener<JSONObject>() {

            @Override
            public void onHttpError(VolleyError volleyError) {
                listener.onError(volleyError);
            }

            @Override
            public void onHttpResponse(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }
        });

    }

    /**
     * Sends the device token as gcm_id, together with type=1 and an ime value, and never caches.
     * Both callbacks are empty, so neither the response nor a VolleyError reaches any caller.
     */
    public static void registerDevice(Context mContext, String token) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_GCM, token);
        params.put(ParamsApi.PARAMS_TYPE, "1");
        // The ime value comes from PacketUtility.getImei, and its form is decided there.
        params.put(ParamsApi.PARAMS_IME, PacketUtility.getImei(mContext));

        new HttpGet(mContext, WebServiceConfigs.getURLRegisterDevice(mContext),
                HttpGet.TYPE_JSON_OBJECT, params, false, new HttpListener<JSONObject>() {
            @Override
            public void onHttpResponse(JSONObject jsonObject) {
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
            }
        });
    }

    /**
     * status and clubId are sent as given, next to the same ime value that registerDevice sends.
     * The response is ignored, and an error is only printed.
     */
    public static void sendClubIdPushNotification(Context mContext, String status, String clubId) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamsApi.PARAMS_IME, PacketUtility.getImei(mContext));
        params.put(ParamsApi.PARAMS_STATUS, status);
        params.put(ParamsApi.PARAMS_CLUBID, clubId);

        new HttpGet(mContext, WebServiceConfigs.getURLSendClubId(mContext),
                HttpGet.TYPE_JSON_OBJECT, params, false, new HttpListener<JSONObject>() {
            @Override
            public void onHttpResponse(JSONObject jsonObject) {
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
    }

    /**
     * Reads a fixed RSS address instead of a WebServiceConfigs URL, takes no parameters and passes
     * false for caching. The raw body is left for the caller to parse.
     */
    public static void getFeed(Context context,
                               final ModelManagerListener<String> listener) {
        new HttpGet(context, "http://feed.example/rss/latest-posts", HttpGet.TYPE_STRING, null,
                false, new HttpListener<String>() {

            @Override
            public void onHttpResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                listener.onError(volleyError);
            }
        });
    }

    /**
     * get matches
     */
    public static void getMatchByIdMatches(Context context, String idMatch,
                                           final ModelManagerListener<JSONObject> listener) {
        // idMatch is sent under the key "id". Caching is fixed to false, so this method offers no
        // shouldCache argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParamsApi.PARAMS_IDMATCH, idMatch);
        new HttpGet(context, WebServiceConfigs.getURLMatchById(context),
                HttpGet.TYPE_JSON_OBJECT, params, false,
                new HttpListener<JSONObject>() {

                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

    /**
     * Uses a fixed address with no parameters and no caching, without going through
     * WebServiceConfigs.
     */
    public static void getALLMatches(Context mContext,
                                     final ModelManagerListener<JSONObject> listener) {
        new HttpGet(mContext, "http://api.example/copanordeste/index.php/api/showMatchList", HttpGet.TYPE_JSON_OBJECT, null, false,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onHttpResponse(JSONObject jsonObject) {
                        listener.onSuccess(jsonObject);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        listener.onError(volleyError);
                    }
                });
    }

}
