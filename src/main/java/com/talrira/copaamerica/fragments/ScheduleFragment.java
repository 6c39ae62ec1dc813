/*
 * Shows the match schedule of one group in a vertical list, loaded from the server for the id
 * given to setIdGroup. The first load, a pull-to-refresh and the refresh menu item all go through
 * getMatchesSchedule. That method asks ModelManager for the group's schedule and refills
 * listMatchSchedule in place from the JSON reply, then tells the adapter to redraw. A tapped row
 * sends its MatchObj to MatchDetailActivity through a static field on that activity and its match
 * id through the intent.
 */
package com.talrira.copaamerica.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.MatchesScheduleAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;
import com.talrira.copaamerica.widgets.twowayview.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemClickSupport.OnItemClickListener {
    private RecyclerView rvSchedule;
    private RecyclerView.LayoutManager layoutManager;
    private MatchesScheduleAdapter matchesScheduleAdapter;
    private ArrayList<MatchObj> listMatchSchedule;
    /**
     * Group whose schedule is requested; it stays 0 unless setIdGroup is called before a load, and
     * is sent as text, so 3 goes out as "3".
     */
    private int idGroup;
    private static ArrayList<ClubsObj> listClubs;
    private SwipeRefreshLayout refreshData;
    private Intent intent;
    private View view;
    private TextViewRobotoCondensedRegular tvNoDataSchedule;

    /**
     * Must be called before the view is created, because initUI queues the first load using this
     * value.
     */
    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initUI looks up every child through it.
        view = inflater.inflate(R.layout.fragment_schedule, null);
        setHasOptionsMenu(true);
        initUI();
        return view;
    }

    private void initUI() {
        intent = new Intent(getActivity(), MatchDetailActivity.class);
        listMatchSchedule = new ArrayList<>();

        tvNoDataSchedule = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvNoDataSchedule);
        refreshData = (SwipeRefreshLayout) view.findViewById(R.id.reFreshDataHome);
        refreshData.setOnRefreshListener(this);
        rvSchedule = (RecyclerView) view.findViewById(R.id.rvSchedule);
        // The layout manager is assigned to the field and set on the list in one step.
        rvSchedule.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initControl();
        // The same list instance is handed to the adapter, so later loads clear and refill it
        // rather than replacing it.
        if (getActivity() != null) {
            matchesScheduleAdapter = new MatchesScheduleAdapter(listMatchSchedule);
            rvSchedule.setAdapter(matchesScheduleAdapter);
        }
        // Posting queues the first load to run after the view is attached, so the refresh spinner
        // set at its start can be shown.
        refreshData.post(new Runnable() {
            @Override
            public void run() {
                getMatchesSchedule();
            }
        });
    }

    private void initControl() {
        ItemClickSupport.addTo(rvSchedule).setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                getMatchesSchedule();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        getMatchesSchedule();
    }

    /**
     * Loads the group's match schedule from the server
     */
    private void getMatchesSchedule() {
        refreshData.setRefreshing(true);
        // The false argument and the listener are passed through to ModelManager, which calls back
        // onSuccess with the parsed JSON object or onError with the network error.
        ModelManager.getScheduleGroups(getActivity(), String.valueOf(idGroup), false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // A reply whose status is not the success value leaves the current list
                    // untouched and only stops the spinner.
                    if (object.getString(ConfigsData.STATUS).equals(ConfigsData.STATUS_SUCCESS)) {
                        // Old rows are dropped before the new data is applied, so an empty reply
                        // still clears what was shown.
                        if (listMatchSchedule.size() > 0)
                            listMatchSchedule.clear();
                        // An empty data array shows the no-data text over an empty list; otherwise
                        // the text is hidden and the parsed matches are added.
                        if (object.getJSONArray(ConfigsData.DATA).length() == 0) {
                            tvNoDataSchedule.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataSchedule.setVisibility(View.GONE);
                            listMatchSchedule.addAll(ParseUtility.parseListMatches(object));
                        }
                        matchesScheduleAdapter.notifyDataSetChanged();
                    }
                    // The spinner is stopped on every path, including parse errors and network
                    // errors below.
                    refreshData.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshData.setRefreshing(false);
                }
            }

            @Override
            public void onError(VolleyError e) {
                refreshData.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View child, int position, long id) {
        // The match object is handed over through a static field rather than the intent, and it
        // must be set before startActivity so the detail screen can read it.
        MatchDetailActivity.matchObj = listMatchSchedule.get(position);
        // One intent is reused for every click; putExtra replaces the id from the previous click.
        intent.putExtra(KeyIntentData.ID_MATCH, String.valueOf(listMatchSchedule.get(position).getIdMatch()));
        startActivity(intent);
    }
}
