/*
 * String keys shared by the GCM code: a broadcast action, two launch-intent extras and a
 * preference key.
 */
package com.talrira.copaamerica.gcm;

public class Args {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String NOTIFICATION = "notification";
    public static final String MATCH_ID = "matchId";
    public static final String SENT_TOKEN_TO_SERVER = "sendTokenToServer";
}
