/*
 * Robolectric tests of the home screen's match list, which shows recent matches
 * (showDashboard?type=now) or upcoming ones (type=schedule), chosen by two tab texts. They check
 * rows and tab switching, that a refresh repeats only the set shown, that a row opens the match
 * detail, and that an empty answer shows the no-data text and clears the list. Tests that edit the
 * data run their own backend and restore the shared one at the end.
 */
package com.talrira.copaamerica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.activities.MatchDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts dashboard requests of one type over the backend's whole life, so tests compare counts
     * before and after an action.
     */
    private static long dashboardRequests(BackendStandIn backend, String type) {
        return backend.requests().stream().filter(r -> r.endsWith("/showDashboard?type=" + type)).count();
    }

    @Test
    public void showsRecentAndNextMatchesRefreshesAndOpensAMatch() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMatchesHome);
        // Two recent matches on the first load: one finished, one live.
        Backend.idleUntil(() -> list.getChildCount() == 2);

        // recent matches: the finished semi-final and the live one
        View row = list.getChildAt(0);
        assertEquals("Esporte Clube Recife", text(row, R.id.tv_nameclub_one));
        assertEquals("Natal Futebol Clube", text(row, R.id.tv_nameclub_two));
        assertEquals("2", text(row, R.id.tv_score_one));
        assertEquals("1", text(row, R.id.tv_score_two));
        assertEquals(activity.getString(R.string.status_Final), text(row, R.id.tv_status));
        assertEquals("Arena Capibaribe", text(row, R.id.tv_stadium));
        // The date is shown as month, day and year, the hour in 24-hour form.
        assertEquals("JUL 02-2019", text(row, R.id.tv_day));
        assertEquals("18:30", text(row, R.id.tv_hour));
        assertEquals(activity.getString(R.string.status_Live), text(list.getChildAt(1), R.id.tv_status));

        activity.findViewById(R.id.tvNextMatches).performClick();
        // Upcoming set: one match, with "?" in place of both scores.
        Backend.idleUntil(() -> list.getChildCount() == 1);
        row = list.getChildAt(0);
        assertEquals("Teresina Esporte Clube", text(row, R.id.tv_nameclub_two));
        assertEquals("?", text(row, R.id.tv_score_one));
        assertEquals("?", text(row, R.id.tv_score_two));
        assertEquals(activity.getString(R.string.status_Yet_Taken_Place), text(row, R.id.tv_status));

        // a swipe reloads the set chosen last: next matches
        long now = dashboardRequests(backend, "now");
        long schedule = dashboardRequests(backend, "schedule");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshDataHome);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Backend.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(schedule + 1, dashboardRequests(backend, "schedule"));
        assertEquals(now, dashboardRequests(backend, "now"));
        // Still the single upcoming row after the refresh.
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the match id as a string.
        assertEquals("27", intent.getStringExtra("idMatch"));
    }

    @Test
    public void showsTheNoDataTextWhenNoMatchIsLeftToPlay() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        JSONArray matches = data.getJSONArray("matches");
        // Removes every not-started match; i-- steps back so the element that slides into the
        // freed slot is checked too: removing index 3 moves index 4 to 3, and the loop tests 3
        // again.
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getString("status").equals("0")) {
                matches.remove(i--);
            }
        }
        BackendStandIn backend = Backend.start(data);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvMatchesHome);
            View noData = activity.findViewById(R.id.tvNoDataHome);
            // Recent matches are unaffected, so the no-data text stays hidden.
            Backend.idleUntil(() -> list.getChildCount() == 2);
            assertEquals(View.GONE, noData.getVisibility());

            activity.findViewById(R.id.tvNextMatches).performClick();
            // The upcoming answer is empty, so the no-data text appears and the list is cleared.
            Backend.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.noData), ((TextView) noData).getText().toString());
            Backend.idleUntil(() -> list.getChildCount() == 0);
        } finally {
            // Stops this test's backend and restarts the shared one so the proxy settings point at
            // it again.
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void recentMatchesAnsweredEmptyTakeTheUpcomingOnesOffTheList() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            matches.getJSONObject(i).put("status", "0"); // no match played yet
        }
        BackendStandIn backend = Backend.start(data);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvMatchesHome);
            View noData = activity.findViewById(R.id.tvNoDataHome);
            // With every match not started, the first answer is empty and the no-data text shows.
            Backend.idleUntilAnswered();
            assertEquals(View.VISIBLE, noData.getVisibility());
            activity.findViewById(R.id.tvNextMatches).performClick();
            Backend.idleUntil(() -> list.getChildCount() > 0);
            // Going back to recent matches gets the empty answer again, which takes the upcoming
            // rows off the list.
            activity.findViewById(R.id.tvRecentMatches).performClick();
            Backend.idleUntil(() -> noData.getVisibility() == View.VISIBLE);
            Backend.idleUntil(() -> list.getChildCount() == 0);
        } finally {
            backend.stop();
            Backend.start();
        }
    }
}
