/*
 * Binds scheduled matches into RecyclerView rows, using the same item_sticky_row layout and holder
 * fields as the knock-out list. onCreateViewHolder inflates a row, and its ViewHolder finds the
 * child views once. onBindViewHolder fills them from the MatchObj at the position and loads both
 * logos through the shared Volley ImageLoader. The day is formatted with
 * DateTimeUtility.convertTimeStampToString and the hour with the "HH:mm" pattern. The Live and
 * Final labels come from string resources.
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

public class MatchesScheduleAdapter extends RecyclerView.Adapter<MatchesScheduleAdapter.ViewHolder> {
    /**
     * Last inflated row; besides holding it, onBindViewHolder reads the status label strings
     * through it.
     */
    private View             view;
    private ArrayList<MatchObj>       listMatchesSchedule;
    private ImageLoader              imageLoader;

    public MatchesScheduleAdapter(ArrayList<MatchObj> listMatches) {
        this.listMatchesSchedule = listMatches;
        // Every instance takes the one loader held by the ControllerRequest singleton.
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Runs only when RecyclerView has no holder to recycle; each call replaces the stored view
        // field.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticky_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Binding is skipped while the list is empty; with items, the position is used directly as
        // the list index.
        if (listMatchesSchedule.size() > 0) {
            MatchObj matchObj = listMatchesSchedule.get(position);
            // There is no empty-time branch here: every time string goes straight to
            // DateTimeUtility, once for the day text and once for the hour.
            viewHolder.mTvDay.setText(DateTimeUtility.convertTimeStampToString(matchObj.getTime()));
            viewHolder.mTvHour.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "HH:mm"));
            viewHolder.mStadium.setText(matchObj.getStadium());
            viewHolder.mNameClubOne.setText(matchObj.getNameClubOne());
            viewHolder.mNameClubTwo.setText(matchObj.getNameClubTwo());
            // Defaults are set before the URLs so the team placeholder shows while each logo loads
            // or when a URL is null or empty.
            viewHolder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
            viewHolder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);
            viewHolder.mImgLogoOne.setImageUrl(matchObj.getLogoClubOne(), imageLoader);
            viewHolder.mImgLogoTwo.setImageUrl(matchObj.getLogoClubTwo(), imageLoader);
            // Status 0 clears the label and shows "?" for both scores. Statuses 1 and 2 show the
            // real scores with a resource label. Any other value writes neither label nor scores,
            // so a reused row keeps the previous match's text.
            switch (matchObj.getStatus()) { //status Schedule 0 Live 1 Final  2
                case 0:  //schedule
                    viewHolder.mTvStatus.setText("");
                    viewHolder.mScoreOne.setText("?");
                    viewHolder.mScoreTwo.setText("?");
                    break;
                case 1:    //live
                    // The label is looked up in string resources on every bind, through the stored
                    // row view.
                    viewHolder.mTvStatus.setText(view.getResources().getString(R.string.status_Live));
                    viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                    viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                    break;
                case 2:  //final
                    viewHolder.mTvStatus.setText(view.getResources().getString(R.string.status_Final));
                    viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                    viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count tracks the caller's list, which is held without copying, so the adapter must
        // be notified after changes.
        return listMatchesSchedule.size();
    }

    /**
     * Caches one row's child views so binding does no lookups.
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
            // Each cast assumes item_sticky_row uses that view class for that id; another class
            // throws ClassCastException when the holder is built.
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
