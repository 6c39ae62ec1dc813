/*
 * Drives the matches screen of MainActivity against the backend the tests start. It checks the
 * round tabs, the group-stage week pages with their sticky group headers, the knock-out pages, and
 * the match-detail intents their rows fire. Rows arrive only after the backend answers, so each
 * test waits on view state through Backend.idleUntil rather than on fixed delays. Tests that serve
 * changed data stop that backend and start the default one in finally, so later tests see the
 * usual data. The helpers fetch a pager page once its view exists, read a row's header text, and
 * collect every TextView text under a row.
 */
package com.talrira.copaamerica;

import static com.talrira.copaamerica.StandingsAndScorersTest.openDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.TabsMatchesAdapter;
import com.talrira.copaamerica.fragments.MatchesAweekFragment;
import com.talrira.copaamerica.fragments.MatchesKnockOutFragment;
import com.talrira.copaamerica.fragments.StandingsFragment;
import com.talrira.copaamerica.fragments.TabsMatchesDefaultFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * The tall screen qualifier gives the lists room to lay out all their rows, so the child counts
 * awaited below equal row counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MatchesFragmentTest {

    @Test
    public void roundTabsWeekPageUnderGroupHeadersAndKnockOutPageOpenMatchDetail() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = openMatches();
        ViewPager pager = activity.findViewById(R.id.vp_view);
        Backend.idleUntil(() -> pager.getAdapter().getCount() == 8); // rounds 1-5, 20, 21, 22
        assertEquals(activity.getString(R.string.week1), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.week5), pager.getAdapter().getPageTitle(4));

        // Week one has four matches across two groups, shown as four list children.
        StickyListHeadersListView week = page(pager, 0).findViewById(R.id.slhv_match_day);
        Backend.idleUntil(() -> week.getListChildCount() == 4);
        assertEquals("Grupo A", header(week, 0));
        // Only rows 0 and 2 carry a header, so consecutive rows of one group share the header
        // drawn on that group's first row.
        assertFalse(((WrapperView) week.getListChildAt(1)).hasHeader());
        assertEquals("Grupo B", header(week, 2));
        // texts flattens every TextView in the row, so containsAll checks the teams, score, venue,
        // kick-off time and status without depending on their layout order.
        assertTrue(texts(week.getListChildAt(0)).containsAll(List.of("Esporte Clube Recife", "2", "1",
                "Associação Atlética Fortaleza", "Arena Capibaribe", "16:00", "Encerrado")));
        assertTrue(texts(week.getListChildAt(2)).contains("Salvador Atlético Clube"));
        // Clicking position 2 of the wrapped list must start the detail screen for match id 3.
        shadowOf(week.getWrappedList()).performItemClick(2);
        assertDetailOpened(activity, "3");

        // Page 5 comes after the five week pages, so it belongs to round 20.
        pager.setCurrentItem(5);
        RecyclerView knockOut = page(pager, 5).findViewById(R.id.rvMatchesKnockOut);
        Backend.idleUntil(() -> knockOut.getChildCount() == 4);
        // The knock-out page asks for its own round, so the request log must hold a
        // showKnockoutRound call with roundId 20 and type matches.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("showKnockoutRound?")
                && r.contains("roundId=20") && r.contains("type=matches")));
        assertTrue(texts(knockOut.getChildAt(1)).containsAll(List.of("Salvador Atlético Clube", "1", "2",
                "Natal Futebol Clube", "Arena Farol", "Final")));
        // Child 1 holds the match labelled Final, and tapping it must send idMatch 22.
        knockOut.getChildAt(1).performClick();
        assertDetailOpened(activity, "22");
    }

    @Test
    public void emptyWeekAndKnockOutPagesShowTheNoDataText() throws Exception {
        // rounds 6 and 23 are listed but have no match yet
        JSONObject data = BackendStandIn.loadData();
        // Adding round ids 6 and 23 gives ten tabs: six week pages and then four knock-out pages,
        // so page 5 is week 6 and page 9 is round 23.
        data.getJSONArray("rounds").put(new JSONObject().put("id", "6")).put(new JSONObject().put("id", "23"));
        BackendStandIn backend = Backend.start(data);
        try {
            ViewPager pager = openMatches().findViewById(R.id.vp_view);
            Backend.idleUntil(() -> pager.getAdapter().getCount() == 10);
            pager.setCurrentItem(5);
            View week = page(pager, 5);
            Backend.idleUntil(() -> week.findViewById(R.id.tvDataUnavailable).getVisibility() == View.VISIBLE);
            pager.setCurrentItem(9);
            View knockOut = page(pager, 9);
            Backend.idleUntil(() -> knockOut.findViewById(R.id.tvNoDataMatchesKnockOut).getVisibility() == View.VISIBLE);
        } finally {
            // Stopping this backend and starting a default one restores the usual data for the
            // following tests, even when an assertion failed.
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void aKnockOutRefreshAnsweredWithAnErrorTakesTheOldRowsOff() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        BackendStandIn backend = Backend.start(data);
        try {
            ViewPager pager = openMatches().findViewById(R.id.vp_view);
            Backend.idleUntil(() -> pager.getAdapter().getCount() == 8);
            pager.setCurrentItem(5);
            View page = page(pager, 5);
            RecyclerView knockOut = page.findViewById(R.id.rvMatchesKnockOut);
            Backend.idleUntil(() -> knockOut.getChildCount() == 4);
            // The running backend answers from this same data object, so clearing it changes the
            // next answer without a restart.
            data.put("rounds", new JSONArray()).put("matches", new JSONArray()); // round 20 unknown: ERROR
            ((MatchesKnockOutFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(5)).onRefresh();
            // A second round-20 request shows that the refresh went out; only after it is answered
            // can the cleared rows be awaited.
            Backend.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("roundId=20")).count() == 2);
            Backend.idleUntilAnswered();
            // The error answer must remove the rows of the earlier load rather than leave them on
            // screen.
            Backend.idleUntil(() -> knockOut.getChildCount() == 0);
        } finally {
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void leavingTheMatchesBeforeOrAfterItsRoundsCameLeavesNoPageBehind() {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleUntilAnswered();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction switches screens without idling, so the matches fragment is
        // replaced while its rounds request is still pending.
        drawer.performIdentifierAction(R.id.matches, 0);
        drawer.performIdentifierAction(R.id.standings, 0); // left before the rounds came
        Backend.idleUntilAnswered();

        ViewPager pager = openDrawerItem(activity, R.id.matches).findViewById(R.id.vp_view);
        Backend.idleUntil(() -> pager.getAdapter().getCount() == 8);
        // Fetching page 0 builds a week fragment inside the pager, so this second departure also
        // checks that pager pages are removed.
        page(pager, 0);
        openDrawerItem(activity, R.id.standings);
        Backend.idleUntilAnswered();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // Any matches or week fragment left in the manager after either departure would raise this
        // count above one.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof StandingsFragment);
    }

    @Test
    public void aWeekPageTheSystemRebuildsWithoutItsRoundStillLoads() {
        Backend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchesAweekFragment week = new MatchesAweekFragment(); // as the system rebuilds it: no setter called
        // commitNow attaches the fragment synchronously, so its view exists for the check below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, week).commitNow();
        Backend.idleUntilAnswered();
        // A spinner still running after the backend answered would mean a page built without a
        // round never finished loading.
        assertFalse(((SwipeRefreshLayout) week.getView().findViewById(R.id.reFreshDataMatch)).isRefreshing());
    }

    @Test
    public void withoutRoundsThePagerHasOneEmptyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is built from empty fragment and title lists, and it must still offer one
        // placeholder page with an empty title.
        TabsMatchesAdapter tabs = new TabsMatchesAdapter(activity.getSupportFragmentManager(),
                new ArrayList<Fragment>(), new ArrayList<String>());
        assertEquals(1, tabs.getCount());
        assertEquals("", tabs.getPageTitle(0));
        assertTrue(tabs.getItem(0) instanceof TabsMatchesDefaultFragment);
    }

    private static MainActivity openMatches() {
        return openDrawerItem(R.id.matches);
    }

    /**
     * Waits until the fragment the adapter returns for this position has a view, then returns that
     * view so callers can search the page's widgets.
     */
    private static View page(ViewPager pager, int position) {
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        Backend.idleUntil(() -> page.getView() != null);
        return page.getView();
    }

    /**
     * Reads the group name from the header of a row wrapped by the sticky-header list; a row
     * without a header makes getHeader null and this throws.
     */
    private static String header(StickyListHeadersListView list, int row) {
        return ((TextView) ((WrapperView) list.getListChildAt(row)).getHeader()
                .findViewById(R.id.tv_header_text)).getText().toString();
    }

    private static void assertDetailOpened(MainActivity activity, String idMatch) {
        // Each call takes the next started activity, so one click can be checked only once.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(idMatch, detail.getStringExtra("idMatch"));
    }

    /**
     * Walks the view tree depth first and collects the text of each TextView in order, while other
     * leaf views add nothing. A row holding team, score and venue texts yields them all in one
     * flat list.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
