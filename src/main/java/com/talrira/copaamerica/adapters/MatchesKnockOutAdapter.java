/*
 * Binds knock-out matches from a caller-supplied list into RecyclerView rows built from
 * item_sticky_row. onCreateViewHolder inflates a row, and its ViewHolder looks up each child view
 * once. onBindViewHolder then fills those views from the MatchObj at the position: it formats the
 * timestamp through DateTimeUtility and loads both club logos through the shared Volley
 * ImageLoader. The adapter only reads the list and never changes it, so the caller owns it and
 * must notify the adapter after changing it.
 */
package com.talrira.copaamerica.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.utils.DateTimeUtility;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;

public class MatchesKnockOutAdapter extends RecyclerView.Adapter<MatchesKnockOutAdapter.ViewHolder> {
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View             view;
    private ArrayList<MatchObj>       listMatches;
    /**
     * Fetched once from the ControllerRequest singleton, so every row this adapter binds uses the
     * same loader.
     */
    private ImageLoader              imageLoader;

    public MatchesKnockOutAdapter(ArrayList<MatchObj> listMatches) {
        this.listMatches = listMatches;
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A new row and holder are made only when RecyclerView has no recycled holder to reuse;
        // filling the row happens separately in onBindViewHolder.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticky_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MatchObj matchObj = listMatches.get(position);
        // An empty time string shows the format patterns as placeholder text and skips the
        // converter. Any other value goes to DateTimeUtility twice, once with the day pattern and
        // once with "HH:mm".
        if (matchObj.getTime().equals("")) { // no match time available
            viewHolder.mTvDay.setText("yyyy-MM-dd");
            viewHolder.mTvHour.setText("HH:mm");
        } else {
            viewHolder.mTvDay.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "dd-MM-yyyy"));
            viewHolder.mTvHour.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "HH:mm"));
        }
        viewHolder.mStadium.setText(matchObj.getStadium());
        viewHolder.mNameClubOne.setText(matchObj.getNameClubOne());
        viewHolder.mNameClubTwo.setText(matchObj.getNameClubTwo());
        // The default image is set before the URL, so the team placeholder shows while each logo
        // loads or when its URL is null or empty.
        viewHolder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
        viewHolder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);
        viewHolder.mImgLogoOne.setImageUrl(matchObj.getLogoClubOne(), imageLoader);
        viewHolder.mImgLogoTwo.setImageUrl(matchObj.getLogoClubTwo(), imageLoader);
        // As in the other adapters, 1 is live and 2 is final. Any other code leaves the status and
        // scores unchanged, so a recycled row keeps what the previous match wrote there.
        switch (matchObj.getStatus()) { //status Live 1 final 2 Schedule 0
            // A scheduled match has no score yet, so the status label is cleared and both scores
            // show "?", replacing whatever a recycled row held.
            case 0:  //schedule
                viewHolder.mTvStatus.setText("");
                viewHolder.mScoreOne.setText("?");
                viewHolder.mScoreTwo.setText("?");
                break;
            // Live and final rows fill the same score fields from the match and differ only in the
            // status label text.
            case 1:    //live
                viewHolder.mTvStatus.setText("Live");
                viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                break;
            case 2:  //final
                viewHolder.mTvStatus.setText("Final");
                viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so items added later appear only after the
        // caller notifies the adapter.
        return listMatches.size();
    }

    /**
     * Caches the row's child views, cast to the project's Roboto text view classes, so binding
     * does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

//            **********************  header item list row  *****************************//
        public TextViewRobotoCondensedRegular mTvDay;
        public TextViewRobotoCondensedRegular mTvHour;

        public TextViewRobotoCondensedLight mTvStatus;
        public TextViewRobotoCondensedRegular mScoreOne;
        public TextViewRobotoCondensedRegular mScoreTwo;
        public TextViewRobotoCondensedRegular mStadium;
        public TextViewRobotoCondensedRegular mNameClubOne;
        public TextViewRobotoCondensedRegular mNameClubTwo;
        public NetworkImageView               mImgLogoOne;
        public NetworkImageView               mImgLogoTwo;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each cast assumes item_sticky_row declares that id with that view class; a different
            // class throws ClassCastException when the row is created.
            mTvDay = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_day);
            mTvHour = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_hour);

            mTvStatus = (TextViewRobotoCondensedLight) itemView.findViewById(R.id.tv_status);
            mScoreOne = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_score_one);
            mScoreTwo = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_score_two);
            mStadium = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_stadium);
            mNameClubOne = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_nameclub_one);
            mNameClubTwo = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_nameclub_two);
            mImgLogoOne = (NetworkImageView) itemView.findViewById(R.id.img_logo_club_one);
            mImgLogoTwo = (NetworkImageView) itemView.findViewById(R.id.img_logo_club_two);

        }

}
}
