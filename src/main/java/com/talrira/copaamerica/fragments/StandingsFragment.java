/*
 * Loads the tournament standings from ModelManager, turns each group in the JSON reply into a
 * GroupsObj holding its ClubsObj rows, and shows them through a StandingsAdapter built over the
 * shared GlobalValue.arrGroups list. A load runs once after the view is created and again on every
 * swipe or refresh menu action, and each load turns the SwipeRefreshLayout spinner on and off.
 * Tapping a group passes its teams through the TransmissionData interface and opens
 * GroupDetailActivity with the group's name and id. The adapter and the click handler both read
 * GlobalValue.arrGroups, so a load refills that list in place and then notifies the adapter.
 */
package com.talrira.copaamerica.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.talrira.copaamerica.activities.GroupDetailActivity;
import com.talrira.copaamerica.adapters.StandingsAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.objects.GroupsObj;
import com.talrira.copaamerica.widgets.twowayview.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandingsFragment extends Fragment implements ItemClickSupport.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    private View view;
    /**
     * Parse scratch state kept in fields: each load overwrites these while walking the reply, so
     * afterwards they hold only the last group and team seen.
     */
    private JSONArray listGroup, listTeam;
    private JSONObject group, team;
    private GroupsObj groupsObj;
    private ClubsObj clubsObj;
    private StandingsAdapter mGroupsAdapter;
    private ArrayList<ClubsObj> listTeamsOfGroup;
    private RecyclerView mRvListGroups;
    private FragmentActivity myContext;
    private TransmissionData transmissionData;
    private SwipeRefreshLayout reFreshData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_groups, null);
        // Without this the fragment gets no menu callbacks, and the refresh item handled in
        // onOptionsItemSelected would never reach it.
        setHasOptionsMenu(true);
        initUI();
        return view;
    }

    private void initUI() {
        // Receiver of each tapped group's team list; it is a PointFragment created here and held
        // only for onItemClick.
        transmissionData = new PointFragment();
        mRvListGroups = (RecyclerView) view.findViewById(R.id.rv_list_groups);
        mRvListGroups.setHasFixedSize(true);
        mRvListGroups.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built once over GlobalValue.arrGroups; initData refills that same list
        // and calls notifyDataSetChanged rather than creating a new adapter.
        mGroupsAdapter = new StandingsAdapter(getActivity(), GlobalValue.arrGroups);
        mRvListGroups.setAdapter(mGroupsAdapter);

        //SwipeRefreshLayout
        reFreshData = (SwipeRefreshLayout) view.findViewById(R.id.reFreshData);
        reFreshData.setOnRefreshListener(this);
        // Posting defers the first load until the view's message queue runs it, after onCreateView
        // has returned the layout, so the spinner set here can be drawn.
        reFreshData.post(new Runnable() {
             @Override
             public void run() {
                reFreshData.setRefreshing(true);
                initData();
             }
        });

    }

    private void initData() {
        reFreshData.setRefreshing(true);
        // The reply arrives later through this listener; the spinner stays on until onError, an
        // error status, a parse failure or a success switches it off.
        ModelManager.getListGroups(getActivity(), false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                reFreshData.setRefreshing(false);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    String status = object.getString(ConfigsData.STATUS);
                    ArrayList<GroupsObj> listGroups = new ArrayList<>();
                    switch (status) {

                        case ConfigsData.STATUS_ERROR:
                            reFreshData.setRefreshing(false);
                            Log.d("Error Standing", "loi phan parse data standing .... khong lay duoc data ve....");
                            break;

                        case ConfigsData.STATUS_SUCCESS:
                            // Example: a data array of two groups with four teams each yields two
                            // GroupsObj of four ClubsObj each; numeric fields arrive as strings
                            // and go through GlobalValue.parseStringToInteger.
                            listGroup = object.getJSONArray(ConfigsData.DATA);
                            int sizeListGroup = listGroup.length();
                            for (int i = 0; i < sizeListGroup; i++) {
                                group = listGroup.getJSONObject(i);
                                listTeam = group.getJSONArray(ConfigsData.KEY_GROUPS_TEAMS);
                                listTeamsOfGroup = new ArrayList<>();
                                int sizeListTeam = listTeam.length();
                                for (int j = 0; j < sizeListTeam; j++) {
                                    team = listTeam.getJSONObject(j);
                                    clubsObj = new ClubsObj(
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_ID)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_GROUP_ID)),
                                            team.getString(ConfigsData.KEY_CLUB_NAME),
                                            team.getString(ConfigsData.KEY_GROUPS_LOGO_CLUB),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_PLAYED)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_WIN)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_DRAW)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_LOSE)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_GDIFF)),
                                            GlobalValue.parseStringToInteger(team.getString(ConfigsData.KEY_GROUPS_POINT)));
                                    listTeamsOfGroup.add(clubsObj);
                                }

                                groupsObj = new GroupsObj(
                                        GlobalValue.parseStringToInteger(group.getString(ConfigsData.KEY_GROUPS_GROUP_ID)),
                                        group.getString(ConfigsData.KEY_GROUPS_GROUP_NAME),
                                        listTeamsOfGroup);
                                listGroups.add(groupsObj);
                            }

                            // Only a non-empty result replaces the shared list; if the data array
                            // is empty, the groups from the last good load stay on screen.
                            if (listGroups.size() > 0) {
                                if (GlobalValue.arrGroups.size() > 0) {
                                    GlobalValue.arrGroups.clear();
                                }
                                GlobalValue.arrGroups.addAll(listGroups);
                                mGroupsAdapter.notifyDataSetChanged();
                            }
                            reFreshData.setRefreshing(false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    reFreshData.setRefreshing(false);
                }
            }
        });
        // Attaches this fragment as the list's item click listener; this runs as soon as the
        // request is queued, not after the reply.
        ItemClickSupport.addTo(mRvListGroups).setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity; any other Activity makes this line
        // throw ClassCastException.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // position indexes GlobalValue.arrGroups, the list the adapter shows; the team list is
        // handed over before the detail activity starts.
        transmissionData.transmissionData(GlobalValue.arrGroups.get(position).getListTeam());
        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
        String nameGroup = GlobalValue.arrGroups.get(position).getNameGroup();
        int idGroup = GlobalValue.arrGroups.get(position).getIdGroup();
        intent.putExtra(KeyIntentData.NAME_GROUP, nameGroup);
        intent.putExtra(KeyIntentData.ID_GROUP, idGroup);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh action reruns the same load as a swipe; all other items go straight to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                initData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Callback type for passing one group's ClubsObj list; in this file it is filled by the
     * PointFragment created in initUI.
     */
    public interface TransmissionData {
        void transmissionData(ArrayList<ClubsObj> listTeamsOfGroup);
    }

}
