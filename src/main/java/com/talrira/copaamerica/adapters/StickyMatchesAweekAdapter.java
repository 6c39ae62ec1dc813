/*
 * Feeds a sticky-header list of matches, in which consecutive rows sharing a group id sit under
 * one pinned header that shows that group's label. The stickylistheaders library calls getHeaderId
 * for each position to decide where header boundaries fall, and calls getHeaderView to draw each
 * header. getView fills each match row with the day, hour, stadium, club names, logos, status and
 * score. Header and row views are both recycled through convertView, with their holders kept in
 * the view tag.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.utils.DateTimeUtility;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyMatchesAweekAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The list should be ordered so that equal group ids are adjacent. The sticky-header library
     * starts a new header whenever getHeaderId changes between neighbouring rows, so splitting a
     * group across the list repeats its header.
     */
    private List<MatchObj> mArrMatch;
    private LayoutInflater mInflate;
    private Activity mActivity;
    private ImageLoader imageLoader;


    public StickyMatchesAweekAdapter(Activity activity, List<MatchObj> listMatch) {

        // Every row's logos load through this loader taken from ControllerRequest.
        if (imageLoader == null) {
            imageLoader = ControllerRequest.getInstance().getImageLoader();
        }

        this.mArrMatch = listMatch;
        this.mActivity = activity;
        mInflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // A null convertView means no recycled header is available, so one is inflated and its
        // holder is cached in the tag. Otherwise the tag already holds the holder created earlier.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticky_header_match, parent, false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Each group id from 49 through 56 maps to its own string resource. An id not listed here
        // sets no text on the header.
        switch (mArrMatch.get(position).getIdGroup()) {

            case 49:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupA));
                break;
            case 50:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupB));
                break;
            case 51:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupC));
                break;
            case 52:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupD));
                break;
            case 53:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupE));
                break;
            case 54:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupF));
                break;
            case 55:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupG));
                break;
            case 56:
                holder.mTvGroup.setText(mActivity.getResources().getString(R.string.groupH));
                break;
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The group id doubles as the header id, so all rows with the same id share one header.
        // For example, rows with ids 49, 49, 50 produce two headers.
        return mArrMatch.get(position).getIdGroup();
    }

    @Override
    public int getCount() {
        return mArrMatch.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the match object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Recycles the row the same way as the header: a fresh view is inflated only when
        // convertView is null, and otherwise the holder is taken from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticky_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MatchObj match = mArrMatch.get(position);

        // getTime must not return null. An empty time shows the format patterns as placeholder
        // text instead of passing the empty value to DateTimeUtility.
        if (match.getTime().equals("")) {

            holder.mTvDay.setText("yyyy-MM-dd");
            holder.mTvHour.setText("HH:mm");

        } else {

            // The day and the hour both come from the same timestamp. The day uses
            // DateTimeUtility's default string form, and the hour uses the HH:mm pattern, for
            // example 21:30.
            holder.mTvDay.setText(DateTimeUtility.convertTimeStampToString(match.getTime()));
            holder.mTvHour.setText(DateTimeUtility.convertTimeStampToDate(match.getTime(), "HH:mm"));
        }
        holder.mStadium.setText(match.getStadium());

        holder.mNameClubOne.setText(match.getNameClubOne());
        holder.mNameClubTwo.setText(match.getNameClubTwo());


        // The default image is set before the URL so the placeholder shows while a logo is loading
        // and whenever its URL is empty.
        holder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);

        holder.mImgLogoOne.setImageUrl(match.getLogoClubOne(), imageLoader);
        holder.mImgLogoTwo.setImageUrl(match.getLogoClubTwo(), imageLoader);

        // Status 0 hides both scores behind question marks, while statuses 1 and 2 show the stored
        // scores under a live or final label. Any other value sets neither the status nor the
        // scores.
        switch (match.getStatus()) {
            case 0:
                holder.mTvStatus.setText(R.string.status_Yet_Taken_Place);
                holder.mScoreOne.setText("?");
                holder.mScoreTwo.setText("?");

                break;
            case 1:
                holder.mTvStatus.setText(R.string.status_Live);
                holder.mScoreOne.setText(match.getScoreOne());
                holder.mScoreTwo.setText(match.getScoreTwo());

                break;
            case 2:
                holder.mTvStatus.setText(R.string.status_Final);
                holder.mScoreOne.setText(match.getScoreOne());
                holder.mScoreTwo.setText(match.getScoreTwo());
                break;
        }

        return convertView;
    }

    /**
     * Holds the lookups for a match row so that findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {


        public TextViewRobotoCondensedRegular mTvHour, mTvDay, mNameClubOne, mNameClubTwo, mStadium, mScoreOne, mScoreTwo;

        public TextViewRobotoCondensedLight mTvStatus;

        public NetworkImageView mImgLogoOne, mImgLogoTwo;

        public ViewHolder(View v) {

            mTvDay = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_day);
            mTvHour = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_hour);
            mTvStatus = (TextViewRobotoCondensedLight) v.findViewById(R.id.tv_status);
            mScoreOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_score_one);
            mScoreTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_score_two);
            mStadium = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_stadium);
            mNameClubOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_nameclub_one);
            mNameClubTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_nameclub_two);
            mImgLogoOne = (NetworkImageView) v.findViewById(R.id.img_logo_club_one);
            mImgLogoTwo = (NetworkImageView) v.findViewById(R.id.img_logo_club_two);
        }
    }

    /**
     * Holds the header's single label view, reused across recycled headers.
     */
    private class HeaderViewHolder {
        private TextViewRobotoCondensedLight mTvGroup;

        public HeaderViewHolder(View v) {
            mTvGroup = (TextViewRobotoCondensedLight) v.findViewById(R.id.tv_header_text);
        }
    }
}
