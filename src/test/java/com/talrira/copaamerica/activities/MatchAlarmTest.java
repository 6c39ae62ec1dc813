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
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import com.talrira.copaamerica.Backend;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.database.DataBaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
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

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MatchAlarmTest {

    /** Kick-off of match 27 (the final, not played yet) in milliseconds. */
    private static final long KICK_OFF = 1562518800L * 1000;

    private Context context;
    private BackendStandIn stopAfter;

    @Before
    public void setUp() {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        // The store outlives a test: start as a user who set no alarm yet.
        DataBaseManager.getInstance(context).getWritableDatabase().delete(DataBaseManager.NAME_TABLE, null, null);
    }

    @After
    public void tearDown() {
        if (stopAfter != null) {
            stopAfter.stop();
            Backend.start();
        }
    }

    private static Toolbar toolbar(MatchDetailActivity activity) {
        // The alarm item appears on the toolbar only after the match has loaded, so the test waits
        // for it before using the menu.
        Backend.idleUntil(() -> ((Toolbar) activity.findViewById(R.id.tb_toolbar)).getMenu().findItem(R.id.action_alarm) != null);
        return activity.findViewById(R.id.tb_toolbar);
    }

    private static AlertDialog openDialog(Toolbar toolbar) {
        // A hidden item must not be usable, so the dialog is opened only after checking the item
        // is visible.
        assertTrue(toolbar.getMenu().findItem(R.id.action_alarm).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_alarm, 0);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static CheckBox[] boxes(AlertDialog dialog) {
        // The array order gives the indexes used by saveAlarms and checked: 0 on time, 1 for 15, 2
        // for 30, 3 for 60 minutes.
        return new CheckBox[]{dialog.findViewById(R.id.cbOnTime), dialog.findViewById(R.id.cb15minutes),
                dialog.findViewById(R.id.cb30minutes), dialog.findViewById(R.id.cb60minutes)};
    }

    private static String checked(CheckBox[] boxes) {
        // Builds one mark per box, "x" ticked and "-" not. For example, "x-x-" means on time and
        // 30 minutes.
        String marks = "";
        for (CheckBox box : boxes) {
            marks += box.isChecked() ? "x" : "-";
        }
        return marks;
    }

    private static void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the save's storage, alarm changes and toast take effect
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the given boxes (0 on time … 3 for 60 minutes) of a match's alarm dialog and saves. */
    private static void saveAlarms(String idMatch, int... ticked) {
        AlertDialog dialog = openDialog(toolbar(open(idMatch).get()));
        for (int box : ticked) {
            boxes(dialog)[box].setChecked(true);
        }
        save(dialog);
    }

    /** The stand-in with a second match to play, 28, kicking off a day after match 27. */
    private static BackendStandIn startWithMatch28() throws JSONException {
        JSONObject data = BackendStandIn.loadData();
        JSONArray matches = data.getJSONArray("matches");
        // Rebuilding the last match from its string gives an independent copy, so editing its id
        // and time leaves the original match unchanged.
        JSONObject match28 = new JSONObject(matches.getJSONObject(matches.length() - 1).toString());
        // Times are in seconds: kick-off plus 86400 puts match 28 one day after match 27.
        matches.put(match28.put("id", "28").put("time", String.valueOf(KICK_OFF / 1000 + 86400)));
        return Backend.start(data);
    }

    /** Each scheduled alarm as "minutes before kick-off @ request code". */
    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Minutes are measured from match 27's kick-off. An alarm 15 minutes before match 28
            // gives 15 - 1440 = -1425. In the expected lists, the request code is the match id
            // followed by the box index plus one.
            alarms.add((KICK_OFF - alarm.getTriggerAtMs()) / 60000 + "@" + shadowOf(alarm.operation).getRequestCode());
        }
        // A natural string sort makes the list independent of scheduling order, so "-1380" sorts
        // before "-1425" and "15".
        alarms.sort(null);
        return alarms;
    }

    @Test
    public void savingTheAlarmDialogStoresTheBoxesAndSetsOneAlarmPerBox() {
        // For match 25 the alarm item stays hidden.
        assertFalse(toolbar(open("25").get()).getMenu().findItem(R.id.action_alarm).isVisible());

        Toolbar toolbar = toolbar(open("27").get());
        AlertDialog dialog = openDialog(toolbar);
        // The dialog shows match 27's kick-off in the app's date and time format.
        assertEquals("DOM, 07-07-19, 17:00", text(dialog.getWindow().getDecorView(), R.id.tvShowTime));
        CheckBox[] boxes = boxes(dialog);
        assertEquals("----", checked(boxes));
        for (CheckBox box : boxes) {
            box.setChecked(true);
        }
        save(dialog);
        assertEquals(context.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Four ticked boxes give four alarms, at 0, 15, 30 and 60 minutes before kick-off, with
        // codes 271 to 274.
        assertEquals(List.of("0@271", "15@272", "30@273", "60@274"), alarms());

        dialog = openDialog(toolbar);
        boxes = boxes(dialog);
        assertEquals("xxxx", checked(boxes));
        boxes[1].setChecked(false);
        boxes[3].setChecked(false);
        save(dialog);
        // A second save for the same match reports an update, and the alarms of the two unticked
        // boxes are removed, leaving 0 and 30.
        assertEquals(context.getString(R.string.update_successs), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0@271", "30@273"), alarms());

        // Reopening the dialog reads the stored ticks back.
        assertEquals("x-x-", checked(boxes(openDialog(toolbar))));
    }

    @Test
    public void aFiredAlarmPostsANotificationThatOpensTheMatch() throws PendingIntent.CanceledException {
        saveAlarms("27", 0);
        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sends the alarm's PendingIntent directly, as the alarm service would at its trigger
        // time.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(context.getString(R.string.massage_alarm), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Esporte Clube Recife vs Teresina Esporte Clube", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MatchDetailActivity.class.getName(), tap.getComponent().getClassName());
        // Opening the intent carried by the notification shows match 27's away club.
        assertEquals("Teresina Esporte Clube", text(open(tap).get(), R.id.tv_nameclub_two));
    }

    @Test
    public void alarmsSavedForNeighbouringMatchesAllStaySet() throws JSONException {
        stopAfter = startWithMatch28();
        saveAlarms("28", 1, 3);
        saveAlarms("27", 1);
        // Match 28's boxes 1 and 3 give -1425@282 and 1440 - 60 = 1380 minutes, hence -1380@284.
        // Saving match 27 afterwards must leave both of those alarms set next to its own 15@272.
        assertEquals(List.of("-1380@284", "-1425@282", "15@272"), alarms());
    }

    @Test
    public void eachAlarmNotificationOpensItsOwnMatch() throws Exception {
        stopAfter = startWithMatch28();
        saveAlarms("27", 0);
        saveAlarms("28", 0);
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two active notifications mean the second one did not replace the first.
        assertEquals(2, manager.getActiveNotifications().length);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Intent tap = shadowOf(shown.getNotification().contentIntent).getSavedIntent();
            // Each notification's id must equal the match id carried by its tap intent.
            assertEquals(String.valueOf(shown.getId()), tap.getStringExtra("idMatch"));
        }
    }
}
