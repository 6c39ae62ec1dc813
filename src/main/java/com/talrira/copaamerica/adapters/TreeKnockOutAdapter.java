/*
 * Feeds one knockout round's matches to a RecyclerView. The round is fixed at construction, so all
 * holders of one adapter share a layout. Each bind loads both team logos through the Volley
 * ImageLoader from the ControllerRequest singleton, then turns the First and Second scores into
 * the two goal labels. Item ids are simply the positions.
 */
package com.talrira.copaamerica.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.KnockOutObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

/**
 * One knockout round. The value of round chooses the row layout, and each row shows two team
 * logos and their goals.
 */
public class TreeKnockOutAdapter extends RecyclerView.Adapter<TreeKnockOutAdapter.ViewHolder> {

    private List<KnockOutObj> listKnockOut;
    private Context context;
    private LayoutInflater layoutInflater;
    private View view;
    private ImageLoader imageLoader;
    private ViewHolder viewHolder;
    private KnockOutObj knockOutObj;
    /**
     * Set once in the constructor; onCreateViewHolder ignores viewType and switches on this value
     * instead.
     */
    private int round;
    /**
     * The final shares the semi-final row layout.
     */
    public static final int ROUND_1_4 = 1, ROUND_1_2 = 2, ROUND_1_2_2 = 3, ROUND_1_4_2 = 4, ROUND_FINAL = 5;

    public TreeKnockOutAdapter(List<KnockOutObj> listKnockOut, int round) {
        this.listKnockOut = listKnockOut;
        this.round = round;
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (parent != null) {
            // Every layout inflated here must contain ivTeamOne, ivTeamTwo, tvGoalOne and
            // tvGoalTwo, because the single ViewHolder class looks up all four.
            switch (round) {
                case ROUND_1_4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_1_4, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
                case ROUND_1_2:
                case ROUND_FINAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_1_2, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
                case ROUND_1_2_2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_1_2_2, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
                case ROUND_1_4_2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_1_4_2, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
            }

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        knockOutObj = listKnockOut.get(position);

        // The default badge shows while a logo loads, and the error image set below replaces a
        // load that fails.
        holder.ivLogoTeamOne.setDefaultImageResId(R.drawable.teamdefaut);
        holder.ivLogoTeamTwo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.ivLogoTeamOne.setImageUrl(knockOutObj.getLogoTeamOne(), imageLoader);
        holder.ivLogoTeamTwo.setImageUrl(knockOutObj.getLogoTeamTwo(), imageLoader);
        holder.ivLogoTeamOne.setErrorImageResId(R.drawable.teamdefaut);
        holder.ivLogoTeamTwo.setErrorImageResId(R.drawable.teamdefaut);

        // 1000 marks a score that is not known yet
        if ((knockOutObj.getScoreTeamOneFirst() == 1000 && knockOutObj.getScoreTeamTwoFirst() == 1000)) {
            holder.tvGoalOne.setText("?");
            holder.tvGoalTwo.setText("?");
        } else {
            // When both First scores are known they are shown as they are, so 2 and 1 show as 2
            // and 1.
            if (knockOutObj.getScoreTeamOneFirst() != 1000 && knockOutObj.getScoreTeamTwoFirst() != 1000) {
                holder.tvGoalOne.setText(knockOutObj.getScoreTeamOneFirst() + "");
                holder.tvGoalTwo.setText(knockOutObj.getScoreTeamTwoFirst() + "");
            } else {
                // Reached only when exactly one First score is 1000. The labels are then each
                // team's First plus Second score, and only when team one's First and both Second
                // scores are not 1000: for example, First 2 and Second 1 show 3 for team one.
                // Otherwise the labels are not written in this call.
                if (knockOutObj.getScoreTeamOneFirst() != 1000 && knockOutObj.getScoreTeamOneSecond() != 1000) {
                    if (knockOutObj.getScoreTeamOneSecond() != 1000 && knockOutObj.getScoreTeamTwoSecond() != 1000) {
                        holder.tvGoalOne.setText((knockOutObj.getScoreTeamOneFirst() + knockOutObj.getScoreTeamOneSecond()) + "");
                        holder.tvGoalTwo.setText((knockOutObj.getScoreTeamTwoFirst() + knockOutObj.getScoreTeamTwoSecond()) + "");
                    }
                }
            }
        }

    }

    /**
     * Inner class holding the four views that every round layout has in common.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView ivLogoTeamOne, ivLogoTeamTwo;
        TextViewRobotoCondensedRegular tvGoalOne, tvGoalTwo;

        public ViewHolder(View itemView) {
            super(itemView);

            ivLogoTeamOne = (NetworkImageView) itemView.findViewById(R.id.ivTeamOne);
            ivLogoTeamTwo = (NetworkImageView) itemView.findViewById(R.id.ivTeamTwo);
            tvGoalOne = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tvGoalOne);
            tvGoalTwo = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tvGoalTwo);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; RecyclerView only relies on it when stable ids are turned
        // on.
        return position;
    }

    @Override
    public int getItemCount() {
        return listKnockOut.size();
    }
}
