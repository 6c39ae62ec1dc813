/*
 * Shows the matches of one knockout round in a pull-to-refresh list and opens a detail screen for
 * a tapped match. The parent sets the round before the view exists. initUI then binds an adapter
 * to listMatches and schedules the first load, and each swipe repeats that load. Every load clears
 * listMatches and refills it from the server response, and the adapter holds that same list, so it
 * always reflects the latest result.
 */
package com.talrira.copaamerica.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.MatchesKnockOutAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;
import com.talrira.copaamerica.widgets.twowayview.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesKnockOutFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemClickSupport.OnItemClickListener{

    /**
     * Shared with the adapter. initUI assigns a new list, which the adapter and every later load
     * use from then on.
     */
    private ArrayList<MatchObj> listMatches;
    private SwipeRefreshLayout refreshDataMatchesKnockOut;
    private RecyclerView rvMatchesKnockout;
    private TextViewRobotoCondensedRegular tvNoDataMatchesKnockOut;
    /**
     * Created once and reused for every click; each click overwrites the match id extra.
     */
    private Intent intent;
    private MatchesKnockOutAdapter matchesKnockOutAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private View view;
    /**
     * Round id sent with each request; MatchesFragment sets it through setRound.
     */
    private String round;

    public ArrayList<MatchObj> getListMatches() {
        return listMatches;
    }

    public void setListMatches(ArrayList<MatchObj> listMatches) {
        this.listMatches = listMatches;
    }

    public void setRound(String round) {
        this.round = round;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_matches_knockout, null);
        initUI();
        return view;
    }

    private void initUI() {
        listMatches = new ArrayList<>();
        // The existing intent is kept when the view is created again, so one intent object serves
        // all clicks.
        if (intent == null) {
            intent = new Intent(getActivity(), MatchDetailActivity.class);
        }
        rvMatchesKnockout = (RecyclerView) view.findViewById(R.id.rvMatchesKnockOut);
        refreshDataMatchesKnockOut = (SwipeRefreshLayout) view.findViewById(R.id.reFreshMatchesKnockOut);
        tvNoDataMatchesKnockOut = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvNoDataMatchesKnockOut);
        refreshDataMatchesKnockOut.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        matchesKnockOutAdapter = new MatchesKnockOutAdapter(listMatches);
        rvMatchesKnockout.setLayoutManager(layoutManager);
        rvMatchesKnockout.setAdapter(matchesKnockOutAdapter);
        // Posting defers the first load until the refresh layout is attached, so the spinner
        // turned on in getMatchesKnockOut is shown.
        refreshDataMatchesKnockOut.post(new Runnable() {
            @Override
            public void run() {
                getMatchesKnockOut();
            }
        });
        // Row taps reach onItemClick through ItemClickSupport.
        ItemClickSupport.addTo(rvMatchesKnockout).setOnItemClickListener(this);
    }

    private void getMatchesKnockOut() {
        // The spinner stays on until one of the branches below turns it off.
        refreshDataMatchesKnockOut.setRefreshing(true);
        ModelManager.getMatchesKnockOut(getActivity(), round, false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                Log.d("VolleyError mactchday", error.getStackTrace().toString());
                refreshDataMatchesKnockOut.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Old rows are cleared and the adapter is told at once, so rows from a previous
                // load never sit beside new ones.
                if (listMatches.size() > 0) {
                    listMatches.clear();
                    matchesKnockOutAdapter.notifyDataSetChanged();
                }
                Log.d("Match day", "" + round);
                try {
                    String status = response.getString(ConfigsData.STATUS);
                    switch (status) {
                        case ConfigsData.STATUS_SUCCESS:
                            JSONArray jArr = response.getJSONArray(ConfigsData.DATA);
                            // An empty data array shows the no-data text; listMatches was already
                            // cleared, so the list is blank.
                            if (jArr.length() == 0) {
                                refreshDataMatchesKnockOut.setRefreshing(false);
                                tvNoDataMatchesKnockOut.setVisibility(View.VISIBLE);
                            } else {
                                tvNoDataMatchesKnockOut.setVisibility(View.GONE);
                                // The whole response is passed to the parser, not only jArr.
                                listMatches.addAll(ParseUtility.parseListMatches(response));
                                matchesKnockOutAdapter.notifyDataSetChanged();
                                refreshDataMatchesKnockOut.setRefreshing(false);
                            }
                            break;
                        // Error and unknown statuses only stop the spinner. The cleared list stays
                        // empty and the no-data text keeps its last visibility.
                        case ConfigsData.STATUS_ERROR:
                            Log.d("ERROR SERVER DATA MATCH", "load data man Match");
                            refreshDataMatchesKnockOut.setRefreshing(false);
                            break;
                        default:
                            refreshDataMatchesKnockOut.setRefreshing(false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getMatchesKnockOut();
    }

    @Override
    public void onItemClick(RecyclerView parent, View child, int position, long id) {
        // Position indexes listMatches directly, which matches row order because the adapter
        // displays this same list. The match is handed over through a static field on
        // MatchDetailActivity, and its id travels as a string extra.
        if (!listMatches.isEmpty()) {
            MatchDetailActivity.matchObj = listMatches.get(position);
            intent.putExtra(KeyIntentData.ID_MATCH, String.valueOf(listMatches.get(position).getIdMatch()));
            startActivity(intent);
        }
    }
}
