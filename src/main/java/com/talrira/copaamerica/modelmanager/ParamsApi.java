/*
 * Query parameter names and fixed values for ModelManager's request maps. Several constants share
 * a key: PARAMS_IDMATCH and PARAMS_LINEUP are both "id", PARAMS_MATCH_CLUB and PARAMS_CLUBID are
 * both "clubId", and PARAMS_TYPE, PARAMS_MATCH_HOME and PARAMS_GROUP are all "type".
 */
package com.talrira.copaamerica.modelmanager;

public class ParamsApi {
	public static final String PARAMS_SCHEDULE_GROUP = "groupId";
	public static final String PARAMS_IME = "ime";
	public static final String PARAMS_GCM = "gcm_id";
	public static final String PARAMS_IDMATCH = "id";
	public static final String PARAMS_LINEUP = "id";
	public static final String PARAMS_MATCH_CLUB = "clubId";
	public static final String PARAMS_TYPE = "type";
	public static final String PARAMS_STATUS = "status";
	public static final String PARAMS_CLUBID = "clubId";

	public static final String HOME_PARAM_GET_MATCHES_RECENT = "now";
	public static final String HOME_PARAM_NEXT_MATCHES = "schedule";

	public static final String PARAMS_MATCH_HOME = "type";
	public static final String PARAMS_MATCH_ROUND = "roundId";
	public static final String PARAMS_GROUP = "type";

}
