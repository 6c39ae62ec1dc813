/*
 * Binds a list of matches to sticky-row cards for the home screen, showing day, hour, stadium,
 * both clubs with logos, and a status with the score. Logos come through the ImageLoader from
 * ControllerRequest, fetched once in the constructor. Unlike the club adapter it shows no
 * matchday. It writes scores only for live or finished matches and puts question marks for matches
 * not yet played.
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

public class MatchesHomeAdapter extends RecyclerView.Adapter<MatchesHomeAdapter.ViewHolder> {


    private ArrayList<MatchObj> listMatchesHome;
    /**
     * Holds only the most recently inflated row; each ViewHolder keeps its own reference to its
     * view.
     */
    private View view;
    private ImageLoader imageLoader;
    public MatchesHomeAdapter(ArrayList<MatchObj> listMatches) {
        // Stored by reference, so the caller's later changes to the list appear after the adapter
        // is notified.
        listMatchesHome = listMatches;
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row comes back unattached, and RecyclerView adds it itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticky_row, null);
        return
                new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Binds only when the list has entries; the position must still be below the list's size.
        if (listMatchesHome.size() > 0) {
            MatchObj matchObj = listMatchesHome.get(position);
            viewHolder.mTvDay.setText(DateTimeUtility.convertTimeStampToString(matchObj.getTime()));
            viewHolder.mTvHour.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "HH:mm"));
            viewHolder.mStadium.setText(matchObj.getStadium());
            viewHolder.mNameClubOne.setText(matchObj.getNameClubOne());
            viewHolder.mNameClubTwo.setText(matchObj.getNameClubTwo());
            viewHolder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
            viewHolder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);
            viewHolder.mImgLogoOne.setImageUrl(matchObj.getLogoClubOne(), imageLoader);
            viewHolder.mImgLogoTwo.setImageUrl(matchObj.getLogoClubTwo(), imageLoader);

            // 0 = not played yet, 1 = live, 2 = finished
            int status = matchObj.getStatus();
            // Status 0 puts "?" in both score views. Statuses 1 and 2 show the stored scores with
            // the live or final label. Any other value sets nothing here, so a recycled row keeps
            // its previous status and scores.
            switch (status) {
                case 0:
                    viewHolder.mTvStatus.setText(R.string.status_Yet_Taken_Place);
                    viewHolder.mScoreOne.setText("?");
                    viewHolder.mScoreTwo.setText("?");
                    break;
                case 1:
                    viewHolder.mTvStatus.setText(R.string.status_Live);
                    viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                    viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                    break;
                case 2:
                    viewHolder.mTvStatus.setText(R.string.status_Final);
                    viewHolder.mScoreOne.setText(matchObj.getScoreOne());
                    viewHolder.mScoreTwo.setText(matchObj.getScoreTwo());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return listMatchesHome.size();
    }

    /**
     * An inner, non-static holder, so each instance holds a reference to its adapter; its views
     * are looked up once from item_sticky_row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextViewRobotoCondensedRegular mTvDay;
        public TextViewRobotoCondensedRegular mTvHour;
        public TextViewRobotoCondensedLight mTvStatus;
        public TextViewRobotoCondensedRegular mScoreOne;
        public TextViewRobotoCondensedRegular mScoreTwo;
        public TextViewRobotoCondensedRegular mStadium;
        public TextViewRobotoCondensedRegular mNameClubOne;
        public TextViewRobotoCondensedRegular mNameClubTwo;
        public NetworkImageView mImgLogoOne;
        public NetworkImageView mImgLogoTwo;

        public ViewHolder(View itemView) {
            super(itemView);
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
