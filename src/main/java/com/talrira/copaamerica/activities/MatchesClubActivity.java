/*
 * Shows the matches of one club in a pull-to-refresh list and opens a match's details when it is
 * tapped; the club id and name arrive as intent extras. initUI sets up the toolbar, the list and
 * its adapter around one ArrayList that the adapter keeps. initData asks ModelManager for the
 * club's matches, then empties and refills that same list and tells the adapter to redraw. Loading
 * starts in onCreate and again on every swipe, and both calls are posted to the refresh layout. A
 * tap passes the chosen match to MatchDetailActivity through that class's static field and an id
 * extra.
 */
package com.talrira.copaamerica.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.MatchesClubsAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.utils.GoogleUtility;
import com.talrira.copaamerica.widgets.twowayview.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesClubActivity extends AppCompatActivity
        implements ItemClickSupport.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mToolbar;

    private RecyclerView mRvListMatchesOfClubs;
    private MatchesClubsAdapter mMatchesOfClubsAdapter;
    /**
     * Backing list, shared by reference with mMatchesOfClubsAdapter. It must be changed in place
     * and never replaced, or the adapter would keep showing the old list object.
     */
    private ArrayList<MatchObj> listMatchesClub;
    private MatchObj matchObj;
   private SwipeRefreshLayout refreshDataMatchClub;
    private RelativeLayout rrlSpinner;
    private MatchesClubActivity self;
   /**
    * Created once in initUI and reused for every tap; each tap overwrites its match id extra
    * before starting the activity.
    */
   private Intent intent;

    /**
     * Extras of the launching intent; the club name read from them becomes the toolbar title.
     */
    public Bundle packageFromCaller;


    private JSONArray listMatch;
    private JSONObject match;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_club);
        GlobalValue.animationEnterOrExit(this);

        self = this;
        initUI();
        GoogleUtility.initBannerAdsOnActivity(this, R.id.layout_admob);
        // Posted rather than called directly, so initData (which turns on the refresh indicator)
        // runs after the layout has been attached and the indicator can show.
        refreshDataMatchClub.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });


    }


    private void initData() {
        refreshDataMatchClub.setRefreshing(true);
      // Falls back to club id 0 when the extra is missing. The id is sent as a string, so 7
      // becomes "7".
      int idClub = (getIntent().getIntExtra(KeyIntentData.ID_CLUB,0));
        ModelManager.getListMatchesOfClubs(self, String.valueOf(idClub),false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                // A failed request only logs and stops the indicator, leaving any list already
                // shown untouched.
                Log.d("ERROR Match Club","load data");
                refreshDataMatchClub.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Clears before parsing, so a refresh replaces the previous matches instead of
                // appending to them.
                if (!listMatchesClub.isEmpty()) {
                    listMatchesClub.clear();
                }
                try {

                    // Only a status equal to STATUS_SUCCESS fills the list; any other status
                    // leaves it empty after the clear above.
                    if (object.getString(ConfigsData.STATUS).equals(ConfigsData.STATUS_SUCCESS)) {
                        listMatch = object.getJSONArray(ConfigsData.DATA);
                        int lengthOfArray = listMatch.length();
                        for (int index = 0; index < lengthOfArray; index++) {
                            match = listMatch.getJSONObject(index);
                           // Arguments go in home/away pairs: the two names, then the two ids,
                           // then stadium and time, then home and away scores. After those come
                           // the match id as an int, the round through
                           // GlobalValue.parseStringToInteger, the two image URLs and the status
                           // as an int. Round is read with getString, so a missing round key
                           // throws and ends the loop.
                           MatchObj matchObj = new MatchObj(match.optString(ConfigsData.HOME_KEY_NAME_CLUB_HOME),match.optString(ConfigsData.HOME_KEY_NAME_CLUB_AWAY),match.optString(ConfigsData.HOME_KEY_ID_CLUB_HOME),match.optString(ConfigsData.HOME_KEY_ID_CLUB_AWAY),
                                    match.optString(ConfigsData.HOME_KEY_NAME_STADIUM),match.optString(ConfigsData.HOME_KEY_TIME_MATCH),match.optString(ConfigsData.HOME_KEY_SCORE_HOME),match.optString(ConfigsData.HOME_KEY_SCORE_AWAY), Integer.parseInt(match.optString(ConfigsData.HOME_KEY_ID_MATCH)),
                                    GlobalValue.parseStringToInteger(match.getString(ConfigsData.HOME_KEY_ROUND)),match.optString(ConfigsData.HOME_KEY_HOME_IMAGE),match.optString(ConfigsData.HOME_KEY_AWAY_IMAGE), Integer.parseInt(match.optString(ConfigsData.HOME_KEY_STATUS))
                                   );
                           listMatchesClub.add(matchObj);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops the loop but keeps the matches parsed before it, and
                    // the adapter is still notified below.
                    e.printStackTrace();
                }
                // Any answer ends the spinner and shows the list as it now stands.
                mMatchesOfClubsAdapter.notifyDataSetChanged();
                refreshDataMatchClub.setRefreshing(false);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls finish, then runs the same transition helper used in onCreate, then falls
                // through to the superclass result.
                finish();
                GlobalValue.animationEnterOrExit(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        mToolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        rrlSpinner = (RelativeLayout) findViewById(R.id.rllSpinner);

        // Hidden because the swipe layout's own indicator shows loading instead.
        rrlSpinner.setVisibility(View.GONE);
        packageFromCaller = getIntent().getExtras();
        intent = new Intent(getApplicationContext(), MatchDetailActivity.class);

        listMatchesClub = new ArrayList<>();
        mRvListMatchesOfClubs = (RecyclerView) findViewById(R.id.rv_list_matches_club);
        mRvListMatchesOfClubs.setHasFixedSize(true);
        mRvListMatchesOfClubs.setLayoutManager(new LinearLayoutManager(self));
        // Runs before refreshDataMatchClub is looked up; it needs only the RecyclerView found just
        // above.
        initControl();
        refreshDataMatchClub = (SwipeRefreshLayout) findViewById(R.id.reFreshDataMatchClub);
        refreshDataMatchClub.setOnRefreshListener(this);
        getSupportActionBar().setTitle(packageFromCaller.getString(KeyIntentData.NAME_CLUB));
        // Must come after listMatchesClub is created, since the adapter holds that list.
        mMatchesOfClubsAdapter = new MatchesClubsAdapter(self, listMatchesClub);
        mRvListMatchesOfClubs.setAdapter(mMatchesOfClubsAdapter);
    }

    private void initControl() {
        ItemClickSupport.addTo(mRvListMatchesOfClubs).setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // Deferred like the first load. initData turns the indicator on itself and turns it off
        // when the request answers.
        refreshDataMatchClub.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The detail screen gets the whole match through this static field and its id as a string
        // extra. The position indexes listMatchesClub, which is the same list the adapter draws
        // its rows from.
        MatchDetailActivity.matchObj = listMatchesClub.get(position);
        intent.putExtra(KeyIntentData.ID_MATCH,String.valueOf(listMatchesClub.get(position).getIdMatch()));
        startActivity(intent);
    }
}
