/*
 * Fetches match lists through ModelManager and shows them in a RecyclerView whose adapter wraps
 * listMatchesHome, so each response updates the screen by clearing and refilling that one list.
 * The first load runs once the view is laid out. After that, the two header texts and the swipe
 * gesture trigger loads, and each load turns the spinner on while its callback turns it off.
 * Tapping a row stores a copy of that match in MatchDetailActivity's static matchObj and starts
 * that activity with the match id.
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
import com.talrira.copaamerica.adapters.MatchesHomeAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParamsApi;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;
import com.talrira.copaamerica.widgets.twowayview.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows either current matches ("now") or upcoming ones ("schedule") in one list. recentMatches
 * records which set was requested last, so a swipe refresh reloads that same set.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickSupport.OnItemClickListener {
    private static final String TAG = "main activity";
    private TextViewRobotoCondensedLight tvRecentMatches, tvNextMatches;
    private SwipeRefreshLayout refreshData;
    private ArrayList<MatchObj> listMatchesHome;
    private MatchesHomeAdapter matchesHomeAdapter;
    private TextViewRobotoCondensedRegular tvNoDataHome;
    private RecyclerView rvMatchesHome;
    private RecyclerView.LayoutManager layoutManager;
    private View view;
    private boolean recentMatches;

    public boolean isRecentMatches() {
        return recentMatches;
    }

    public void setRecentMatches(boolean recentMatches) {
        this.recentMatches = recentMatches;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with attachToRoot false lets the fragment manager add the view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);
        initUI();
        return view;
    }

    private void initUI() {
        listMatchesHome = new ArrayList<>();
        tvRecentMatches = (TextViewRobotoCondensedLight) view.findViewById(R.id.tvRecentMatches);
        tvNextMatches = (TextViewRobotoCondensedLight) view.findViewById(R.id.tvNextMatches);
        tvNextMatches.setSelected(true);
        tvRecentMatches.setSelected(true);
        refreshData = (SwipeRefreshLayout) view.findViewById(R.id.reFreshDataHome);
        refreshData.setOnRefreshListener(this);
        rvMatchesHome = (RecyclerView) view.findViewById(R.id.rvMatchesHome);
        layoutManager = new LinearLayoutManager(getActivity());
        rvMatchesHome.setLayoutManager(layoutManager);
        // initControl runs before tvNoDataHome is found, which works because it only touches
        // rvMatchesHome and the two header views, all looked up above.
        initControl();
        tvNoDataHome = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvNoDataHome);
        // The adapter is given listMatchesHome itself, so the callbacks below only change that
        // list and call notifyDataSetChanged. The field must keep pointing at this same list for
        // the screen to follow.
        if (getActivity() != null) {
            matchesHomeAdapter = new MatchesHomeAdapter(listMatchesHome);
            rvMatchesHome.setAdapter(matchesHomeAdapter);
        }
        // Posting defers the first fetch until the layout has run, because a SwipeRefreshLayout
        // asked to show its spinner before that does not display it.
        refreshData.post(new Runnable() {
            @Override
            public void run() {
                getMatchHome();
            }
        });
    }

    /**
     * Fetches current matches. If the "data" array is empty, the no-data text is shown and the
     * list is emptied.
     */
    public void getMatchHome() {
        refreshData.setRefreshing(true);
        // The flag is set before the request goes out, so a swipe made while it is still loading
        // repeats the current-matches fetch.
        setRecentMatches(true);
        ModelManager.getListMatchHome(getActivity(), ParamsApi.HOME_PARAM_GET_MATCHES_RECENT, false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                refreshData.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getJSONArray throws JSONException when the data key is missing or is not an
                    // array. The catch below then only stops the spinner, and the old rows stay.
                    if (response.getJSONArray(ConfigsData.DATA).length() == 0) {
                        tvNoDataHome.setVisibility(View.VISIBLE);
                        listMatchesHome.clear();
                        matchesHomeAdapter.notifyDataSetChanged();
                    } else {
                        tvNoDataHome.setVisibility(View.GONE);
                        // Clearing before addAll makes the response replace the list rather than
                        // extend it, e.g. 5 old rows and 3 new ones leave 3.
                        if (!listMatchesHome.isEmpty()) {
                            listMatchesHome.clear();
                        }
                        listMatchesHome.addAll(ParseUtility.parseListMatches(response));
                        matchesHomeAdapter.notifyDataSetChanged();
                    }
                        // Reached on both branches, so the spinner stops whether the answer is
                        // empty or filled.
                        refreshData.setRefreshing(false);

                } catch (JSONException e) {
                    refreshData.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches upcoming matches. As in getMatchHome, an empty "data" array also empties the list,
     * so the earlier matches are not left under the no-data text.
     */
    public void loadNextMatches() {
        refreshData.setRefreshing(true);
        // False here makes onRefresh repeat this upcoming-matches request.
        setRecentMatches(false);
        ModelManager.getListMatchHome(getActivity(), ParamsApi.HOME_PARAM_NEXT_MATCHES, false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                Log.d("ERROR StickyHome", "" + error.getStackTrace());
                refreshData.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getJSONArray(ConfigsData.DATA).length() == 0) {
                        tvNoDataHome.setVisibility(View.VISIBLE);
                        refreshData.setRefreshing(false);
                        listMatchesHome.clear();
                        matchesHomeAdapter.notifyDataSetChanged();
                    } else {
                        tvNoDataHome.setVisibility(View.GONE);
                        if (!listMatchesHome.isEmpty()) {
                            listMatchesHome.clear();
                        }
                        listMatchesHome.addAll(ParseUtility.parseListMatches(response));
                        matchesHomeAdapter.notifyDataSetChanged();
                        refreshData.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    refreshData.setRefreshing(false);
                    e.printStackTrace();
                }

            }
        });
    }


    private void setOnClickItem() {
        // Row taps on the recycler view are delivered to onItemClick below.
        ItemClickSupport.addTo(rvMatchesHome).setOnItemClickListener(this);
    }

    private void setOnClickHeader() {
        // Tapping the next-matches header loads upcoming matches and the recent-matches header
        // below reloads current ones. Each call also sets recentMatches.
        tvNextMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextMatches();
            }
        });

        tvRecentMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMatchHome();
            }
        });
    }

    private void initControl() {
        setOnClickItem();
        setOnClickHeader();

    }

    @Override
    public void onRefresh() {
        // Example: after the user taps the next-matches header, recentMatches is false, so a swipe
        // calls loadNextMatches and the list keeps showing upcoming games.
        if (isRecentMatches()) {
            getMatchHome();
        } else {
            loadNextMatches();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        try {
            // The size check ignores taps when no rows are loaded. Any other failure, such as an
            // invalid position, is caught below and only logged.
            if(listMatchesHome.size() > 0){
                // A clone, not the list entry, is handed to the detail screen through its static
                // field, which LineUpsFragment reads for the club names and match id.
                MatchDetailActivity.matchObj = (MatchObj) listMatchesHome.get(position).clone();
                Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                // The id travels as a string extra under KeyIntentData.ID_MATCH.
                intent.putExtra(KeyIntentData.ID_MATCH, String.valueOf(listMatchesHome.get(position).getIdMatch()));
                startActivity(intent);
            }
        }catch (Exception e){
            Log.v("Message", "Error OnclickItemHome " + e.toString());
        }
    }
 }
