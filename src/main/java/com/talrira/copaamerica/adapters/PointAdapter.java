/*
 * Binds a standings table, one row per ClubsObj from a caller-supplied list, into
 * item_recycler_point views. Each row shows the club name, logo, played, win, draw, lose, goal
 * difference and points. onCreateViewHolder inflates a row, and PointViewHolder finds its child
 * views once. onBindViewHolder copies each number in as text and loads the logo through the shared
 * Volley ImageLoader, with a default team image.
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
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointViewHolder> {
    private List<ClubsObj>             mArrPoint;
    private ImageLoader            imageLoader;
    public  Activity               mActivity;
    private LayoutInflater mInflater;

    public PointAdapter(Activity activity, List<ClubsObj> arrPoint) {
        mArrPoint = arrPoint;
        this.mActivity = activity;
        // One loader from the ControllerRequest singleton serves every row's logo.
        this.imageLoader = ControllerRequest.getInstance().getImageLoader();
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_point, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        ClubsObj standingObj = mArrPoint.get(position);
        holder.mTvName.setText(standingObj.getNameClub());
        // Selecting the name lets a long club name scroll when the view uses marquee ellipsizing.
        holder.mTvName.setSelected(true);
        // Concatenating with "" turns each number into text; passing a bare int to setText would
        // be read as a string resource id instead.
        holder.mTvP.setText("" + standingObj.getPlayed());
        holder.mTvW.setText("" + standingObj.getWin());
        holder.mTvD.setText("" + standingObj.getDraw());
        holder.mTvL.setText("" + standingObj.getLose());
        holder.mTvGD.setText("" + standingObj.getGoalDiff());
        holder.mTvPTS.setText("" + standingObj.getPoint());
        // The default team image is set before the URL so it shows while the logo loads or when
        // the URL is null or empty.
        holder.mImgLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogo.setImageUrl(standingObj.getLogoClub(), imageLoader);

    }

    @Override
    public int getItemCount() {
        // Row count follows the list handed to the constructor, which is held without copying.
        return mArrPoint.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the row's child views.
     */
    public static class PointViewHolder extends RecyclerView.ViewHolder {

        public TextViewRobotoCondensedRegular mTvName;
        public TextViewRobotoCondensedRegular mTvP;
        public TextViewRobotoCondensedRegular mTvW;
        public TextViewRobotoCondensedRegular mTvD;
        public TextViewRobotoCondensedRegular mTvL;
        public TextViewRobotoCondensedRegular mTvGD;
        public TextViewRobotoCondensedRegular mTvPTS;
        public NetworkImageView               mImgLogo;


        public PointViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_name_club);
            mTvP = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_p);
            mTvW = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_w);
            mTvD = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_d);
            mTvL = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_l);
            mTvGD = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_gd);
            mTvPTS = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_pts);
            mImgLogo = (NetworkImageView) itemView.findViewById(R.id.img_logo);
        }
    }

}
