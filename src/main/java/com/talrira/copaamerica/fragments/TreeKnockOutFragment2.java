/*
 * Shows a knockout bracket made of four horizontal RecyclerView rows in two pairs, plus a final
 * with two team logos and two score texts. onCreateView inflates fragment_knock_out, binds each
 * row to its own TreeKnockOutAdapter over a list owned by the fragment, and then posts three
 * network loads to a main-thread Handler at 500, 1000 and 1500 ms. Each load calls
 * ModelManager.getListMatchesTree with a different string argument. The two row loads empty their
 * pair of lists, have ParseUtility refill them and notify both adapters, while the final load
 * writes the first match of its response directly into the logo and score views. Choosing refresh
 * posts the same three loads again, and onDestroyView removes those not yet started.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.TreeKnockOutAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.modelmanager.ParseUtility;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.KnockOutObj;
import com.talrira.copaamerica.widgets.customviews.LinearLayoutManager;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeKnockOutFragment2 extends Fragment {

    private View view;
    /**
     * The lists are refilled in pairs: listKnockOut_1_4 with listKnockOut_1_4_2 from one response,
     * and listKnockOut_1_2 with listKnockOut_1_2_2 from another.
     */
    private ArrayList<KnockOutObj> listKnockOut_1_4;
    private ArrayList<KnockOutObj> listKnockOut_1_2;
    private ArrayList<KnockOutObj> listKnockOut_1_4_2;
    private ArrayList<KnockOutObj> listKnockOut_1_2_2;
    private ArrayList<KnockOutObj> listKnockOutFinal;
    /**
     * initUI reassigns this field for each of the four rows, so once initUI returns it only refers
     * to the rvGroundKnockOut_1_4_2 view.
     */
    private RecyclerView listTeam;
    private TreeKnockOutAdapter knock_out_adapter_1_4_1;
    private TreeKnockOutAdapter knock_out_adapter_1_2_1;
    private TreeKnockOutAdapter knock_out_adapter_1_4_2;
    private TreeKnockOutAdapter knock_out_adapter_1_2_2;
    /**
     * Built in onCreateView on the main thread, so the posted loads run on the UI thread.
     */
    private Handler handler;
    /**
     * Shared Volley image loader from ControllerRequest, passed to setImageUrl for the logos of
     * the final.
     */
    private ImageLoader imageLoader;
    private NetworkImageView ivTeamOneFinal;
    private NetworkImageView ivTeamTwoFinal;
    private TextViewRobotoCondensedRegular tvScoreFinalOne, tvScoreFinalTwo;
    /**
     * Keeps the data array of the last successful final response; only index 0 is read from it.
     */
    private JSONArray listMatches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_knock_out, container, false);
        handler = new Handler();
        // initUI has to come first, because the delayed loads posted by initData use the adapters,
        // lists and views that it sets up.
        initUI();
        initData();
        // This marks the fragment as taking part in the options menu; otherwise the refresh item
        // never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still waiting to start are dropped with the view; a new view posts them again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh repeats the three staggered loads of initData. A second press before they start
        // queues another set, and since every response replaces the list contents, the rows show
        // one copy.
        if (item.getItemId() == R.id.action_refresh) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMatchesKnockout_1_4();
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMatchesKnockOut_1_2();
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMatchFinal();
                }
            }, 1500);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        imageLoader = ControllerRequest.getInstance().getImageLoader();
        tvScoreFinalOne = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvScoreTeamFinalOne);
        tvScoreFinalTwo = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvScoreTeamFinalTwo);
        listKnockOut_1_4 = new ArrayList<>();
        listKnockOut_1_2 = new ArrayList<>();
        listKnockOut_1_4_2 = new ArrayList<>();
        listKnockOut_1_2_2 = new ArrayList<>();
        listKnockOutFinal = new ArrayList<>();
        // A separate horizontal layout manager is made for each bracket row that is attached
        // below.
        LinearLayoutManager linearLayout_1_4_1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayout_1_2_1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayout_1_4_2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayout_1_2_2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutFinalOne = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutFinalTwo = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ivTeamOneFinal = (NetworkImageView) view.findViewById(R.id.ivfinalOne);
        ivTeamTwoFinal = (NetworkImageView) view.findViewById(R.id.ivfinalTwo);
        listTeam = (RecyclerView) view.findViewById(R.id.rvGroundKnockOut_1_4_1);
        // Every row follows the same pattern of one RecyclerView, one list and one round constant;
        // here listKnockOut_1_4 is shown as ROUND_1_4.
        knock_out_adapter_1_4_1 = new TreeKnockOutAdapter(listKnockOut_1_4, TreeKnockOutAdapter.ROUND_1_4);
        listTeam.setLayoutManager(linearLayout_1_4_1);
        listTeam.setAdapter(knock_out_adapter_1_4_1);
        listTeam = (RecyclerView) view.findViewById(R.id.rvGroundKnockOut_1_2_1);
        knock_out_adapter_1_2_1 = new TreeKnockOutAdapter(listKnockOut_1_2, TreeKnockOutAdapter.ROUND_1_2);
        listTeam.setLayoutManager(linearLayout_1_2_1);
        listTeam.setAdapter(knock_out_adapter_1_2_1);
        listTeam = (RecyclerView) view.findViewById(R.id.rvGroundKnockOut_1_2_2);
        knock_out_adapter_1_2_2 = new TreeKnockOutAdapter(listKnockOut_1_2_2, TreeKnockOutAdapter.ROUND_1_2_2);
        listTeam.setLayoutManager(linearLayout_1_2_2);
        listTeam.setAdapter(knock_out_adapter_1_2_2);
        listTeam = (RecyclerView) view.findViewById(R.id.rvGroundKnockOut_1_4_2);
        knock_out_adapter_1_4_2 = new TreeKnockOutAdapter(listKnockOut_1_4_2, TreeKnockOutAdapter.ROUND_1_4_2);
        listTeam.setLayoutManager(linearLayout_1_4_2);
        listTeam.setAdapter(knock_out_adapter_1_4_2);
        ivTeamOneFinal = (NetworkImageView) view.findViewById(R.id.ivfinalOne);
        // Both final slots show teamdefaut until getMatchFinal sets logo URLs.
        ivTeamOneFinal.setDefaultImageResId(R.drawable.teamdefaut);
        ivTeamTwoFinal = (NetworkImageView) view.findViewById(R.id.ivfinalTwo);
        ivTeamTwoFinal.setDefaultImageResId(R.drawable.teamdefaut);
    }

    /**
     * The loads are spaced 500 ms apart: the 1_4 rows first, then the 1_2 rows at 1000 ms, then
     * the final at 1500 ms.
     */
    private void initData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMatchesKnockout_1_4();
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMatchesKnockOut_1_2();
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMatchFinal();
            }
        }, 1500);
    }

    /**
     * One getListMatchesTree response feeds both 1_4 rows; ParseUtility divides it between the two
     * lists, with 2 as its last argument against 1 in the 1_2 load.
     */
    private void getMatchesKnockout_1_4() {
        ModelManager.getListMatchesTree(getActivity(), "7", true, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Both lists are cleared before parsing, so a repeated load replaces the rows
                // rather than appending. They are cleared in place because they are the same list
                // objects that initUI gave to the adapters.
                if (listKnockOut_1_4.size() != 0 || listKnockOut_1_4_2.size() != 0) {
                    listKnockOut_1_4.clear();
                    listKnockOut_1_4_2.clear();
                }
                ParseUtility.parseListTreeKnockOut(result, listKnockOut_1_4, listKnockOut_1_4_2, 2);
                // One parse call can change both lists, so both adapters are told.
                knock_out_adapter_1_4_1.notifyDataSetChanged();
                knock_out_adapter_1_4_2.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // The lists stay as they were after a failed request, so the rows keep their last
                // content.
                error.printStackTrace();
            }
        });
    }

    /**
     * One response feeds both 1_2 rows, by the same steps as the 1_4 load.
     */
    private void getMatchesKnockOut_1_2() {
        ModelManager.getListMatchesTree(getActivity(), "8", false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Same clear-then-parse step as the 1_4 load, here for the two 1_2 lists.
                if (listKnockOut_1_2.size() != 0 || listKnockOut_1_2_2.size() != 0) {
                    listKnockOut_1_2.clear();
                    listKnockOut_1_2_2.clear();
                }
                ParseUtility.parseListTreeKnockOut(result, listKnockOut_1_2, listKnockOut_1_2_2, 1);
                knock_out_adapter_1_2_1.notifyDataSetChanged();
                knock_out_adapter_1_2_2.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The final bypasses ParseUtility and the adapters: fields of the first data element go
     * straight into the two logos and two score texts.
     */
    private void getMatchFinal() {
        ModelManager.getListMatchesTree(getActivity(), "9", false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listKnockOutFinal.size() != 0) {
                    listKnockOutFinal.clear();
                }
                try {
                    // With any status other than STATUS_SUCCESS, the final views are left
                    // unchanged.
                    if (result.getString(ConfigsData.STATUS).equals(ConfigsData.STATUS_SUCCESS)) {
                        listMatches = result.getJSONArray(ConfigsData.DATA);
                        // An empty data array makes getJSONObject(0) throw a JSONException, which
                        // is caught below, so no view changes. A missing key ends the block where
                        // it occurs, so the setters before it have already applied.
                        JSONObject object = listMatches.getJSONObject(0);
                        ivTeamOneFinal.setImageUrl(object.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_ONE), imageLoader);
                        ivTeamTwoFinal.setImageUrl(object.getString(ConfigsData.KNOCKOUT_KEY_LOGO_TEAM_TWO), imageLoader);
                        // The scores come from the _FIRST score keys and are shown as raw strings.
                        tvScoreFinalOne.setText(object.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_ONE_FIRST));
                        tvScoreFinalTwo.setText(object.getString(ConfigsData.KNOCKOUT_KEY_SCORE_TEAM_TWO_FIRST));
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
}
