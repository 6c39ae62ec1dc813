/*
 * Tests the settings screen, the club chooser dialog for push notifications, device registration
 * and the handling of pushed messages. Preference files are read back by name to check what each
 * checkbox stored. The backend's notificationStatus and deviceRegister calls are parsed as URIs so
 * their query parameters can be checked. assertSent and lastCall wait for a call beyond a known
 * count, so each check first records how many calls there were. The chooser helpers idle the main
 * looper around taps, so dialogs open and close before rows are read.
 */
package com.talrira.copaamerica;

import static com.talrira.copaamerica.StandingsAndScorersTest.calls;
import static com.talrira.copaamerica.StandingsAndScorersTest.logo;
import static com.talrira.copaamerica.StandingsAndScorersTest.openDrawerItem;
import static com.talrira.copaamerica.StandingsAndScorersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.iid.InstanceID;
import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.SettingDialogAdapter;
import com.talrira.copaamerica.fragments.SettingDialogFragment;
import com.talrira.copaamerica.gcm.MyGcmListenerService;
import com.talrira.copaamerica.gcm.RegistrationIntentService;
import com.talrira.copaamerica.objects.ClubsObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPushTest {

    /**
     * The Robolectric application context, shared by the preference, service, notification and
     * broadcast checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeepTheirCheckboxesAndSwitchingPushOffTellsTheServer() {
        BackendStandIn backend = Backend.start();
        SettingDialogFragment.clubIds = null; // no club choice saved yet in this run
        MainActivity activity = openDrawerItem(R.id.settings);
        CheckBox autoRefresh = activity.findViewById(R.id.cbAutoRefresh);
        CheckBox push = activity.findViewById(R.id.cbPushNotification);
        View chooseClubs = activity.findViewById(R.id.tvSelectPushNotification);
        // With nothing stored, both boxes start unchecked and the club link is hidden.
        assertFalse(autoRefresh.isChecked() || push.isChecked());
        assertEquals(View.GONE, chooseClubs.getVisibility());

        autoRefresh.performClick();
        // Each checkbox writes to its own preference file: auto-refresh under AutoRefresh and push
        // under On/Off.
        assertTrue(prefs("Setting Auto Refresh").getBoolean("AutoRefresh", false));
        push.performClick();
        assertTrue(prefs("SettingPushNotification").getBoolean("On/Off", false));
        assertEquals(View.VISIBLE, chooseClubs.getVisibility());

        int before = calls(backend, "notificationStatus").size();
        push.performClick();
        assertFalse(prefs("SettingPushNotification").getBoolean("On/Off", true));
        assertEquals(View.GONE, chooseClubs.getVisibility());
        // Switching push off sends status 0 and a clubId of a single comma, unlike the two commas
        // sent when an empty choice is saved.
        assertSent(backend, before, "0", ",");

        // Push is turned back on and the screen reopened, so the checked boxes below must come
        // from stored preferences, not from the old views.
        push.performClick();
        openDrawerItem(activity, R.id.settings);
        assertTrue(((CheckBox) activity.findViewById(R.id.cbAutoRefresh)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbPushNotification)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSelectPushNotification).getVisibility());
    }

    @Test
    public void theClubChooserSendsTheCheckedClubsAndCancelOrBackRestoreThem() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = openSettingsWithPushOn();
        AlertDialog chooser = openChooser(activity);
        ListView clubs = chooser.findViewById(R.id.lvTeamSetting);
        // Row position p holds the club with id p+1, as the sent ids confirm: ticking rows 2 and 6
        // sends ids 3 and 7.
        assertEquals(10, clubs.getCount());
        assertEquals("Natal Futebol Clube", text(row(clubs, 2), R.id.tvNameTeam));
        assertEquals("http://img.example/logos/3.png", logo(row(clubs, 2), R.id.ivClub));
        assertEquals(new ArrayList<>(), checkedClubs(clubs));

        row(clubs, 2).findViewById(R.id.cbSetting).performClick();
        row(clubs, 6).findViewById(R.id.cbSetting).performClick();
        int before = calls(backend, "notificationStatus").size();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // clubId wraps the chosen ids in commas, so ids 3 and 7 give ",3,7,".
        assertSent(backend, before, "1", ",3,7,");

        // Cancel and the back key are each tried. A box ticked before closing must not survive,
        // and the saved 3 and 7 must still be ticked on reopening.
        List<Consumer<AlertDialog>> cancelOrBack = Arrays.asList(
                dialog -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), AlertDialog::onBackPressed);
        for (Consumer<AlertDialog> close : cancelOrBack) {
            chooser = openChooser(activity);
            clubs = chooser.findViewById(R.id.lvTeamSetting);
            assertEquals(Arrays.asList(3, 7), checkedClubs(clubs));
            row(clubs, 4).findViewById(R.id.cbSetting).performClick();
            close.accept(chooser);
        }
        chooser = openChooser(activity);
        assertEquals(Arrays.asList(3, 7), checkedClubs(chooser.findViewById(R.id.lvTeamSetting)));

        // Ticking all clubs and one more row, then cancelling, must also restore the saved choice.
        chooser.findViewById(R.id.cbAllClubs).performClick();
        row(chooser.findViewById(R.id.lvTeamSetting), 4).findViewById(R.id.cbSetting).performClick();
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList(3, 7), checkedClubs(openChooser(activity).findViewById(R.id.lvTeamSetting)));
    }

    @Test
    public void aClubTickedThenUntickedIsNotSent() {
        BackendStandIn backend = Backend.start();
        AlertDialog chooser = openChooser(openSettingsWithPushOn());
        ListView clubs = chooser.findViewById(R.id.lvTeamSetting);
        // Row 4 is clicked twice, ticking and then unticking club 5, so only clubs 3 and 7 remain
        // ticked.
        for (int position : new int[]{2, 4, 6, 4}) {
            row(clubs, position).findViewById(R.id.cbSetting).performClick();
        }
        int before = calls(backend, "notificationStatus").size();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSent(backend, before, "1", ",3,7,");
    }

    @Test
    public void saveSendsEmptyCommasForNoClubAndEveryIdForAllClubs() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = openSettingsWithPushOn();
        int before = calls(backend, "notificationStatus").size();
        openChooser(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving with no club ticked sends status 1 and a clubId of two commas around an empty
        // list.
        assertSent(backend, before, "1", ",,");

        AlertDialog chooser = openChooser(activity);
        chooser.findViewById(R.id.cbAllClubs).performClick();
        List<Integer> all = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals(all, checkedClubs(chooser.findViewById(R.id.lvTeamSetting)));
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The all-clubs box ticks all ten rows. The second save is the call after before + 1 and
        // sends ids 1 to 10 between commas.
        assertSent(backend, before + 1, "1", ",1,2,3,4,5,6,7,8,9,10,");
    }

    @Test
    public void theChooserAdapterReadsTheStoredClubChoices() {
        // Club choices are stored as boolean keys named by club id. Only keys set to true, here 3
        // and 7 but not 5, must reach the static list and the adapter's list when the adapter is
        // built.
        prefs("SettingPushNotifications").edit().putBoolean("3", true).putBoolean("5", false).putBoolean("7", true)
                .commit();
        SettingDialogAdapter adapter = new SettingDialogAdapter(app, new ArrayList<ClubsObj>());
        Set<String> stored = new HashSet<>(Arrays.asList("3", "7"));
        assertEquals(stored, new HashSet<>(SettingDialogAdapter.listIdClubPush));
        assertEquals(stored, new HashSet<>(adapter.listIdClubsSetting));
    }

    @Test
    public void startingTheAppRegistersTheDeviceAndSubscribesItToGlobal() throws Exception {
        BackendStandIn backend = Backend.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity queues the registration service; its intent is taken from the
        // shadow application and run by hand below.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        AtomicInteger completed = registrationsCompleted();
        int before = calls(backend, "deviceRegister").size();
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        Uri sent = lastCall(backend, "deviceRegister", before);
        // The gcm_id sent must equal the token InstanceID returns for the same app.
        assertEquals(InstanceID.getInstance(app).getToken("", "", null), sent.getQueryParameter("gcm_id"));
        assertEquals("1", sent.getQueryParameter("type"));
        assertEquals(PacketUtility.getImei(app), sent.getQueryParameter("ime"));
        // The subscription to the global topic is read back from the topics set in the
        // gcm_stand_in preference file.
        assertTrue(prefs("gcm_stand_in").getStringSet("topics", null).contains("/topics/global"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sendTokenToServer", false));
        // A successful run sends exactly one registrationComplete broadcast.
        assertEquals(1, completed.get());
    }

    @Test
    public void aFailedRegistrationClearsTheSentFlagAndStillReportsCompletion() {
        BackendStandIn backend = Backend.start();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        defaults.edit().putBoolean("sendTokenToServer", true).commit(); // sent by an earlier run
        // InstanceID hands out an empty token: the service skips the server and subscribing throws.
        prefs("gcm_stand_in").edit().putString("token", "").commit();
        AtomicInteger completed = registrationsCompleted();
        int before = calls(backend, "deviceRegister").size();

        Robolectric.buildIntentService(RegistrationIntentService.class,
                new Intent(app, RegistrationIntentService.class)).create().handleIntent();
        // Idling delivers the broadcasts posted to the main looper before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A failed run must reset sendTokenToServer to false, still broadcast completion once, and
        // make no deviceRegister call.
        assertFalse(defaults.getBoolean("sendTokenToServer", true));
        assertEquals(1, completed.get());
        assertEquals(before, calls(backend, "deviceRegister").size());
    }

    @Test
    public void aPushedMessageShowsANotificationThatOpensTheMatch() {
        Backend.start();
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/global")
                .putExtra("message", "Gol do Recife!").putExtra("matchId", "27");
        // The service is started with the message intent, whose extras carry the sender topic, the
        // text and the match id.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Gol do Recife!", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped by the notification's PendingIntent, which is
        // the intent a tap starts.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertTrue(tapped.getBooleanExtra("notification", false));
        assertEquals("27", tapped.getStringExtra("matchId"));

        // Starting MainActivity with that intent must open the match detail for id 27 right away.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("27", detail.getStringExtra("idMatch"));
        main.pause().resume(); // coming back to the home screen does not open the match again
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** The last call of the method, once the stand-in received more than before of them. */
    static Uri lastCall(BackendStandIn backend, String method, int before) {
        // Waits for a call beyond the first before ones, then prefixes the newest call's path and
        // query with a scheme and host so that Uri.parse can read its parameters.
        Backend.idleUntil(() -> calls(backend, method).size() > before);
        List<String> calls = calls(backend, method);
        return Uri.parse("http://api.example" + calls.get(calls.size() - 1));
    }

    /** Counts the "registrationComplete" broadcasts from now on. */
    private AtomicInteger registrationsCompleted() {
        AtomicInteger count = new AtomicInteger();
        // Registered with LocalBroadcastManager, the receiver counts only local broadcasts with
        // this action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter("registrationComplete"));
        return count;
    }

    /** Starts the app, waits for the clubs it caches at start, opens the settings and turns push on. */
    private static MainActivity openSettingsWithPushOn() {
        MainActivity activity = openDrawerItem(R.id.settings);
        Spinner clubs = activity.findViewById(R.id.spn_clubs);
        // Waits until the clubs spinner has eleven entries, one more than the ten rows the chooser
        // shows.
        Backend.idleUntil(() -> clubs.getAdapter().getCount() == 11);
        activity.findViewById(R.id.cbPushNotification).performClick();
        return activity;
    }

    private static AlertDialog openChooser(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle(); // a closed chooser is gone before the next tap
        activity.findViewById(R.id.tvSelectPushNotification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, which is the chooser just
        // opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(ListView list, int position) {
        // Scrolls the position into view and runs the layout. ListView keeps children only for
        // visible rows, so the child index is the position minus the first visible position:
        // position 6 with first visible 3 gives child 3.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The ids of the clubs whose rows show a ticked box. */
    private static List<Integer> checkedClubs(ListView list) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (((CheckBox) row(list, i).findViewById(R.id.cbSetting)).isChecked()) {
                // The id comes from the adapter's ClubsObj at that position, not from the row's
                // text.
                checked.add(((ClubsObj) list.getItemAtPosition(i)).getIdClub());
            }
        }
        return checked;
    }

    /** Waits for a notificationStatus call after the first before ones and checks what it sent. */
    private void assertSent(BackendStandIn backend, int before, String status, String clubIds) {
        Uri sent = lastCall(backend, "notificationStatus", before);
        // All three parameters are compared exactly, and ime must match PacketUtility.getImei for
        // the app.
        assertEquals(PacketUtility.getImei(app), sent.getQueryParameter("ime"));
        assertEquals(status, sent.getQueryParameter("status"));
        assertEquals(clubIds, sent.getQueryParameter("clubId"));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
