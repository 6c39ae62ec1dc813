/*
 * Builds a tabbed pager of match pages, with one tab per tournament round fetched from the server.
 * onCreateView inflates the layout. initTabs then creates empty title and page lists, binds them
 * to a TabsMatchesAdapter on the ViewPager and requests the rounds. The success callback appends
 * one title and one page per round to those same lists and rebinds the adapter. newRoundPage picks
 * the page type from the round id. Separately, onActivityCreated shows the activity's ad container
 * only when Google Play services report success.
 */
package com.talrira.copaamerica.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.TabsMatchesAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesFragment extends Fragment {

    public static final String TAG = "Matches InAWeekFragment";

    private View view;
    private LinearLayout layout;
    private ViewPager mPager;
    private PagerTabStrip mTabs;
    private TabsMatchesAdapter mTabAdapter;
    /**
     * Page fragments, kept index-aligned with listTabs: entry i of each list belongs to the same
     * round.
     */
    private ArrayList<Fragment> listMatchesAweekFragment;
    private ArrayList<String> listTabs;

    public static MatchesFragment newInstance() {
        MatchesFragment fragment = new MatchesFragment();
        return fragment;
    }

    public MatchesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root the inflater does not apply the layout root's own layout parameters;
        // the fragment host attaches the returned view.
        view = inflater.inflate(R.layout.fragment_matches_in_a_week, null);
        initTabs();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Setup Layout Admob
        layout = (LinearLayout) getActivity().findViewById(R.id.layout_admob);
        // The ad container is in the activity's layout, not this fragment's, so the lookup waits
        // until onActivityCreated. Any result other than SUCCESS hides it and shows the Play
        // services error dialog with request code 1.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            // The availability check runs a second time here so its result code can be passed to
            // getErrorDialog.
            Dialog d = GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()), getActivity(), 1);
            d.show();
        }
    }

    private void getRounds(final Context context) {
        // The listener runs when the request completes, which can be after this fragment has left
        // the screen.
        ModelManager.getListRound(context, false, new ModelManagerListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // The user may have left this screen before the rounds came.
                if (!isAdded()) {
                    return;
                }
                try {
                    String status = response.getString(ConfigsData.STATUS);
                    // Any other status leaves the lists and the pager unchanged, so no tabs
                    // appear.
                    if (status.equals(ConfigsData.STATUS_SUCCESS)) {
                        // One tab and one page per round
                        JSONArray jArr = response.getJSONArray(ConfigsData.DATA);
                        int length = jArr.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            String title = null;
                            String id = jObj.getString("id");
                            // Ids 1 to 9 map to the week1 to week9 strings. Any other id leaves
                            // title null but still adds a tab and a page, so the two lists stay
                            // aligned. A non-numeric id throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            switch (Integer.parseInt(id)) {
                                case 1:
                                    title = getActivity().getResources().getString(R.string.week1);
                                    break;
                                case 2:
                                    title = getActivity().getResources().getString(R.string.week2);
                                    break;
                                case 3:
                                    title = getActivity().getResources().getString(R.string.week3);
                                    break;
                                case 4:
                                    title = getActivity().getResources().getString(R.string.week4);
                                    break;
                                case 5:
                                    title = getActivity().getResources().getString(R.string.week5);
                                    break;
                                case 6:
                                    title = getActivity().getResources().getString(R.string.week6);
                                    break;
                                case 7:
                                    title = getActivity().getResources().getString(R.string.week7);
                                    break;
                                case 8:
                                    title = getActivity().getResources().getString(R.string.week8);
                                    break;
                                case 9:
                                    title = getActivity().getResources().getString(R.string.week9);
                                    break;
                                default:
                                    break;
                            }
                            listTabs.add(title);
                            listMatchesAweekFragment.add(newRoundPage(id));
                        }
                        // Setting the adapter again after notifying makes the pager rebuild its
                        // pages and tab strip from the filled lists.
                        mTabAdapter.notifyDataSetChanged();
                        mPager.setAdapter(mTabAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Must run after inflation because it looks up the pager and tab strip inside view. The lists
     * are created before the adapter, so the adapter and the getRounds callback work on the same
     * list objects.
     */
    private void initTabs() {
        listTabs = new ArrayList<String>();
        mPager = (ViewPager) view.findViewById(R.id.vp_view);
        mTabs = (PagerTabStrip) view.findViewById(R.id.psts_tabs);
        listMatchesAweekFragment = new ArrayList<>();
        // Converts 4 dp to pixels for the gap between pages; at density 2.0 that is 8 px, and the
        // cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mPager.setPageMargin(pageMargin);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        mTabAdapter = new TabsMatchesAdapter(getChildFragmentManager(), listMatchesAweekFragment, listTabs);
        mPager.setAdapter(mTabAdapter);
        // The adapter is set while both lists are empty, so pages appear only once the rounds
        // arrive.
        getRounds(getActivity());
    }

    // Rounds below 20 are group weeks, the rest are knockout rounds
    private Fragment newRoundPage(String round) {
        // Example: round "3" gives a week page and round "21" a knockout page; "20" itself counts
        // as a knockout round.
        if (Integer.parseInt(round) < 20) {
            MatchesAweekFragment matchesAweekFragment = new MatchesAweekFragment();
            matchesAweekFragment.setRound(round);
            return matchesAweekFragment;
        } else {
            MatchesKnockOutFragment matchesKnockOutFragment = new MatchesKnockOutFragment();
            matchesKnockOutFragment.setRound(round);
            // A fresh knockout fragment gets an empty match list, so getListMatches returns
            // non-null before its view is created.
            if (matchesKnockOutFragment.getListMatches() == null) {
                matchesKnockOutFragment.setListMatches(new ArrayList<>());
            }
            return matchesKnockOutFragment;
        }
    }
}
