/*
 * Shows the event timeline of the match held in MatchDetailActivity.matchObj. Once the view is
 * inflated, initUI sets up the list and initData asks ModelManager for that match's timeline. A
 * success status fills listTimeLines through ParseUtility and attaches a new TimeLineAdapter,
 * while an error status shows the no-data text. No request is made when no match is set.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.adapters.TimeLineAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.objects.TimeLineObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeLineFragment extends Fragment {

    private View view;
    private JSONObject jsonObject;
    private TimeLineObj timeLineObj;

    private RecyclerView mRvTimeline;
    private ArrayList<TimeLineObj> listTimeLines;
    private TimeLineAdapter mTimeLineAdapter;

    private TextViewRobotoCondensedLight mTvNodata;
    private boolean showHelp = false;
    private String status;
    private FloatingActionButton mHelp;
    private View mLLHelp;

    public TimeLineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_timeline, container, false);
        initUI();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initUI() {
        listTimeLines = new ArrayList<>();
        mRvTimeline = (RecyclerView)view.findViewById(R.id.rv_timeline);
        mRvTimeline.setHasFixedSize(true);
        mRvTimeline.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loading starts straight from view creation, and there is no refresh control here, so the
        // timeline is fetched once per created view.
        initData();
    }

    private void initData() {
        mTvNodata = (TextViewRobotoCondensedLight)view.findViewById(R.id.tv_nodata);
        getTimeLine();
    }

    private void getTimeLine() {
        // matchObj is a static field of MatchDetailActivity; when it is null nothing is requested,
        // and the list stays empty with no message.
        if (MatchDetailActivity.matchObj != null) {
            ModelManager.getListTimeLine(getActivity(), true, MatchDetailActivity.matchObj.getIdMatch(), new ModelManagerListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    // optString does not throw on a missing key; a status matching neither case
                    // only clears the list below.
                    status = object.optString(ConfigsData.STATUS);
                    if (!listTimeLines.isEmpty()) {
                        listTimeLines.clear();
                    }
                    switch (status) {
                        case ConfigsData.STATUS_SUCCESS:
                            listTimeLines.addAll(ParseUtility.parseJsonTimeLine(object));

                            // The reply can arrive after the fragment has left its activity, so
                            // the adapter is built only while getActivity() is non-null; each
                            // success replaces any earlier adapter with a new one over
                            // listTimeLines.
                            if (getActivity() != null) {
                                mTimeLineAdapter = new TimeLineAdapter(getActivity(), listTimeLines);
                                mRvTimeline.setAdapter(mTimeLineAdapter);
                            }
                        break;

                        case ConfigsData.STATUS_ERROR:
                            // Only an error status shows the message; a success with no events
                            // shows an empty list instead.
                            mTvNodata.setVisibility(View.VISIBLE);
                            mTvNodata.setText(R.string.noData);
                        break;
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a plain decimal integer,
     * such as "2a".
     */
    private int parseStringToInt(String input) {
        return Integer.parseInt(input);
    }
}
