/*
 * Drives the match detail screen under Robolectric, with Backend.start() called before each test.
 * It opens the screen through an Intent carrying an "idMatch" extra and reads the header, the
 * timeline tab and the lineups tab. The open helpers build and set up the activity, then wait
 * until the view pager has its adapter and the requests sent so far are answered, so an answer for
 * one match cannot land on the screen the test opens next. tab finds a page's fragment by class,
 * and row scrolls a list until the item's holder exists. The last test watches threads named
 * "Timer-" to see the reload schedule follow resume and pause.
 */
package com.talrira.copaamerica.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.Backend;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.fragments.LineUpsFragment;
import com.talrira.copaamerica.fragments.TimeLineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so the screens have a server to ask; HttpGetTest keeps the object
        // this returns and reads the requests it recorded.
        Backend.start();
    }

    /** Opens match detail as a row tap does, and waits until its tabs are built. */
    static ActivityController<MatchDetailActivity> open(String idMatch) {
        // The id travels as a String extra; the tests use "25" for a finished match, "27" for one
        // not yet played and "26" for one with events and lineups.
        return open(new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("idMatch", idMatch));
    }

    static ActivityController<MatchDetailActivity> open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in turn, so the activity has
        // already issued its first requests when this returns.
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.vp_view);
        // The pages exist only once the pager has an adapter; until then tab() finds no fragment
        // and throws AssertionError.
        Backend.idleUntil(() -> pager.getAdapter() != null);
        Backend.idleUntilAnswered(); // its tabs' answers too, before the test opens another match
        return controller;
    }

    static String text(MatchDetailActivity activity, int id) {
        // Searching from the decor view covers both the header and any fragment page attached to
        // the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // A missing id fails with NullPointerException and a view that is not a TextView with
        // ClassCastException; toString lets styled text be compared with plain Strings.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tab(MatchDetailActivity activity, Class<? extends Fragment> type) {
        // Returns the root view of the first fragment of that class, which is null if the fragment
        // has not created its view yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached when no fragment of the class is held by the support fragment manager, for
        // example before the pager's adapter is set.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView lays out only the rows in view, so a far position such as 10 in the 11-row
        // lineup has no holder until it is scrolled into view and a layout pass has run, which is
        // what the wait covers.
        list.scrollToPosition(position);
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Match "25" has been played, so its header shows score digits and the Final status; match
     * "27" has not, so both scores show "?".
     */
    @Test
    public void headerShowsTheMatchAndQuestionMarksBeforeKickOff() {
        MatchDetailActivity played = open("25").get();
        assertEquals("Esporte Clube Recife", text(played, R.id.tv_nameclub_one));
        assertEquals("Natal Futebol Clube", text(played, R.id.tv_nameclub_two));
        assertEquals("2", text(played, R.id.tv_score_one));
        assertEquals("1", text(played, R.id.tv_score_two));
        // The status is compared with the app's string resource rather than a literal, so the
        // check holds whatever language the resources supply.
        assertEquals(played.getString(R.string.status_Final), text(played, R.id.tv_status));
        assertEquals("Arena Capibaribe", text(played, R.id.tv_stadium));
        assertEquals("JUL 02-2019", text(played, R.id.tv_day));
        assertEquals("18:30", text(played, R.id.tv_hour));
        NetworkImageView logoOne = played.findViewById(R.id.img_logo_club_one);
        NetworkImageView logoTwo = played.findViewById(R.id.img_logo_club_two);
        // The logos load asynchronously into NetworkImageView; only their arrival is checked, not
        // which picture they show.
        Backend.idleUntil(() -> logoOne.getDrawable() != null && logoTwo.getDrawable() != null);

        MatchDetailActivity notPlayed = open("27").get();
        assertEquals("Esporte Clube Recife", text(notPlayed, R.id.tv_nameclub_one));
        assertEquals("Teresina Esporte Clube", text(notPlayed, R.id.tv_nameclub_two));
        assertEquals("?", text(notPlayed, R.id.tv_score_one));
        assertEquals("?", text(notPlayed, R.id.tv_score_two));
        assertEquals(notPlayed.getString(R.string.status_Yet_Taken_Place), text(notPlayed, R.id.tv_status));

        // Simulates the toolbar's Up item; the activity is expected to finish itself in answer.
        shadowOf(notPlayed).clickMenuItem(android.R.id.home);
        assertTrue(notPlayed.isFinishing());
    }

    /**
     * Match "26" has three events, which arrive by their own request after the tab is built; match
     * "27" has none.
     */
    @Test
    public void timelinePutsEachEventOnItsClubSide() {
        MatchDetailActivity live = open("26").get();
        ViewPager pager = live.findViewById(R.id.vp_view);
        // The timeline is page 0 of the pager.
        assertEquals(live.getString(R.string.tab_timeline), pager.getAdapter().getPageTitle(0));
        RecyclerView list = tab(live, TimeLineFragment.class).findViewById(R.id.rv_timeline);
        // The list can lack an adapter, or have an empty one, until the events arrive, so the wait
        // checks both.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Newest first: the away club's goal, its yellow card, then the home club's goal.
        assertEvent(row(list, 0), false, "41 '", "Hugo Teixeira", R.mipmap.ic_goal, "1-1");
        // A yellow card carries no score, so assertEvent expects the score view to be GONE.
        assertEvent(row(list, 1), false, "25 '", "Pedro Cavalcanti", R.mipmap.ic_yc, null);
        // The only home-side row, so its values are read from the left column.
        assertEvent(row(list, 2), true, "18 '", "Lucas Leite", R.mipmap.ic_goal, "1-0");

        // The no-data view is shown only once the timeline learns there are no events, so the test
        // waits for it instead of checking at once.
        View noEvents = tab(open("27").get(), TimeLineFragment.class).findViewById(R.id.tv_nodata);
        Backend.idleUntil(() -> noEvents.getVisibility() == View.VISIBLE);
    }

    /**
     * Each row has a left column (home, the "one" ids) and a right column (away, the "two" ids).
     * ids picks the five views to check for the event's side, the last being the other side's
     * player name, which must be hidden. For example, with home false it reads tv_minute_two,
     * tv_name_player_two, img_two and tv_score_two, and expects tv_name_player_one to be GONE.
     */
    private static void assertEvent(View row, boolean home, String minute, String player, int badge, String score) {
        int[] ids = home
                ? new int[]{R.id.tv_minute_one, R.id.tv_name_player_one, R.id.img_one, R.id.tv_score_one, R.id.tv_name_player_two}
                : new int[]{R.id.tv_minute_two, R.id.tv_name_player_two, R.id.img_two, R.id.tv_score_two, R.id.tv_name_player_one};
        assertEquals(minute, text(row, ids[0]));
        assertEquals(player, text(row, ids[1]));
        // Robolectric's drawable shadow records the resource id the drawable was created from,
        // which is how the badge icon is identified.
        assertEquals(badge, shadowOf(((ImageView) row.findViewById(ids[2])).getDrawable()).getCreatedFromResId());
        // A null score means none is expected, so the score view must be GONE; otherwise it must
        // be VISIBLE and show that text.
        assertEquals(score == null ? View.GONE : View.VISIBLE, row.findViewById(ids[3]).getVisibility());
        if (score != null) {
            assertEquals(score, text(row, ids[3]));
        }
        assertEquals(View.GONE, row.findViewById(ids[4]).getVisibility());
    }

    /**
     * Match "26" shows both club names above the list, and 22 players paired into 11 rows; match
     * "27" shows the no-data view instead.
     */
    @Test
    public void lineupsPairHomeAndAwayPlayersByRow() {
        MatchDetailActivity live = open("26").get();
        ViewPager pager = live.findViewById(R.id.vp_view);
        // Lineups are page 1 of the pager.
        assertEquals(live.getString(R.string.tab_lineup), pager.getAdapter().getPageTitle(1));
        View lineups = tab(live, LineUpsFragment.class);
        // The header uses the ids tv_clubs_one and tv_clubs_two; inside each row the same ids hold
        // the players' names.
        assertEquals("Teresina Esporte Clube", text(lineups, R.id.tv_clubs_one));
        assertEquals("Associação Atlética Fortaleza", text(lineups, R.id.tv_clubs_two));
        RecyclerView list = lineups.findViewById(R.id.rv_list_lineup);
        // 11 rows for 22 players: each row holds one home player and one away player, as
        // LineUpsAdapterTest checks.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 11);

        View goalkeepers = row(list, 0);
        assertEquals("Marcelo Siqueira", text(goalkeepers, R.id.tv_clubs_one));
        assertEquals(live.getString(R.string.GK_P), text(goalkeepers, R.id.tv_position_one));
        assertEquals("Leandro Holanda", text(goalkeepers, R.id.tv_clubs_two));
        assertEquals(live.getString(R.string.GK_P), text(goalkeepers, R.id.tv_position_two));
        // Position 10 is the last row and is laid out only after the scroll in row().
        View forwards = row(list, 10);
        assertEquals("André Maranhão", text(forwards, R.id.tv_clubs_one));
        assertEquals("Davi Moura", text(forwards, R.id.tv_clubs_two));
        assertEquals(live.getString(R.string.FW_P), text(forwards, R.id.tv_position_two));

        // Match "27" has no lineup, so this tab ends on its no-data view.
        View noLineup = tab(open("27").get(), LineUpsFragment.class).findViewById(R.id.tv_nodata);
        Backend.idleUntil(() -> noLineup.getVisibility() == View.VISIBLE);
    }

    /**
     * Sets the auto-refresh preference before each resume and checks the new timer's thread: it
     * waits with a deadline while a reload is scheduled, ends on pause, and waits with no deadline
     * when the flag is off.
     */
    @Test
    public void autoRefreshIsScheduledOnResumeAndCancelledOnPause() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before open() resumes the activity
        // and reads it.
        context.getSharedPreferences("Setting Auto Refresh", Context.MODE_PRIVATE).edit().putBoolean("AutoRefresh", true).commit();
        // Snapshot of the timer threads already alive, for example from earlier tests, so that
        // only the thread created by this activity is picked up.
        Set<Thread> before = timerThreads();
        ActivityController<MatchDetailActivity> controller = open("25");
        // The reload timer's thread waits with a deadline while a reload is scheduled.
        Thread timer = newTimerThread(before);
        assertEquals(Thread.State.TIMED_WAITING, waitingState(timer));
        // Pausing must cancel the timer; a cancelled java.util.Timer lets its thread end, which
        // join then waits for, up to 5 s.
        controller.pause();
        timer.join(5000);
        assertFalse(timer.isAlive());

        context.getSharedPreferences("Setting Auto Refresh", Context.MODE_PRIVATE).edit().putBoolean("AutoRefresh", false).commit();
        before = timerThreads();
        // Resuming must create a fresh timer even with the flag off, because newTimerThread
        // requires exactly one new thread.
        controller.resume();
        // Nothing scheduled: the timer's thread waits without a deadline.
        assertEquals(Thread.State.WAITING, waitingState(newTimerThread(before)));
        // Pausing again keeps this timer's thread from outliving the test.
        controller.pause();
    }

    private static Set<Thread> timerThreads() {
        // getAllStackTraces covers every live thread; copying its keys into a HashSet lets
        // removeIf keep only the names starting with "Timer-", the default names of
        // java.util.Timer threads.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return threads;
    }

    private static Thread newTimerThread(Set<Thread> before) {
        Set<Thread> created = timerThreads();
        created.removeAll(before);
        // Exactly one new timer thread must appear. Two would mean another timer started in the
        // meantime, and zero that none was created.
        assertEquals(1, created.size());
        return created.iterator().next();
    }

    private static Thread.State waitingState(Thread thread) throws InterruptedException {
        // Polls every 10 ms, up to 500 times (about 5 s), because a thread that has just started
        // may still be RUNNABLE. After the limit it returns whatever state the thread has, so the
        // caller's assertEquals reports it.
        for (int i = 0; i < 500 && thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        return thread.getState();
    }
}
