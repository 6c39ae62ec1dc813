/*
 * Shows the line-ups of the match held in MatchDetailActivity's static matchObj, with both club
 * names above a RecyclerView. The view is built and the club names are copied from matchObj. Then
 * one line-up request for that match's id is sent, and its callback refills the list the adapter
 * wraps and notifies it. MatchDetailActivity.matchObj therefore has to be set before this fragment
 * creates its view.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.LineUpsAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.LineUpObj;
import com.talrira.copaamerica.widgets.customviews.LinearLayoutManager;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LineUpsFragment extends Fragment {
    private View view;
    private RecyclerView mRvListLineUp;
    private ArrayList<LineUpObj> listLineUps;
    private LineUpsAdapter mLineUpAdapter;
    private TextViewRobotoCondensedLight mTvClubOne, mTvClubTwo, mTvNodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_lineup, container, false);
        initUI();
        return view;
    }

    private void initUI() {
        listLineUps = new ArrayList<>();
        mRvListLineUp = (RecyclerView) view.findViewById(R.id.rv_list_lineup);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip a full relayout on each notify.
        mRvListLineUp.setHasFixedSize( true );
        mRvListLineUp.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mTvClubOne = (TextViewRobotoCondensedLight) view.findViewById(R.id.tv_clubs_one);
        mTvClubTwo = (TextViewRobotoCondensedLight) view.findViewById(R.id.tv_clubs_two);
        mTvNodata = (TextViewRobotoCondensedLight) view.findViewById(R.id.tv_nodata);
        // Precondition: matchObj is read here directly, so a caller must fill that static field
        // before this view is created.
        mTvClubOne.setText(MatchDetailActivity.matchObj.getNameClubOne());
        mTvClubTwo.setText(MatchDetailActivity.matchObj.getNameClubTwo());
        if (getActivity() != null) {
            mLineUpAdapter = new LineUpsAdapter(getActivity(), listLineUps);
            mRvListLineUp.setAdapter(mLineUpAdapter);
        }
        initData();
    }

    private void initData() {
        if(MatchDetailActivity.matchObj != null){
            ModelManager.getListLineUp(getActivity(), MatchDetailActivity.matchObj.getIdMatch(), true, new ModelManagerListener<JSONObject>() {
                @Override
                public void onError(VolleyError error) {
                    Log.d("ERROR LINEUP", "LOAD DATA LINE UP  " + error.getStackTrace());
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    // The list is emptied before the status is checked, so a non-success reply
                    // ends with no rows and the no-data text.
                    if (!listLineUps.isEmpty()) {
                        listLineUps.clear();
                    }
                    try {
                        if (response.getString(ConfigsData.STATUS).equals(ConfigsData.STATUS_SUCCESS)) {
                            listLineUps.addAll(ParseUtility.parseJsonLineUp(response));
                            mLineUpAdapter.notifyDataSetChanged();
                        } else {
                            // Notifying here makes the adapter drop the rows cleared above before
                            // the no-data text appears.
                            mLineUpAdapter.notifyDataSetChanged();
                            mTvNodata.setVisibility(View.VISIBLE);
                            mTvNodata.setText(R.string.noData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }
}
