/*
 * Checks that TimeLineAdapter puts each event on the home or the away side of its row by comparing
 * the event's club id with the home club id in the static MatchDetailActivity.matchObj. It also
 * checks that each event shows the badge for its type, and that only type 1 shows its score. The
 * static match is set before the adapter binds any row.
 */
package com.talrira.copaamerica.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.view.View;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.objects.TimeLineObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {

    @Test
    public void eventsOfAnyOtherClubThanTheHomeClubGoRightWithTheirBadge() {
        // The home club id is "8" and the away id is "2".
        MatchDetailActivity.matchObj = new MatchObj("Teresina Esporte Clube", "Associação Atlética Fortaleza", "8", "2",
                "Estádio Poti", "1562178600", "1", "1", 26, 21, "", "", 1);
        // Badges for event types 1 to 7, in that order.
        int[] badges = {R.mipmap.ic_goal, R.mipmap.ic_rc, R.mipmap.ic_yc, R.mipmap.ic_own_goal, R.mipmap.penalty,
                R.mipmap.ic_in, R.mipmap.ic_out};
        String[] clubs = {"8", "2", "5"};
        List<TimeLineObj> events = new ArrayList<>();
        for (int type = 1; type <= badges.length; type++) {
            // clubs[type % 3] gives "2", "5", "8", "2", "5", "8", "2" for types 1 to 7, so only
            // types 3 and 6 are home events, and club "5", which is neither side, still goes
            // right. Minutes are 10 times the type, so type 2 shows "20 '".
            events.add(new TimeLineObj(type, 26, type, 10 * type, clubs[type % 3], "player " + type, type + "-0"));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeLineAdapter adapter = new TimeLineAdapter(activity, events);
        // One holder serves every bind, as a recycled row would.
        TimeLineAdapter.TimeLineViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        for (int i = 0; i < events.size(); i++) {
            adapter.onBindViewHolder(row, i);
            boolean home = events.get(i).getIdClubs().equals("8");
            // Both player views are set on every bind, so a reused holder never keeps the other
            // side visible.
            assertEquals(home ? View.VISIBLE : View.GONE, row.mTvPlayerOne.getVisibility());
            assertEquals(home ? View.GONE : View.VISIBLE, row.mTvPlayerTwo.getVisibility());
            assertEquals("player " + (i + 1), (home ? row.mTvPlayerOne : row.mTvPlayerTwo).getText().toString());
            assertEquals(10 * (i + 1) + " '", (home ? row.mTvMinuteOne : row.mTvMinuteTwo).getText().toString());
            assertEquals(badges[i], shadowOf((home ? row.mImgOne : row.mImgTwo).getDrawable()).getCreatedFromResId());
            // Only i == 0 (type 1, a goal) expects a visible score; every other type, own goal and
            // penalty included, expects it GONE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, (home ? row.mScoreOne : row.mScoreTwo).getVisibility());
        }
    }
}
