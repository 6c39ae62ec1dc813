package com.talrira.copaamerica;

import static com.talrira.copaamerica.MatchesFragmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.adapters.TreeKnockOutAdapter;
import com.talrira.copaamerica.fragments.TreeKnockOutFragment;
import com.talrira.copaamerica.fragments.TreeKnockOutFragment2;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.KnockOutObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TreeKnockOutFragmentTest {

    /**
     * Logo URL for a club id, used as String.format(LOGO, "7").
     */
    private static final String LOGO = "http://img.example/logos/%s.png";

    @Test
    public void treeShowsQuarterFinalsSemiFinalsAndFinal() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getString("id").equals("26")) {
                matches.getJSONObject(i).put("status", "0"); // the second semi-final not yet played
            }
        }
        BackendStandIn backend = Backend.start(data);
        try {
            for (Fragment tree : List.of(new TreeKnockOutFragment(), new TreeKnockOutFragment2())) {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tree).commitNow();
                View view = tree.getView();
                // The final's second logo and the single row of the second semi-final list are
                // both required before reading, so the test waits until every round has been
                // shown.
                Backend.idleUntil(() -> url(view.findViewById(R.id.ivfinalTwo)) != null
                        && ((RecyclerView) view.findViewById(R.id.rvGroundKnockOut_1_2_2)).getChildCount() == 1);

                assertEquals(List.of("2", "0", "1", "2"), texts(view.findViewById(R.id.rvGroundKnockOut_1_4_1)));
                assertEquals(List.of("3", "1", "2", "1"), texts(view.findViewById(R.id.rvGroundKnockOut_1_4_2)));
                assertEquals(List.of("2", "1"), texts(view.findViewById(R.id.rvGroundKnockOut_1_2_1)));
                // Match 26 was set to not played, so both goal texts of the second semi-final are
                // "?".
                assertEquals(List.of("?", "?"), texts(view.findViewById(R.id.rvGroundKnockOut_1_2_2)));
                RecyclerView quarterLeft = view.findViewById(R.id.rvGroundKnockOut_1_4_1);
                assertEquals(String.format(LOGO, "7"), url(quarterLeft.getChildAt(0).findViewById(R.id.ivTeamTwo)));
                assertEquals(String.format(LOGO, "1"), url(view.findViewById(R.id.ivfinalOne)));
                assertEquals(String.format(LOGO, "8"), url(view.findViewById(R.id.ivfinalTwo)));
                // the final is not played yet: its scores are the stand-in's empty texts
                assertEquals("", ((TextView) view.findViewById(R.id.tvScoreTeamFinalOne)).getText().toString());
            }
            // Each round is requested exactly twice, once for each of the two fragments loaded
            // above.
            for (String stage : List.of("7", "8", "9")) {
                assertEquals(2, backend.requests().stream().filter(r -> r.contains("showKnockoutRound?")
                        && r.contains("roundId=" + stage) && r.contains("type=tree")).count());
            }
        } finally {
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void aTreeRefreshReplacesAStageThatFilledOneSideOnly() throws Exception {
        JSONObject data = BackendStandIn.loadData();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            if (List.of("23", "24", "26").contains(matches.getJSONObject(i).getString("id"))) {
                matches.remove(i--); // two quarter-finals and one semi-final: the right side stays empty
            }
        }
        BackendStandIn backend = Backend.start(data);
        try {
            for (Fragment tree : List.of(new TreeKnockOutFragment(), new TreeKnockOutFragment2())) {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tree).commitNow();
                // The final's request is the last one of a load. Waiting for one more of it, and
                // then for all answers, makes sure the initial load is complete before refreshing.
                long finals = finalRequests(backend);
                Backend.idleUntil(() -> finalRequests(backend) == finals + 1);
                Backend.idleUntilAnswered();
                // A refresh through the options menu reloads every round into the same lists.
                tree.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
                Backend.idleUntil(() -> finalRequests(backend) == finals + 2);
                Backend.idleUntilAnswered();
                // After the refresh, the left lists must hold exactly the two remaining
                // quarter-finals and the one remaining semi-final, so a refresh replaces a round's
                // ties instead of adding them again.
                assertEquals(2, ((RecyclerView) tree.getView().findViewById(R.id.rvGroundKnockOut_1_4_1)).getAdapter().getItemCount());
                assertEquals(1, ((RecyclerView) tree.getView().findViewById(R.id.rvGroundKnockOut_1_2_1)).getAdapter().getItemCount());
            }
        } finally {
            backend.stop();
            Backend.start();
        }
    }

    @Test
    public void treeParserSplitsAtCountHalfAndReadsUnknownScoresAs1000() throws Exception {
        JSONArray data = new JSONArray()
                .put(tie("2", "0", "", ""))
                .put(tie("?", "null", "1", "3"))
                .put(tie("1", "1", "", ""));
        ArrayList<KnockOutObj> left = new ArrayList<>();
        ArrayList<KnockOutObj> right = new ArrayList<>();
        // Given three ties and a half of 2, the first two go to the left list and the third to the
        // right list.
        ParseUtility.parseListTreeKnockOut(new JSONObject().put("status", "SUCCESS").put("data", data), left, right, 2);
        assertEquals(2, left.size());
        assertEquals(1, right.size());
        // Numbers are parsed, and "", "?" and "null" all read as 1000: tie one has 2 and 1000, and
        // tie two has 1000, 1000 and 3.
        assertEquals(2, left.get(0).getScoreTeamOneFirst());
        assertEquals(1000, left.get(0).getScoreTeamOneSecond());
        assertEquals(1000, left.get(1).getScoreTeamOneFirst());
        assertEquals(1000, left.get(1).getScoreTeamTwoFirst());
        assertEquals(3, left.get(1).getScoreTeamTwoSecond());
        assertEquals("http://img.example/logos/a.png", right.get(0).getLogoTeamOne());

        // With an ERROR status nothing is added, so the lists still hold three ties in total.
        ParseUtility.parseListTreeKnockOut(new JSONObject().put("status", "ERROR").put("data", data), left, right, 2);
        assertEquals(3, left.size() + right.size());
    }

    @Test
    public void treeRowShowsFirstLegScoresTheSumOfBothLegsOrQuestionMarks() {
        // With both second-leg values at 1000, only the first-leg goals show.
        assertEquals(List.of("2", "1"), goals(new KnockOutObj(null, null, 2, 1, 1000, 1000)));
        // The values 2, 1000, 1, 0 give team one 2 + 1 = 3, so team one's two known legs are added
        // together.
        assertEquals("3", goals(new KnockOutObj(null, null, 2, 1000, 1, 0)).get(0));
        assertEquals(List.of("?", "?"), goals(new KnockOutObj(null, null, 1000, 1000, 1000, 1000)));
        // In the final round, the same values as a first-leg-only tie show as 1 and 0.
        assertEquals(List.of("1", "0"), goals(new KnockOutObj(null, null, 1, 0, 1000, 1000), TreeKnockOutAdapter.ROUND_FINAL));
    }

    /** The tree's last request of a load or refresh is the final's. */
    private static long finalRequests(BackendStandIn backend) {
        // Counts requests for roundId 9, the final.
        return backend.requests().stream().filter(r -> r.contains("roundId=9")).count();
    }

    private static JSONObject tie(String oneFirst, String twoFirst, String oneSecond, String twoSecond) throws Exception {
        // Only team one has a logo URL, which is the one checked on the right list in the parser
        // test.
        return new JSONObject().put("team_1_image", "http://img.example/logos/a.png").put("team_2_image", "")
                .put("team_1_score_first", oneFirst).put("team_2_score_first", twoFirst)
                .put("team_1_score_second", oneSecond).put("team_2_score_second", twoSecond);
    }

    private static List<String> goals(KnockOutObj tie) {
        return goals(tie, TreeKnockOutAdapter.ROUND_1_4);
    }

    @SuppressWarnings("unchecked")
    private static List<String> goals(KnockOutObj tie, int round) {
        // The raw cast lets createViewHolder and bindViewHolder be called with a plain ViewHolder.
        // The FrameLayout only acts as the parent the row is inflated against.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter)
                new TreeKnockOutAdapter(List.of(tie), round);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        return List.of(((TextView) row.itemView.findViewById(R.id.tvGoalOne)).getText().toString(),
                ((TextView) row.itemView.findViewById(R.id.tvGoalTwo)).getText().toString());
    }

    private static String url(NetworkImageView image) {
        // Reads the URL handed to the image view from its private mUrl field.
        return ReflectionHelpers.getField(image, "mUrl");
    }
}
