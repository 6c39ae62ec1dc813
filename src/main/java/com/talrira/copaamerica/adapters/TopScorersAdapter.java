/*
 * Binds a top scorers list to RecyclerView rows, and each row shows rank, player name, goal count
 * and a club logo. Logos load through the Volley ImageLoader taken from the ControllerRequest
 * singleton. The list is kept by reference, and its size at each call is the item count.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.TopScoreObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.List;

public class TopScorersAdapter extends RecyclerView.Adapter<TopScorersAdapter.TopViewHolder> {

    public TopScorersAdapter(Activity mActivity, List<TopScoreObj> listTopScorers) {
        this.mActivity = mActivity;
        if (imageLoader == null) {
            imageLoader = ControllerRequest.getInstance().getImageLoader();
        }

        this.mArrTopScorer = listTopScorers;

        mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_topscorers, parent, false);
        return new TopViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TopViewHolder holder, int position) {
        TopScoreObj item = mArrTopScorer.get(position);
        // The ints are joined with an empty string to turn them into text, because passing an int
        // straight to setText would be read as a string resource id.
        holder.mTvNumber.setText(item.getIdTop() + "");
        holder.mTvName.setText(item.getPlayer());
        // Selecting the name lets a TextView set to marquee ellipsizing scroll a long name;
        // without the selected state the text stays still.
        holder.mTvName.setSelected(true);
        holder.mTvScore.setText(item.getScore() + "");
        // The default badge shows while the logo URL is loading.
        holder.mImgLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.mImgLogo.setImageUrl(item.getLogoClub(), imageLoader);

        // Ranks 1 to 4 are drawn in red, and every other rank in near black; for example, rank 3
        // is red and rank 5 is dark. Both branches set all three colors because recycled rows keep
        // the last colors applied to them.
        if (item.getIdTop() >= 1 && item.getIdTop() <= 4) {
            holder.mTvNumber.setTextColor(Color.parseColor("#D32F2F"));
            holder.mTvName.setTextColor(Color.parseColor("#D32F2F"));
            holder.mTvScore.setTextColor(Color.parseColor("#D32F2F"));
        } else {
            holder.mTvNumber.setTextColor(Color.parseColor("#212121"));
            holder.mTvName.setTextColor(Color.parseColor("#212121"));
            holder.mTvScore.setTextColor(Color.parseColor("#212121"));
        }

    }

    @Override
    public int getItemCount() {
        return mArrTopScorer.size();
    }

    private ImageLoader imageLoader;
    public Activity mActivity;
    private LayoutInflater mInflater;
    private List<TopScoreObj> mArrTopScorer;

    public static class TopViewHolder extends RecyclerView.ViewHolder {
        public
        TextViewRobotoCondensedRegular mTvNumber, mTvName, mTvScore;
        public NetworkImageView mImgLogo;

        public TopViewHolder(View v) {
            super(v);
            mTvNumber = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_number);
            mTvName = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_name);
            mTvScore = (TextViewRobotoCondensedRegular) v.findViewById(R.id.tv_score);
            mImgLogo = (NetworkImageView) v.findViewById(R.id.img_logo);
        }
    }

}
