package com.talrira.copaamerica.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.talrira.copaamerica.modelmanager.ModelManager;

import java.io.IOException;

/**
 * This {@link IntentService} does the actual handling of the GCM token.
 * It also subscribes to all topics specified in {@code TOPICS}.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    /**
     * The name given to IntentService names its worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Runs on the IntentService worker thread, so the blocking token and subscribe calls below are
     * allowed here. The flag becomes true only if every step succeeds. Any exception sets it to
     * false.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String sender_id = "YOUR_GCM_SENDER_ID";
            InstanceID instanceID = InstanceID.getInstance(this);
            // This blocks on the network and throws on failure, which skips all later steps.
            String token = instanceID.getToken(sender_id, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.e(TAG, "GCM Registration Token received");

            // This only queues an asynchronous request and ignores its result, so the flag set
            // below records that the request was issued, not that the server accepted it.
            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Remember that the token has been sent to the server.
            sharedPreferences.edit().putBoolean(Args.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(Args.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(Args.REGISTRATION_COMPLETE);
        // Sent after success and failure alike; receivers read Args.SENT_TOKEN_TO_SERVER to tell
        // the two apart.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Persist registration to the app's server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // A null or empty token skips the server call, but subscribeTopics still runs with it.
        if (token == null || token.equals(""))
            return;
        ModelManager.registerDevice(RegistrationIntentService.this, token);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        // Each name becomes "/topics/<name>", e.g. "global" gives "/topics/global". One failing
        // subscribe throws and leaves the remaining topics unsubscribed.
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
