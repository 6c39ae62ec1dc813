/*
 * Binds a list of groups into RecyclerView cards, each showing a group title plus the names and
 * logos of that group's first five teams. The constructor keeps the caller's list and takes the
 * image loader from the ControllerRequest instance. onCreateViewHolder inflates
 * item_recycler_group, the holder looks up its child views once, and onBindViewHolder then fills
 * them for each position. Logos load through Volley's NetworkImageView, with a default drawable
 * shown until the URL resolves.
 */
package com.talrira.copaamerica.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.GroupsObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

public class StandingsAdapter extends RecyclerView.Adapter<StandingsAdapter.GroupsViewHolder> {

    public Activity mActivity;
    private ImageLoader imageLoader;
    /**
     * Stored by reference. getItemCount and onBindViewHolder read it directly, so changes made to
     * the caller's list appear only after a notify call on this adapter.
     */
    private List<GroupsObj> mArrGroups;
    private LayoutInflater mInflater;

    public StandingsAdapter(Activity activity, List<GroupsObj> listGroups) {

        this.mActivity = activity;
        this.mArrGroups = listGroups;

        // Every row loads its logos through this single loader obtained from ControllerRequest.
        if (imageLoader == null)
            imageLoader = ControllerRequest.getInstance().getImageLoader();

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Caches the card's view lookups so findViewById runs once per inflated card rather than on
     * every bind. Only the first five club name and logo views are looked up.
     */
    public static class GroupsViewHolder extends RecyclerView.ViewHolder {

        public TextViewRobotoCondensedLight mTvGroup;

        public TextViewRobotoCondensedRegular mTvClubOne,
                mTvClubTwo,
                mTvClubThree,
                mTvClubFour,
                mTvClubFive,
                mTvClubSix,
                mTvClubSeven,
                mTvClubEight;

        public NetworkImageView mImgLogoOne,
                mImgLogoTwo,
                mImgLogoThree,
                mImgLogoFour,
                mImgLogoFive,
                mImgLogoSix,
                mImgLogoSeven,
                mImgLogoEight;

        public GroupsViewHolder(View v) {
            super(v);

            mTvGroup = (TextViewRobotoCondensedLight) v.findViewById(R.id.tv_group);

            mTvClubOne = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_club_one);
            mTvClubTwo = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_club_two);
            mTvClubThree = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_club_three);
            mTvClubFour = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_club_four);
            mTvClubFive = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_club_five);

            mImgLogoOne = (NetworkImageView) v.findViewById(R.id.img_club_one);
            mImgLogoTwo = (NetworkImageView) v.findViewById(R.id.img_club_two);
            mImgLogoThree = (NetworkImageView) v.findViewById(R.id.img_club_three);
            mImgLogoFour = (NetworkImageView) v.findViewById(R.id.img_club_four);
            mImgLogoFive = (NetworkImageView) v.findViewById(R.id.img_club_five);

        }
    }

    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing attachToRoot false lets RecyclerView attach the card itself while still applying
        // the parent's layout params to it.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recycler_group, viewGroup, false);
        return new GroupsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder holder, int position) {

        // Each group must hold at least five teams, because indices 0 through 4 are read below; a
        // shorter team list throws IndexOutOfBoundsException.
        final GroupsObj group = mArrGroups.get(position);

        // The title is the localized group label and the group name joined by a single space.
        holder.mTvGroup.setText(mActivity.getResources().getString(R.string.group) + " " + group.getNameGroup());

        holder.mTvClubOne.setText(group.getListTeam().get(0).getNameClub());
        // Selecting a TextView is what lets a marquee-ellipsized label scroll; it has a visible
        // effect only if the layout sets that ellipsize mode.
        holder.mTvClubOne.setSelected(true);
        holder.mTvClubTwo.setText(group.getListTeam().get(1).getNameClub());
        holder.mTvClubTwo.setSelected(true);
        holder.mTvClubThree.setText(group.getListTeam().get(2).getNameClub());
        holder.mTvClubThree.setSelected(true);
        holder.mTvClubFour.setText(group.getListTeam().get(3).getNameClub());
        holder.mTvClubFour.setSelected(true);
        holder.mTvClubFive.setText(group.getListTeam().get(4).getNameClub());
        holder.mTvClubFive.setSelected(true);

        // The default image is set before the URL so the placeholder shows while the request is
        // pending and also when the URL is empty.
        holder.mImgLogoOne.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoTwo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoThree.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoFour.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogoFive.setDefaultImageResId(R.drawable.teamdefaut);

        // setImageUrl replaces any request still tied to a recycled view, so a logo from an
        // earlier binding is not drawn into this row.
        holder.mImgLogoOne.setImageUrl(group.getListTeam().get(0).getLogoClub(), imageLoader);
        holder.mImgLogoTwo.setImageUrl(group.getListTeam().get(1).getLogoClub(), imageLoader);
        holder.mImgLogoThree.setImageUrl(group.getListTeam().get(2).getLogoClub(), imageLoader);
        holder.mImgLogoFour.setImageUrl(group.getListTeam().get(3).getLogoClub(), imageLoader);
        holder.mImgLogoFive.setImageUrl(group.getListTeam().get(4).getLogoClub(), imageLoader);
    }

    @Override
    public int getItemCount() {
        // The card count equals the group count; an empty list shows no cards.
        return mArrGroups.size();
    }

    /**
     * Slides the card into place vertically from 300 pixels below (goesDown) or above. At the same
     * time it shakes the card horizontally through offsets that shrink from 50 to 30 to 20 to 5 on
     * each side before settling at 0. Both animators run together for one second each.
     */
    private void animate(RecyclerView.ViewHolder holder, boolean goesDown) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(holder.itemView, "translationY", goesDown ? 300 : -300, 0);
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", 50, -50, 30, -30, 20, -20, 5, -5, 0);

        animatorTranslateY.setDuration(1000);
        animatorTranslateX.setDuration(1000);

        animatorSet.playTogether(animatorTranslateX, animatorTranslateY);

        animatorSet.start();
    }
}
