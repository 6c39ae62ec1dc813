/*
 * Shows teams ranked by points. StandingsFragment's TransmissionData callback stores the team list
 * in a static field shared by every instance and sorts it ascending by points. initUI later binds
 * that list to a reversed vertical layout, so the highest points appear at the top. The list is
 * read only when the view is created, so data sent afterwards shows only once the view is created
 * again.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.PointAdapter;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.widgets.customviews.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PointFragment extends Fragment implements StandingsFragment.TransmissionData {

    /**
     * Static, so the list stored by transmissionData outlives any one instance and is the one
     * initData reads.
     */
    private static ArrayList<ClubsObj> listTeam;
    private PointAdapter mPointAdapter;
    private RecyclerView mRvListPoint;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_point, null);
        setHasOptionsMenu(true);
        initUI();
        return view;
    }

    private void initUI() {
        mRvListPoint = (RecyclerView) view.findViewById(R.id.rv_point);
        // vertical, reversed so the highest points come first
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        mRvListPoint.setLayoutManager(layoutManager);
        initData();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // listTeam is null here if no data has been sent yet.
        mPointAdapter = new PointAdapter(getActivity(), listTeam);
        mRvListPoint.setAdapter(mPointAdapter);
    }

    @Override
    public void transmissionData(ArrayList<ClubsObj> listTeam) {
        // Reassigns only the parameter, which shadows the static field; the empty list is then
        // stored below.
        if (listTeam == null) {
            listTeam = new ArrayList<>();
        }
        Log.d("TAG POINT", "ham truyen du lieu");
        PointFragment.listTeam = listTeam;
        // Sorts in place after storing, so the static field sees the sorted order. Ascending:
        // points 3, 9, 6 become 3, 6, 9, which the reversed layout shows from the top as 9, 6, 3.
        Collections.sort(listTeam, new Comparator<ClubsObj>() {
            @Override
            public int compare(ClubsObj o1, ClubsObj o2) {
                return Integer.valueOf(o1.getPoint()).compareTo(Integer.valueOf(o2.getPoint()));
            }
        });
        Log.d("TAG POINT", "ham truyen du lieu");
    }

}
