/*
 * Turns an alarm broadcast into a user notification for one match. onReceive passes the intent to
 * pushNotification. That method reads the two team names and the match id from the extras and
 * builds an intent that opens MatchDetailActivity for that id. It then posts a notification with
 * the default sound that cancels itself when tapped and fires that intent. The match id is also
 * the notification id, so alarms for different matches show side by side and a later alarm for the
 * same match replaces the earlier one.
 */
package com.talrira.copaamerica.broadcastreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.config.KeyIntentData;

import java.util.ArrayList;

public class AlarmMatchesBroadcastReceiver extends BroadcastReceiver {

    private Intent intent;
    private NotificationCompat.Builder notification;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    private ArrayList<Long> listTime;
    @Override
    public void onReceive(Context context, Intent intent) {
         pushNotification(context, intent);
    }


    private void pushNotification(final Context context, Intent intent) {
        Uri soundNo = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String nameTeamOne = intent.getStringExtra(KeyIntentData.NAME_TEAM_ONE);
        String nameTeamTwo = intent.getStringExtra(KeyIntentData.NAME_TEAM_TWO);
        // Defaults to 0 when the extra is absent, so every such alarm shares request code and
        // notification id 0.
        int idMatch = intent.getIntExtra(KeyIntentData.ID_MATCH, 0);

        Intent matchDetailIntent = new Intent(context, MatchDetailActivity.class);
        // The id goes in as a String extra, not an int, so the opened activity has to read it as a
        // string.
        matchDetailIntent.putExtra(KeyIntentData.ID_MATCH, String.valueOf(idMatch));
        // If MatchDetailActivity is already in the task, the activities above it are finished
        // instead of a second copy being stacked.
        matchDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The match id is the request code, so each match's notification keeps its own extras.
        pendingIntent = PendingIntent.getActivity(context, idMatch, matchDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(context.getString(R.string.massage_alarm));
        // A missing name extra is concatenated as the text "null".
        notification.setContentText(nameTeamOne + " vs " + nameTeamTwo);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentIntent(pendingIntent);
        notification.setSound(soundNo);
        notification.setAutoCancel(true);
        notificationManager.notify(idMatch, notification.build());

        Log.d("PUSSSSSSSSSSS", "" + 0);
    }
}
