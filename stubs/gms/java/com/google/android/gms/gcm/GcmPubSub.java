// Stand-in for Google Play services (no Play services here): a subscription is only
// checked and recorded in this install's "gcm_stand_in" preferences, under "topics".
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static final String PREFS_NAME = "gcm_stand_in";
    private static final String KEY_TOPICS = "topics";

    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new GcmPubSub(appContext != null ? appContext : context);
    }

    /**
     * Throws IOException for a null or empty token, a topic not starting with "/topics/", or
     * a failed write. The extras are ignored.
     */
    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IOException("No registration token");
        }
        if (topic == null || !topic.startsWith("/topics/")) {
            throw new IOException("Invalid topic name: " + topic);
        }
        synchronized (GcmPubSub.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Set<String> topics = new HashSet<String>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
            topics.add(topic);
            if (!prefs.edit().putStringSet(KEY_TOPICS, topics).commit()) {
                throw new IOException("Could not save topic " + topic);
            }
        }
    }
}
