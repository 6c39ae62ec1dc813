package com.talrira.copaamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrira.copaamerica.activities.GroupDetailActivity;
import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.fragments.PointFragment;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.TopScoreObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StandingsAndScorersTest {

    /**
     * Ids of a schedule row in reading order: home club, home score, away score, away club. For
     * example, texts(row, SCORE) gives "Esporte Clube Recife|2|1|Associação Atlética Fortaleza".
     */
    private static final int[] SCORE = {R.id.tv_nameclub_one, R.id.tv_score_one, R.id.tv_score_two,
            R.id.tv_nameclub_two};

    @Test
    public void standingsShowTheGroupsReloadAndOpenAGroup() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = openStandings();
        RecyclerView groups = activity.findViewById(R.id.rv_list_groups);
        // Two cards are expected because the default data holds group A and group B; position 1 is
        // opened as group B below.
        Backend.idleUntil(() -> groups.getChildCount() == 2);

        View groupA = groups.getChildAt(0);
        assertEquals("Grupo A|Esporte Clube Recife|Associação Atlética Fortaleza|Natal Futebol Clube|"
                + "Maceió Esporte Clube|União João Pessoa", texts(groupA, R.id.tv_group, R.id.tv_club_one,
                R.id.tv_club_two, R.id.tv_club_three, R.id.tv_club_four, R.id.tv_club_five));
        // Compares the URL handed to the image view, read through logo(), and not a loaded bitmap.
        assertEquals("http://img.example/logos/5.png", logo(groupA, R.id.img_club_five));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshData);
        // The pull-down and the toolbar refresh item must each send exactly one new standings
        // request and leave the spinner stopped afterwards.
        assertReloads(backend, "showStandings?type=group", swipe, () -> swipe(swipe));
        assertReloads(backend, "showStandings?type=group", swipe,
                () -> shadowOf(activity).clickMenuItem(R.id.action_refresh));

        // Tapping the second card must start the group screen with the letter as a string extra
        // and the group id as an int extra. 50 is the id that group B has in the data.
        groups.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("B", opened.getStringExtra("nameGroup"));
        assertEquals(50, opened.getIntExtra("idGroup", 0));
    }

    @Test
    public void aGroupShowsItsPointsAndScheduleAndClosesByTheUpArrow() {
        Backend.start();
        GroupDetailActivity detail = openGroup(0);
        assertEquals("Grupo A", ((TextView) detail.findViewById(R.id.tvTitleToolBar)).getText().toString());

        List<String> table = new ArrayList<>(); // top row first
        // Rows are sorted by their top edge, because the child order of a RecyclerView is not
        // relied on to match the order on screen.
        for (View row : topDown(detail.findViewById(R.id.rv_point))) {
            table.add(texts(row, R.id.tv_name_club, R.id.tv_p, R.id.tv_w, R.id.tv_d, R.id.tv_l, R.id.tv_gd,
                    R.id.tv_pts));
        }
        // Each row reads club, played, won, drawn, lost, goal difference, points, with the highest
        // points first. For example, Recife with 3 wins and 1 draw gets 3*3 + 1 = 10, and
        // Fortaleza with 2 wins and 1 draw gets 7.
        assertEquals(Arrays.asList("Esporte Clube Recife|4|3|1|0|5|10", "Associação Atlética Fortaleza|4|2|1|1|3|7",
                "Natal Futebol Clube|4|1|2|1|0|5", "Maceió Esporte Clube|4|1|1|2|-3|4",
                "União João Pessoa|4|0|1|3|-5|1"), table);

        ((ViewPager) detail.findViewById(R.id.vpView)).setCurrentItem(1);
        RecyclerView schedule = detail.findViewById(R.id.rvSchedule);
        // Page 1 of the pager is the schedule. Its rows arrive with a later answer, so the test
        // waits for them before reading row 0.
        Backend.idleUntil(() -> schedule.getChildCount() > 1);
        assertEquals("Esporte Clube Recife|2|1|Associação Atlética Fortaleza", texts(schedule.getChildAt(0), SCORE));
        schedule.getChildAt(0).performClick();
        Intent match = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        // The match id travels as a string extra, unlike the int group id checked in the standings
        // test.
        assertEquals("1", match.getStringExtra("idMatch"));

        // android.R.id.home is the toolbar's up arrow, and clicking it must finish the detail
        // screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theScheduleShowsQuestionMarksBeforeKickOffNoDataForAnEmptyGroupAndReloads() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        // The second match becomes not yet played and has no events, so its row must show question
        // marks instead of scores.
        data.getJSONArray("matches").getJSONObject(1).put("status", "0").put("events", new JSONArray());
        // Appends a third group, C with id 51. The test expects no matches for this group, which
        // makes its schedule empty.
        data.getJSONArray("groups").put(new JSONObject("{id: '51', letter: 'C', clubs: ['1', '2', '3', '4', '5']}"));
        BackendStandIn backend = Backend.start(data);
        try {
            RecyclerView scheduleA = openGroup(0).findViewById(R.id.rvSchedule);
            Backend.idleUntil(() -> scheduleA.getChildCount() > 1);
            // Row 1 is the unplayed match: both score cells show "?".
            assertEquals("Natal Futebol Clube|?|?|Maceió Esporte Clube", texts(scheduleA.getChildAt(1), SCORE));

            // Position 2 is the group C card appended to the data above.
            GroupDetailActivity groupC = openGroup(2);
            ((ViewPager) groupC.findViewById(R.id.vpView)).setCurrentItem(1);
            SwipeRefreshLayout swipe = groupC.findViewById(R.id.reFreshDataHome);
            // The empty-state text is only checked once the answer has come, which is when the
            // refresh spinner stops.
            Backend.idleUntil(() -> !swipe.isRefreshing());
            assertEquals(View.VISIBLE, groupC.findViewById(R.id.tvNoDataSchedule).getVisibility());
            assertReloads(backend, "showMatchListByGroup?groupId=51", swipe, () -> swipe(swipe));
            assertReloads(backend, "showMatchListByGroup?groupId=51", swipe,
                    () -> shadowOf(groupC).clickMenuItem(R.id.action_refresh));
        } finally {
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void theStandingsKeepTheirGroupsOnAnEmptyAnswer() throws Exception {
        Backend.start();
        MainActivity activity = openStandings();
        RecyclerView groups = activity.findViewById(R.id.rv_list_groups);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshData);

        BackendStandIn empty = Backend.start(BackendStandIn.loadData().put("groups", new JSONArray()));
        try {
            assertReloads(empty, "showStandings?type=group", swipe, () -> swipe(swipe));
        } finally {
            empty.stop();
            Backend.start();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a redraw would show a change
        // The two cards from the first answer must survive a reload that returned no groups; an
        // empty answer must not clear the list.
        assertEquals(2, groups.getChildCount());
        assertEquals("Grupo A", text(groups.getChildAt(0), R.id.tv_group));
    }

    @Test
    public void pointFragmentHandsItsListSortedByAscendingPoints() {
        ArrayList<ClubsObj> teams = new ArrayList<>(Arrays.asList(team("three", 3), team("seven", 7), team("one", 1)));
        // transmissionData sorts the passed list in place, so the order is checked on the same
        // teams list. Points 3, 7, 1 come back as 1, 3, 7.
        new PointFragment().transmissionData(teams);
        assertEquals(Arrays.asList("one", "three", "seven"),
                teams.stream().map(ClubsObj::getNameClub).collect(Collectors.toList()));
    }

    @Test
    public void topScorersShowRankPlayerGoalsAndClubLogoWithTheFirstFourInRed() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner clubs = activity.findViewById(R.id.spn_clubs);
        Backend.idleUntil(() -> clubs.getAdapter().getCount() == 11); // the clubs fetched at start
        openDrawerItem(activity, R.id.topscorers);
        RecyclerView scorers = activity.findViewById(R.id.rv_top);
        // At least five rows are needed because the fifth row is checked for the colour used after
        // the first four.
        Backend.idleUntil(() -> scorers.getChildCount() >= 5);

        View first = scorers.getChildAt(0);
        assertEquals("1|Gustavo Dantas|3", texts(first, R.id.tv_number, R.id.tv_name, R.id.tv_score));
        View fourth = scorers.getChildAt(3);
        assertEquals("4|André Maranhão|2", texts(fourth, R.id.tv_number, R.id.tv_name, R.id.tv_score));
        assertEquals("http://img.example/logos/8.png", logo(fourth, R.id.img_logo));
        // Ranks one to four must use the #D32F2F name colour, and rank five must use #212121.
        assertEquals(Color.parseColor("#D32F2F"), ((TextView) fourth.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals("5", text(scorers.getChildAt(4), R.id.tv_number));
        assertEquals(Color.parseColor("#212121"),
                ((TextView) scorers.getChildAt(4).findViewById(R.id.tv_name)).getCurrentTextColor());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshDataTopSoccer);
        assertReloads(backend, "showTopScores", swipe, () -> swipe(swipe));
        assertReloads(backend, "showTopScores", swipe, () -> shadowOf(activity).clickMenuItem(R.id.action_refresh));
    }

    @Test
    public void aScorerOfAnUnknownClubHasNoLogo() throws Exception {
        GlobalValue.arrClubs.clear(); // the app refills it from the server at each start
        GlobalValue.arrClubs.add(new ClubsObj(1, "Recife", "logo-1"));
        GlobalValue.arrClubs.add(new ClubsObj(2, "Fortaleza", "logo-2"));
        // The parser looks up each scorer's club id in GlobalValue.arrClubs. Clubs 99 and 98 match
        // no entry and get a null logo, while clubs 2 and 1 get logo-2 and logo-1; the input order
        // is kept.
        List<TopScoreObj> scorers = ParseUtility.parseJsonTopScore(new JSONObject("{status: 'SUCCESS', data: ["
                + "{id: '1', player: 'a', club: '99', goal: '3'}, {id: '2', player: 'b', club: '2', goal: '2'},"
                + "{id: '3', player: 'c', club: '98', goal: '1'}, {id: '4', player: 'd', club: '1', goal: '1'}]}"));
        assertEquals(Arrays.asList(null, "logo-2", null, "logo-1"),
                scorers.stream().map(TopScoreObj::getLogoClub).collect(Collectors.toList()));
    }

    static MainActivity openDrawerItem(int item) {
        // Builds and sets up a fresh MainActivity, then opens the given drawer item on it.
        return openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), item);
    }

    static MainActivity openDrawerItem(MainActivity activity, int item) {
        Backend.idleUntilAnswered(); // the screen left gets its answers first
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Running the main looper lets the screen switch triggered by the menu action finish
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the standings and waits until the groups of this start came (older ones may show before). */
    private static MainActivity openStandings() {
        MainActivity activity = openDrawerItem(R.id.standings);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshData);
        // The spinner stops only when the answer to this start's request has been handled.
        Backend.idleUntil(() -> !swipe.isRefreshing());
        return activity;
    }

    /** Opens the standings, taps the group card at position and starts the screen it asks for. */
    private static GroupDetailActivity openGroup(int position) {
        MainActivity activity = openStandings();
        RecyclerView groups = activity.findViewById(R.id.rv_list_groups);
        // Scrolling first makes the card at that position get bound.
        // findViewHolderForAdapterPosition returns null for an unbound position, hence the wait
        // before clicking.
        groups.scrollToPosition(position);
        Backend.idleUntil(() -> groups.findViewHolderForAdapterPosition(position) != null);
        groups.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the group screen is
        // built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Runs the action and waits until the screen asked the stand-in for the request again. */
    static void assertReloads(BackendStandIn backend, String request, SwipeRefreshLayout swipe, Runnable action) {
        // Counts earlier matching requests, so only the request sent by this action is awaited.
        // For example, 2 before means waiting for 3.
        int before = calls(backend, request).size();
        action.run();
        // The action must turn the spinner on right away, before any answer arrives.
        assertTrue(swipe.isRefreshing());
        Backend.idleUntil(() -> calls(backend, request).size() == before + 1 && !swipe.isRefreshing());
    }

    /** The requests the stand-in received that start with the method (and query) given. */
    static List<String> calls(BackendStandIn backend, String request) {
        // Matching is by substring on "/api/" plus the request, so a longer query that starts with
        // the same text also counts.
        return backend.requests().stream().filter(r -> r.contains("/api/" + request)).collect(Collectors.toList());
    }

    /** What a pull-down does: the layout calls the listener the screen gave it. */
    static void swipe(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined by "|". */
    static String texts(View parent, int... ids) {
        // For example, ids for "Grupo A" and a club name give "Grupo A|Esporte Clube Recife".
        return Arrays.stream(ids).mapToObj(id -> text(parent, id)).collect(Collectors.joining("|"));
    }

    static String logo(View parent, int id) {
        // Reads the private mUrl field through reflection, since the view itself is not asked for
        // its image source.
        return ReflectionHelpers.getField(parent.findViewById(id), "mUrl");
    }

    /** The rows in the order the user sees them, top first. */
    private static List<View> topDown(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Sorting by getTop puts the row nearest the top of the list first.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    private static ClubsObj team(String name, int points) {
        // Only the name and the last argument, the points, matter to the sort test; the other
        // constructor arguments are fixed values.
        return new ClubsObj(0, 49, name, "", 0, 0, 0, 0, 0, points);
    }
}
