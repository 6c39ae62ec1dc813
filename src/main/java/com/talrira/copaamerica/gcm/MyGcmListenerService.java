/*
 * Turns each incoming GCM data message into a system notification that opens MainActivity.
 * onMessageReceived takes the "message" and "matchId" strings from the bundle and passes them to
 * sendNotification. sendNotification puts the match id and a notification flag into the launch
 * intent. Two static counters, shared by all calls, keep notification ids and PendingIntent
 * request codes apart.
 */
package com.talrira.copaamerica.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MainActivity;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = MyGcmListenerService.class.getSimpleName();
    /**
     * Both start at 0 and are pre-incremented, so the first message uses 1 for each. As statics,
     * they start again from 0 when the process ends.
     */
    private static int NOTIFICATION_ID, REQUEST_CODE;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null for a missing key, so either value may be null; it is
        // passed on unchanged.
        String message = data.getString("message");
        String matchId = data.getString("matchId");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // Create custom notification
        sendNotification(message, matchId);
    }

    private void sendNotification(String message, String matchId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Args.NOTIFICATION, true);
        intent.putExtra(Args.MATCH_ID, matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A new request code on each call keeps each PendingIntent separate. With one shared code,
        // FLAG_UPDATE_CURRENT would replace the extras of earlier notifications, and tapping an
        // older one would open the newest match id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ++REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A new id on each call makes notifications stack instead of replacing one another.
        notificationManager.notify(++NOTIFICATION_ID, notificationBuilder.build());
    }
}
