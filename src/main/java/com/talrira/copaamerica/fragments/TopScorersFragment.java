/*
 * Fetches the top-scorer list from ModelManager and shows it in a RecyclerView backed by
 * listTopScores. The first load is posted from initUI; later loads come from a swipe on the
 * SwipeRefreshLayout or from the refresh menu item. Every load goes through initData, which turns
 * the spinner on and lets the reply turn it off. ParseUtility.parseJsonTopScore builds the
 * TopScoreObj entries that replace the list's contents.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.TopScorersAdapter;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.TopScoreObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopScorersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View view;
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private TopScorersAdapter mTopScorersAdapter;
    private RecyclerView mRvListTop;

    private ArrayList<TopScoreObj> listTopScores;
    private TopScoreObj topScoreObj;
    private ClubsObj clubsObj;
    private SwipeRefreshLayout refreshDataTopSoccer;

    public TopScorersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_topscorers, null);
        initUI();
        return view;
    }

    private void initUI() {
        listTopScores = new ArrayList<>();
        mRvListTop = (RecyclerView)view.findViewById(R.id.rv_top);
        mRvListTop.setHasFixedSize(true);
        mRvListTop.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshDataTopSoccer = (SwipeRefreshLayout) view.findViewById(R.id.reFreshDataTopSoccer);
        refreshDataTopSoccer.setOnRefreshListener(this);
        // The adapter shares listTopScores, so every load changes that list in place and then
        // notifies.
        mTopScorersAdapter = new TopScorersAdapter(getActivity(), listTopScores);
        mRvListTop.setAdapter(mTopScorersAdapter);

        // Without this the refresh item handled in onOptionsItemSelected is not delivered to this
        // fragment.
        setHasOptionsMenu(true);

        //SwipeRefreshLayout
        refreshDataTopSoccer.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initData() {
        // The spinner is turned on here, so a load started from the menu shows it just as a swipe
        // does.
        refreshDataTopSoccer.setRefreshing(true);
        // The reply comes back later on this listener; both branches switch the spinner off, so
        // each load that gets a reply ends with it hidden.
        ModelManager.getListTopScores(getActivity(), false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                Log.d("ERROR TOP SOCCER", "Load Data");
                refreshDataTopSoccer.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject object) {

                // The response status is not checked. Whatever parseJsonTopScore returns replaces
                // the list, so an empty result clears the screen, unlike the standings screen,
                // which keeps its old groups.
                if (!listTopScores.isEmpty()) {
                    listTopScores.clear();
                }
                // Example: if the parser returns ten scorers, the list holds exactly those ten
                // afterwards, whatever it held before.
                listTopScores.addAll(ParseUtility.parseJsonTopScore(object));
                mTopScorersAdapter.notifyDataSetChanged();

                refreshDataTopSoccer.setRefreshing(false);

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Runs the same load as a swipe; the call still returns the superclass result
            // afterwards.
            case R.id.action_refresh:
                initData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a plain decimal integer,
     * such as "2a".
     */
    private int parseStringToInt(String s) {
        return Integer.parseInt(s);
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
