/*
 * Lists a match's two line-ups side by side, one row per pair of players. The list must hold all
 * home players first and then the away players, eleven each. Row n shows entry n beside entry
 * n+11, and the row count is half the list size. Each player's position code is turned into a
 * short label string.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.objects.LineUpObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

public class LineUpsAdapter extends RecyclerView.Adapter<LineUpsAdapter.LineupViewHolder> {
    public Activity mActivity;
    /**
     * Lowercase position codes that setPositionPlayer matches; the comparison is case-sensitive.
     */
    private static final String FW ="fw";
    private static final String GK = "gk";
    private static final String DF = "df";
    private static final String MF = "mf";


    private List<LineUpObj> mArrLineup;
    private LayoutInflater mInflater;

    public LineUpsAdapter(Activity activity, List<LineUpObj> lineupObj) {
        mActivity = activity;
        mArrLineup = lineupObj;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public LineupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View heroView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_recycler_lineup, parent, false);
        return new LineupViewHolder(heroView);
    }

    @Override
    public void onBindViewHolder(LineupViewHolder holder, int position) {
        LineUpObj lineupTeamHomeObj = mArrLineup.get(position);
        // The offset of 11 assumes an 11-player home block. With 22 entries, row 3 pairs index 3
        // with index 14. A list shorter than position+12 throws IndexOutOfBoundsException.
        LineUpObj lineupTeamAwayObj = mArrLineup.get(position + 11);
        holder.mTvNamePlayerOne.setText(lineupTeamHomeObj.getNamePlayer());
        holder.mTvNamePlayerOne.setSelected(true);
        holder.mTvNamePlayerTwo.setText(lineupTeamAwayObj.getNamePlayer());
        holder.mTvNamePlayerTwo.setSelected(true);

        setPositionPlayer(lineupTeamHomeObj.getPosition(), holder.mTvPositionOne);
        setPositionPlayer(lineupTeamAwayObj.getPosition(), holder.mTvPositionTwo);
    }

    private void setPositionPlayer(String position, TextViewRobotoCondensedRegular view) {
        // Switching on a null code throws NullPointerException. An unknown code leaves the view's
        // text unchanged, so a recycled row keeps the label it had before.
        switch (position){
            case GK:
                view.setText(R.string.GK_P);
                break;
            case DF:
                view.setText(R.string.DF_P);
                break;
            case MF:
                view.setText(R.string.MF_P);
                break;
            case FW:
                view.setText(R.string.FW_P);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Integer division: 22 entries give 11 rows, and an odd count drops the last entry.
        return mArrLineup.size() / 2;
    }

    /**
     * Holds the name and position views for both sides of one row.
     */
    public static class LineupViewHolder extends RecyclerView.ViewHolder {
        public TextViewRobotoCondensedRegular mTvNumberOne;
        public TextViewRobotoCondensedRegular mTvNamePlayerOne;
        public TextViewRobotoCondensedRegular mTvPositionOne;

        public TextViewRobotoCondensedRegular mTvNumberTwo;
        public TextViewRobotoCondensedRegular mTvNamePlayerTwo;
        public TextViewRobotoCondensedRegular mTvPositionTwo;

        public LineupViewHolder(View view) {
            super(view);
            mTvNamePlayerOne = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_clubs_one);
            mTvNamePlayerTwo = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_clubs_two);
            mTvPositionOne = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_position_one);
            mTvPositionTwo = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_position_two);
        }
    }
}
