/*
 * Fetches matches for the stored round through ModelManager and shows them, sorted by round
 * number, in a StickyListHeadersListView. The first fetch is posted from initUI, and later ones
 * come from a swipe or the refresh menu item. Each fetch turns the spinner on, and its callback
 * clears listMatches, refills it and notifies the adapter. Tapping a row stores that match in
 * MatchDetailActivity's static matchObj and starts the activity through one reused intent.
 */
package com.talrira.copaamerica.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.StickyMatchesAweekAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists the matches of one round under sticky headers. Callers must supply the round through
 * setRound before the view is created. The page starts with an empty list of its own; the adapter
 * wraps that list, and every response clears and refills it.
 */
public class MatchesAweekFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private StickyListHeadersListView mStickyMatchDay;
    /**
     * Created with the fragment so initUI always has a list to hand the adapter.
     */
    private ArrayList<MatchObj> listMatches = new ArrayList<>();
    private StickyMatchesAweekAdapter mAdapterListMatchDay;
    private View view;
    /**
     * Built once in initUI and reused for every tap. putExtra overwrites the previous ID_MATCH
     * value each time.
     */
    private Intent intent;
    /**
     * Sent unchanged to getListMatchRound, and it stays null unless setRound was called.
     */
    private String round;
    private SwipeRefreshLayout refreshDataMatch;
    private TextViewRobotoCondensedRegular tvDataUnavailable;
    public ArrayList<MatchObj> getListMatches() {
        return listMatches;
    }

    /**
     * The click handler and the fetch callback read this field each time they run, so they use
     * whatever list it holds at that moment.
     */
    public void setListMatches(ArrayList<MatchObj> listMatches) {
        this.listMatches = listMatches;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_match_day, null);
        // Needed so the host routes menu taps here, letting the action_refresh item reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        initUI();
        Log.d("onCreateView Fragment", "match follow round");
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reloads the same round as a swipe does. The result of super, false by
        // default for a Fragment, is still returned.
        if(item.getItemId() == R.id.action_refresh){
            getMatchDayRound();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        mStickyMatchDay = (StickyListHeadersListView) view.findViewById(R.id.slhv_match_day);
        mStickyMatchDay.setDivider(null);
        mStickyMatchDay.setStickyHeaderTopOffset(-6);
        if (getActivity() != null) {
            mAdapterListMatchDay = new StickyMatchesAweekAdapter(getActivity(), listMatches);
            mStickyMatchDay.setAdapter(mAdapterListMatchDay);
        }
        refreshDataMatch = (SwipeRefreshLayout)view.findViewById(R.id.reFreshDataMatch);
        refreshDataMatch.setOnRefreshListener(this);
        tvDataUnavailable = (TextViewRobotoCondensedRegular)view.findViewById(R.id.tvDataUnavailable);

        // Posted so the spinner is switched on after layout, as in HomeFragment's first load.
        refreshDataMatch.post(new Runnable() {
            @Override
            public void run() {
                getMatchDayRound();
            }
        });
        if (intent == null) {
            intent = new Intent(getActivity(), MatchDetailActivity.class);
        }
        initControl();

    }

    private void initControl() {
            mStickyMatchDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list entry itself is stored, not a copy, so changes the detail screen
                    // makes to that object are also seen through this list.
                    MatchDetailActivity.matchObj = listMatches.get(position);
                    intent.putExtra(KeyIntentData.ID_MATCH, String.valueOf(listMatches.get(position).getIdMatch()));
                    startActivity(intent);
                }
            });

    }

    private void getMatchDayRound() {
        refreshDataMatch.setRefreshing(true);
        ModelManager.getListMatchRound(getActivity(), round, false, new ModelManagerListener<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        Log.d("VolleyError mactchday", error.getStackTrace().toString());
                        refreshDataMatch.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Clearing and notifying before the status is read means every reply, even
                        // an error one, takes the old matches off screen.
                        if (listMatches.size() > 0) {
                            listMatches.clear();
                            mAdapterListMatchDay.notifyDataSetChanged();
                        }
                        Log.d("Match day", "" + round);
                        try {
                            switch (response.getString(ConfigsData.STATUS)) {
                                case ConfigsData.STATUS_SUCCESS:
                                     // An empty data array shows the unavailable text. The sort
                                     // and notify below still run and leave an empty list.
                                     if(response.getJSONArray(ConfigsData.DATA).length() == 0){
                                         tvDataUnavailable.setVisibility(View.VISIBLE);
                                         refreshDataMatch.setRefreshing(false);
                                     }else{
                                        tvDataUnavailable.setVisibility(View.GONE);
                                        listMatches.addAll(ParseUtility.parseListMatches(response));
                                     }
                                    // Collections.sort is stable, so matches from the same round
                                    // keep the order the parser returned. Rounds 3, 1, 2 come out
                                    // as 1, 2, 3.
                                    Collections.sort(listMatches, new Comparator<MatchObj>() {
                                        @Override
                                        public int compare(MatchObj lhs, MatchObj rhs) {
                                            return Integer.valueOf(lhs.getRound()).compareTo(Integer.valueOf(rhs.getRound()));
                                        }
                                    });
                                    mAdapterListMatchDay.notifyDataSetChanged();
                                    refreshDataMatch.setRefreshing(false);
                                    break;
                                // An error status only stops the spinner. The list was already
                                // emptied above, so the page shows no rows.
                                case ConfigsData.STATUS_ERROR:
                                    Log.d("ERROR SERVER DATA MATCH", "load data man Match");
                                    refreshDataMatch.setRefreshing(false);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the same round as the first fetch.
        getMatchDayRound();
    }
}
