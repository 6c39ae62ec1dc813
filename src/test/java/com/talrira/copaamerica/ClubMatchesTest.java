/*
 * Robolectric tests of the club side of the app: the club spinner on the main screen, a club's
 * match list and its refresh, the once-a-day caching of the club list, and the database table
 * behind it. A test that edits the data starts its own backend and, in finally, restarts the
 * shared one so the proxy points back at it.
 */
package com.talrira.copaamerica;

import static com.talrira.copaamerica.MatchesFragmentTest.texts;
import static com.talrira.copaamerica.StandingsAndScorersTest.openDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.activities.MatchesClubActivity;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.database.DataBaseManager;
import com.talrira.copaamerica.objects.ClubsObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubMatchesTest {

    @Test
    public void choosingAClubInTheSpinnerOpensItsMatches() {
        BackendStandIn backend = Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View spinnerRow = main.findViewById(R.id.rllSpinner);
        // The spinner row stays hidden until the matches page is chosen from the drawer.
        assertEquals(View.GONE, spinnerRow.getVisibility());
        openDrawerItem(main, R.id.matches);
        assertEquals(View.VISIBLE, spinnerRow.getVisibility());

        Spinner spinner = main.findViewById(R.id.spn_clubs);
        Backend.idleUntil(() -> spinner.getCount() == 11);
        assertEquals("Todos os clubes", row(spinner, 0));
        assertEquals("Esporte Clube Recife", row(spinner, 1));
        assertEquals("Teresina Esporte Clube", row(spinner, 8));
        // Row 8 is the club with id 8, as the later clubId=8 request shows; choosing it starts the
        // club screen and puts the spinner back on row 0.
        spinner.setSelection(8);
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(0, spinner.getSelectedItemPosition());
        Intent clubIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchesClubActivity.class.getName(), clubIntent.getComponent().getClassName());
        openDrawerItem(main, R.id.standings);
        assertEquals(View.GONE, spinnerRow.getVisibility());

        MatchesClubActivity club = Robolectric.buildActivity(MatchesClubActivity.class, clubIntent).setup().get();
        assertEquals("Teresina Esporte Clube", ((Toolbar) club.findViewById(R.id.tb_toolbar)).getTitle());
        RecyclerView list = club.findViewById(R.id.rv_list_matches_club);
        // Seven matches for club 8; the test also waits for child views, since the adapter count
        // can be ready before layout.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0);
        assertEquals(List.of("1ª Rodada", "JUN 15-2019", "18:30", "Teresina Esporte Clube", "3", "0",
                "Fim", "São Luís Atlético Clube", "Estádio Poti"), texts(list.getChildAt(0)));
        // Only visible rows have child views, so the later matches are checked after scrolling to
        // the last one: not started, live, and "?" for a score not yet known.
        list.scrollToPosition(6);
        Backend.idleUntil(() -> texts(list).contains("Não iniciado"));
        assertTrue(texts(list).containsAll(List.of("Ao vivo", "?", "Arena Mandacaru")));

        club.onRefresh(); // what a swipe down calls
        // Two requests for club 8: the first load and the refresh.
        Backend.idleUntil(() -> backend.requests().stream()
                .filter(r -> r.endsWith("showMatchListByClub?clubId=8")).count() == 2);
        list.scrollToPosition(0);
        Backend.idleUntil(() -> texts(list).contains("Estádio Poti"));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(club).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("idMatch"));
    }

    @Test
    public void aRefreshAnsweredWithAnErrorStopsTheSpinnerAndShowsTheEmptiedList() throws Exception {
        // A copy of the data kept by the test, so it can change what the backend answers after
        // start.
        JSONObject data = BackendStandIn.loadData();
        BackendStandIn backend = Backend.start(data);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchesClubActivity.class)
                    .putExtra("nameClubs", "Teresina Esporte Clube").putExtra("idClubs", 8);
            MatchesClubActivity club = Robolectric.buildActivity(MatchesClubActivity.class, intent).setup().get();
            RecyclerView list = club.findViewById(R.id.rv_list_matches_club);
            Backend.idleUntil(() -> list.getChildCount() > 0);
            data.put("clubs", new JSONArray()); // club 8 unknown: the refresh is answered with ERROR
            club.onRefresh();
            // First wait for the refresh to reach the backend, then for the app to handle its
            // answer.
            Backend.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("showMatchListByClub")).count() == 2);
            Backend.idleUntilAnswered();
            // After the error answer the refresh spinner has stopped and the list has no rows
            // left.
            assertFalse(((SwipeRefreshLayout) club.findViewById(R.id.reFreshDataMatchClub)).isRefreshing());
            assertEquals(0, list.getChildCount());
        } finally {
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void clubListIsReadFromTheDatabaseTheSameDayAndRefetchedOnANewDay() {
        BackendStandIn backend = Backend.start();
        // Requests made by earlier tests on the shared backend are counted first, so only this
        // test's requests are compared.
        long before = clubListRequests(backend);
        Spinner first = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.spn_clubs);
        Backend.idleUntil(() -> first.getCount() == 11);
        assertEquals(before + 1, clubListRequests(backend));

        Spinner sameDay = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.spn_clubs);
        assertEquals(11, sameDay.getCount());
        assertEquals("Todos os clubes", row(sameDay, 0));
        assertEquals("Aracaju Futebol Clube", row(sameDay, 1));
        assertEquals("União João Pessoa", row(sameDay, 10));
        assertEquals(before + 1, clubListRequests(backend));

        // Stores a day that is never today: today % 28 + 1 gives 6 for the 5th, 1 for the 28th and
        // 4 for the 31st.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        RuntimeEnvironment.getApplication().getSharedPreferences("save date", Context.MODE_PRIVATE)
                .edit().putInt("date", today % 28 + 1).commit();
        Spinner newDay = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.spn_clubs);
        Backend.idleUntil(() -> newDay.getCount() == 11);
        // The new day triggers one more fetch, and row 1 is back in the backend's order.
        assertEquals(before + 2, clubListRequests(backend));
        assertEquals("Esporte Clube Recife", row(newDay, 1));
    }

    @Test
    public void clubTableReadsSortedByNameIntoTheListAndTheSharedClubsAndEmpties() {
        DataBaseManager db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication());
        db.deleteDataClubsOlder();
        db.addClub(new ClubsObj(3, "Natal Futebol Clube", "http://img.example/logos/3.png"));
        db.addClub(new ClubsObj(7, "Aracaju Futebol Clube", "http://img.example/logos/7.png"));
        // A stale entry in the shared list, which getClubs replaces rather than keeps.
        GlobalValue.arrClubs.add(new ClubsObj(1, "Esporte Clube Recife", ""));
        ArrayList<ClubsObj> list = new ArrayList<>();
        list.add(new ClubsObj(0, "Todos os clubes", ""));

        // getClubs appends the rows after what the list already holds and returns true when the
        // table had rows.
        assertTrue(db.getClubs(list));
        assertEquals(List.of("Todos os clubes", "Aracaju Futebol Clube", "Natal Futebol Clube"), names(list));
        assertEquals(List.of("Aracaju Futebol Clube", "Natal Futebol Clube"), names(GlobalValue.arrClubs));
        assertEquals(7, list.get(1).getIdClub());
        assertEquals("http://img.example/logos/7.png", list.get(1).getLogoClub());

        db.deleteDataClubsOlder();
        // On an empty table it returns false and leaves the shared list empty.
        assertFalse(db.getClubs(new ArrayList<>()));
        assertTrue(GlobalValue.arrClubs.isEmpty());
    }

    private static String row(Spinner spinner, int position) {
        View row = spinner.getAdapter().getDropDownView(position, null, spinner);
        return ((TextView) row.findViewById(R.id.tv_row)).getText().toString();
    }

    /**
     * Counts club list requests over the backend's whole life, not per test.
     */
    private static long clubListRequests(BackendStandIn backend) {
        return backend.requests().stream().filter(r -> r.endsWith("showClubList")).count();
    }

    private static List<String> names(List<ClubsObj> clubs) {
        List<String> names = new ArrayList<>();
        for (ClubsObj club : clubs) {
            names.add(club.getNameClub());
        }
        return names;
    }
}
