/*
 * Binds a match's timeline events to rows of a RecyclerView, and each row shows one event on
 * either the first club's side or the second club's side. The constructor reads the first club's
 * id from the static match held by MatchDetailActivity, so that match must be set before the
 * adapter is built. onBindViewHolder compares each event's club id with that id, then calls
 * displayEvent for the matching half and hideEvent for the other half. The list passed in is kept
 * by reference, and its size is the item count.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.objects.TimeLineObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    public Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * mArrTimeLine is the list that gets shown; the two extra lists are only filled by
     * getListTimeLineExtra, which rebuilds them from scratch on each call.
     */
    private List<TimeLineObj> mArrTimeLine, mTimeLineExtraOne, mTimeLineExtraTwo;
    private String idClubOne;


    public TimeLineAdapter(Activity activity, List<TimeLineObj> mArrTimeLine) {
        mActivity = activity;
        this.mArrTimeLine = mArrTimeLine;


        if (mInflater == null) {
            mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        }

        // Read once here, so a later change to the static match does not change which side events
        // fall on for this adapter.
        idClubOne = MatchDetailActivity.matchObj.getIdClubOne();
    }

    /**
     * Splits the timeline by club in list order: events whose club id equals idClubOne go to the
     * first list, and every other event goes to the second, including one whose id matches neither
     * club.
     */
    private void getListTimeLineExtra() {
        mTimeLineExtraOne = new ArrayList<>();
        mTimeLineExtraTwo = new ArrayList<>();
        for (int i = 0; i < mArrTimeLine.size(); i++) {
            if (mArrTimeLine.get(i).getIdClubs().equals(idClubOne)) {
                mTimeLineExtraOne.add(mArrTimeLine.get(i));
            } else {
                mTimeLineExtraTwo.add(mArrTimeLine.get(i));
            }
        }
    }

    View convertView;
    private int prePosition = 0;
    private TimeLineViewHolder holder;

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TimeLine", "time line onCreateviewholder");
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_timeline, parent, false);
        holder = new TimeLineViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        // Both halves are written on every bind because a recycled holder may still show the other
        // side's event from its previous position.
        if (mArrTimeLine.get(position).getIdClubs().equals(idClubOne)) {
            displayEvent(mArrTimeLine, position, holder.mTvMinuteOne, holder.mTvPlayerOne, holder.mScoreOne, holder.mImgOne);
            hideEvent(holder.mTvMinuteTwo, holder.mTvPlayerTwo, holder.mScoreTwo, holder.mImgTwo);
        } else {
            //is club two
            hideEvent(holder.mTvMinuteOne, holder.mTvPlayerOne, holder.mScoreOne, holder.mImgOne);
            displayEvent(mArrTimeLine, position, holder.mTvMinuteTwo, holder.mTvPlayerTwo, holder.mScoreTwo, holder.mImgTwo);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the default RecyclerView value, NO_ID, so items carry no stable id.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        Log.d("TimeLine", "getitemcount");
        return mArrTimeLine.size();
    }

    /**
     * Caches the two mirrored halves of a timeline row, four views per side, which are looked up
     * once when the row is inflated.
     */
    public static class TimeLineViewHolder extends RecyclerView.ViewHolder {
        public
        TextViewRobotoCondensedRegular mTvMinuteOne, mTvMinuteTwo, mTvPlayerOne, mTvPlayerTwo, mScoreOne, mScoreTwo;
        public ImageView mImgOne, mImgTwo;

        public TimeLineViewHolder(View v) {
            super(v);

            mTvMinuteOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_minute_one);
            mTvMinuteTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_minute_two);
            mTvPlayerOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_name_player_one);
            mTvPlayerTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_name_player_two);
            mScoreOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_score_one);
            mScoreTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_score_two);
            mImgOne = (ImageView) v.findViewById(R.id.img_one);
            mImgTwo = (ImageView) v.findViewById(R.id.img_two);
        }

    }

    /**
     * Shows the event at position in the given half. Minute, badge and name are made visible
     * first, because hideEvent may have hidden them on an earlier bind of the same holder.
     */
    private void displayEvent(List<TimeLineObj> listTimeLine, int position, TextViewRobotoCondensedRegular tvMinute, TextViewRobotoCondensedRegular tvName, TextViewRobotoCondensedRegular tvScore, ImageView imgBadge) {
        TimeLineObj item = listTimeLine.get(position);
        tvMinute.setVisibility(View.VISIBLE);
        imgBadge.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.VISIBLE);
        // The minute gets a trailing space and apostrophe, so 45 shows as "45 '".
        tvMinute.setText(item.getTimeEvent() + " '");
        // Types 1 to 7 each pick one badge icon; a type outside that range sets no image here.
        switch (item.getTypeEvent()) {
            case 1:
                imgBadge.setImageResource(R.mipmap.ic_goal);
                break;
            case 2:
                imgBadge.setImageResource(R.mipmap.ic_rc);
                break;
            case 3:
                imgBadge.setImageResource(R.mipmap.ic_yc);
                break;
            case 4:
                imgBadge.setImageResource(R.mipmap.ic_own_goal);
                break;
            case 5:
                imgBadge.setImageResource(R.mipmap.penalty);
                break;
            case 6:
                imgBadge.setImageResource(R.mipmap.ic_in);
                break;
            case 7:
                imgBadge.setImageResource(R.mipmap.ic_out);
                break;
        }

        tvName.setText(item.getNamePlayer());

        // Only type 1, which uses the goal badge, shows the score text; for every other type the
        // score view is set to GONE.
        if (item.getTypeEvent() == 1) {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(item.getScore());
        } else {
            tvScore.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so the empty half takes no space in the row.
     */
    private void hideEvent(TextViewRobotoCondensedRegular tvMinute, TextViewRobotoCondensedRegular tvName, TextViewRobotoCondensedRegular tvScore, ImageView imgBadge) {
        tvMinute.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        tvScore.setVisibility(View.GONE);
        imgBadge.setVisibility(View.GONE);

    }

}
