package com.talrira.copaamerica.activities;

import static com.talrira.copaamerica.activities.MatchDetailActivityTest.open;
import static com.talrira.copaamerica.activities.MatchDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import com.talrira.copaamerica.Backend;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.database.DataBaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchAlarmTest {

    /** Kick-off of match 27 (the final, not played yet) in milliseconds. */
    private static final long KICK_OFF = 1562518800L * 1000;

    private Context context;

    @Before
    public void setUp() {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        // The store outlives a test: start as a user who set no alarm yet.
        DataBaseManager.getInstance(context).getWritableDatabase().delete(DataBaseManager.NAME_TABLE, null, null);
    }

    private static Toolbar toolbar(MatchDetailActivity activity) {
        Backend.idleUntil(() -> ((Toolbar) activity.findViewById(R.id.tb_toolbar)).getMenu().findItem(R.id.action_alarm) != null);
        return activity.findViewById(R.id.tb_toolbar);
    }

    private static AlertDialog openDialog(Toolbar toolbar) {
        assertTrue(toolbar.getMenu().findItem(R.id.action_alarm).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_alarm, 0);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static CheckBox[] boxes(AlertDialog dialog) {
        return new CheckBox[]{dialog.findViewById(R.id.cbOnTime), dialog.findViewById(R.id.cb15minutes),
                dialog.findViewById(R.id.cb30minutes), dialog.findViewById(R.id.cb60minutes)};
    }

    private static String checked(CheckBox[] boxes) {
        String marks = "";
        for (CheckBox box : boxes) {
            marks += box.isChecked() ? "x" : "-";
        }
        return marks;
    }

    private static void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each scheduled alarm as "minutes before kick-off @ request code". */
    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add((KICK_OFF - alarm.getTriggerAtMs()) / 60000 + "@" + shadowOf(alarm.operation).getRequestCode());
        }
        alarms.sort(null);
        return alarms;
    }

    @Test
    public void savingTheAlarmDialogStoresTheBoxesAndSetsOneAlarmPerBox() {
        assertFalse(toolbar(open("25").get()).getMenu().findItem(R.id.action_alarm).isVisible());

        Toolbar toolbar = toolbar(open("27").get());
        AlertDialog dialog = openDialog(toolbar);
        assertEquals("DOM, 07-07-19, 17:00", text(dialog.getWindow().getDecorView(), R.id.tvShowTime));
        CheckBox[] boxes = boxes(dialog);
        assertEquals("----", checked(boxes));
        for (CheckBox box : boxes) {
            box.setChecked(true);
        }
        save(dialog);
        assertEquals(context.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0@28", "15@29", "30@30", "60@31"), alarms());

        dialog = openDialog(toolbar);
        boxes = boxes(dialog);
        assertEquals("xxxx", checked(boxes));
        boxes[1].setChecked(false);
        boxes[3].setChecked(false);
        save(dialog);
        assertEquals(context.getString(R.string.update_successs), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0@28", "30@30"), alarms());

        assertEquals("x-x-", checked(boxes(openDialog(toolbar))));
    }

    @Test
    public void aFiredAlarmPostsANotificationThatOpensTheMatch() throws PendingIntent.CanceledException {
        AlertDialog dialog = openDialog(toolbar(open("27").get()));
        boxes(dialog)[0].setChecked(true);
        save(dialog);
        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(context.getString(R.string.massage_alarm), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Esporte Clube Recife vs Teresina Esporte Clube", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MatchDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Teresina Esporte Clube", text(open(tap).get(), R.id.tv_nameclub_two));
    }
}
