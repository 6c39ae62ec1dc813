/*
 * Checks that LineUpsAdapter shows a 22-player list as 11 rows, putting the i-th home player
 * beside the i-th away player and turning the four lower-case position codes into their display
 * abbreviations. One view holder is reused for every bind, which also shows that any other code
 * leaves the previous row's position text in place.
 */
package com.talrira.copaamerica.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.talrira.copaamerica.objects.LineUpObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineUpsAdapterTest {

    @Test
    public void rowIPairsHomePlayerIWithAwayPlayerIAndShowsPositionCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 4 holds an upper-case code and index 5 an unknown one; both feed the reuse checks
        // at the end.
        String[] positions = {"gk", "df", "mf", "fw", "GK", "xx", "mf", "mf", "mf", "fw", "fw"};
        List<LineUpObj> players = new ArrayList<>();
        for (String club : new String[]{"home", "away"}) {
            for (int i = 0; i < 11; i++) {
                // Home players fill list indices 0 to 10 and away players 11 to 21, so row i pairs
                // entries i and i + 11.
                players.add(new LineUpObj(club + " " + i, positions[i], 26, club.equals("home") ? 8 : 2, "" + (i + 1)));
            }
        }
        LineUpsAdapter adapter = new LineUpsAdapter(activity, players);
        // 22 players give 11 rows.
        assertEquals(11, adapter.getItemCount());
        LineUpsAdapter.LineupViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Expected texts for gk, df, mf and fw, which are rows 0 to 3.
        String[] shown = {"GOL", "ZAG", "MEI", "ATA"};
        for (int i = 0; i < shown.length; i++) {
            adapter.onBindViewHolder(row, i);
            assertEquals("home " + i, row.mTvNamePlayerOne.getText().toString());
            assertEquals("away " + i, row.mTvNamePlayerTwo.getText().toString());
            assertEquals(shown[i], row.mTvPositionOne.getText().toString());
            assertEquals(shown[i], row.mTvPositionTwo.getText().toString());
        }
        // Codes other than the four lower-case ones leave the text as it was.
        adapter.onBindViewHolder(row, 4);
        assertEquals("home 4", row.mTvNamePlayerOne.getText().toString());
        // Row 4's code "GK" does not match, so the holder keeps the "ATA" left by row 3's bind.
        assertEquals("ATA", row.mTvPositionOne.getText().toString());
        adapter.onBindViewHolder(row, 5);
        // Row 5's "xx" likewise leaves the away side's text from row 3.
        assertEquals("ATA", row.mTvPositionTwo.getText().toString());
    }
}
