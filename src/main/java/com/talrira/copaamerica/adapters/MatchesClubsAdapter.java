/*
 * Binds a club's matches to cards that show date, time, both clubs with logos, stadium, score,
 * status and matchday. It reads from the list passed in, which its caller fills and refreshes in
 * place, and it loads logos through the shared ImageLoader from ControllerRequest. Status and
 * round codes pick the status and matchday strings. A match not yet played shows question marks
 * instead of scores.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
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

import java.util.List;

public class MatchesClubsAdapter extends RecyclerView.Adapter<MatchesClubsAdapter.MatchesClubsViewHolder> {
    public Activity mActivity;

    private List<MatchObj> mArrMatchesClubs;
    private LayoutInflater mInflater;
    /**
     * An instance field, so it is still null when the constructor runs and is fetched there on
     * every construction.
     */
    private ImageLoader imageLoader;

    /**
     * The activity is kept for string resources in onBindViewHolder. The list is kept by
     * reference, so changes the caller makes appear once it notifies the adapter.
     */
    public MatchesClubsAdapter(Activity activity, List<MatchObj> matchesClubObj) {
        if (imageLoader == null)
            imageLoader = ControllerRequest.getInstance().getImageLoader();
        mActivity = activity;
        mArrMatchesClubs = matchesClubObj;
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MatchesClubsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View heroView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_recycler_matches_club, parent, false);
        return new MatchesClubsViewHolder(heroView);
    }

    @Override
    public void onBindViewHolder(MatchesClubsViewHolder holder, int position) {
        MatchObj matchObj = mArrMatchesClubs.get(position);
        // This raw time is replaced below by the formatted day.
        holder.mTvDay.setText(matchObj.getTime());
        holder.mScoreOne.setText(matchObj.getScoreOne());
        holder.mScoreTwo.setText(matchObj.getScoreTwo());
        holder.mStadium.setText(matchObj.getStadium());
        holder.mNameClubOne.setText(matchObj.getNameClubOne());
        holder.mNameClubTwo.setText(matchObj.getNameClubTwo());

        // Both lines pass the stored time through DateTimeUtility; the second formats the hour as
        // 24-hour "HH:mm", such as 20:30.
        holder.mTvDay.setText(DateTimeUtility.convertTimeStampToString(matchObj.getTime()));
        holder.mTvHour.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "HH:mm"));

        // Defaults are set before the URLs so the team placeholder shows while a logo loads.
        holder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoOne.setImageUrl(matchObj.getLogoClubOne(), imageLoader);
        holder.mImgLogoTwo.setImageUrl(matchObj.getLogoClubTwo(), imageLoader);

        // 0 = not played yet, 1 = live, 2 = finished
        int status = matchObj.getStatus();
        // Status 0 overwrites the scores set above with "?", so a planned match reads ? : ?
        // whatever score is stored. Statuses 1 and 2 keep the scores and only change the label.
        // Any other value leaves the status label as it was.
        switch (status) {
            case 0:
                holder.mTvStatus.setText(R.string.status_Yet_Taken_Place);
                holder.mScoreOne.setText("?");
                holder.mScoreTwo.setText("?");
                break;
            case 1:
                holder.mTvStatus.setText(R.string.status_Live_MC);
                break;
            case 2:
                holder.mTvStatus.setText(R.string.status_Final_MC);
                break;
            default:
        }
        // Round 0 shows the final-stage string and rounds 1 to 6 show the matching week string, so
        // round 3 shows week3. Other rounds leave the matchday label unchanged.
        switch (matchObj.getRound()) {

            case 0:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.final_state));
                break;
            case 1:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week1));
                break;
            case 2:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week2));
                break;
            case 3:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week3));
                break;
            case 4:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week4));
                break;
            case 5:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week5));
                break;
            case 6:
                holder.mTvMatchday.setText(mActivity.getResources().getString(R.string.week6));
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mArrMatchesClubs.size();
    }

    /**
     * Public and static, so it holds no reference to the adapter; each view is looked up once from
     * item_recycler_matches_club.
     */
    public static class MatchesClubsViewHolder extends RecyclerView.ViewHolder {
        public TextViewRobotoCondensedLight mTvMatchday;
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

        public MatchesClubsViewHolder(View view) {
            super(view);

            mTvMatchday = (TextViewRobotoCondensedLight) view.findViewById(R.id.tv_matchday);
            mTvDay = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_day);
            mTvHour = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_hour);
            mTvStatus = (TextViewRobotoCondensedLight) view.findViewById(R.id.tv_status);
            mScoreOne = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_score_one);
            mScoreTwo = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_score_two);
            mStadium = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_stadium);
            mNameClubOne = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_nameclub_one);
            mNameClubTwo = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tv_nameclub_two);
            mImgLogoOne = (NetworkImageView) view.findViewById(R.id.img_logo_club_one);
            mImgLogoTwo = (NetworkImageView) view.findViewById(R.id.img_logo_club_two);
        }
    }
}
