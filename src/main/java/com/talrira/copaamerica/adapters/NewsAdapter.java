/*
 * Feeds an adapter-backed list with news rows from a caller-supplied list, reusing inflated
 * item_news rows through a ViewHolder stored in each row's tag. getView sets the title and sizes
 * the image to a 16:9 box across the screen width. It then loads the image through the shared
 * Volley ImageLoader, reformats the publication time for display and wires the More button to open
 * the article link. Each click starts one shared ACTION_VIEW Intent from the Activity given at
 * construction.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.News;
import com.talrira.copaamerica.utils.StringUtility;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewsAdapter extends BaseAdapter {

    private ArrayList<News> listNews;
    private News news;
    private LayoutInflater layoutInflater;
    /**
     * Shared across calls and reassigned on every getView, so it refers only to the holder of the
     * row currently being bound.
     */
    private ViewHolder     viewHolder;
    private ImageLoader    imageLoader;
    private Activity       context;
    /**
     * A single ACTION_VIEW intent used by every button; each click overwrites its data with that
     * row's link before starting it.
     */
    private Intent         intent;
    /**
     * Created once in the constructor, so the fields read from it reflect the moment the adapter
     * was built, not the moment a row is bound.
     */
    private Calendar       mCal;
    Date pubDate;
    Date currentDate;

    public NewsAdapter(Activity context, ArrayList<News> listNews) {
        this.context = context;
        this.listNews = listNews;
        imageLoader = ControllerRequest.getInstance().getImageLoader();
        intent = new Intent(Intent.ACTION_VIEW);
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mCal = Calendar.getInstance();

    }

    @Override
    public int getCount() {
        return listNews.size();
    }

    @Override
    public Object getItem(int position) {
        return listNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse: one is inflated, its views are looked
        // up once and the holder goes into the tag. Otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_news, null);
            viewHolder = new ViewHolder();
            /**
             * TextView views
             */
            viewHolder.tvTitle = (TextViewRobotoCondensedRegular) convertView.findViewById(R.id.tvTitle);
            viewHolder.ivNews = (NetworkImageView) convertView.findViewById(R.id.ivNews);
            // setSelected(true) is what a TextView needs before a marquee ellipsize can scroll.
            viewHolder.tvTitle.setSelected(true);
            viewHolder.btnMore = (Button) convertView.findViewById(R.id.btnMoreNews);
            viewHolder.tvTimes = (TextView) convertView.findViewById(R.id.tvTimes);

            convertView.setTag(viewHolder); // set object
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // get object
        }
        /**
         * ------------------------ News information-------------------------------------------
         */
        news = listNews.get(position);

        viewHolder.tvTitle.setText(news.getTitle());
        // Resizing runs on every bind, reused rows included, so the image height always follows
        // the current screen width.
        reSizeImageNews(viewHolder.ivNews);
        viewHolder.ivNews.setDefaultImageResId(R.drawable.uefa);
        viewHolder.ivNews.setImageUrl(news.getUrlImage(), imageLoader);
        /**
         * Format date
         * parse publication date and current date
         */
        String pubDateStr = StringUtility.formatDate("EEE, dd MMM yyyy HH:mm:ss ZZZ", news.getTime(), "dd-MM-yyyy");
        // pubDateStr is in "dd-MM-yyyy" form, so splitting on "-" yields day, month and year at
        // indexes 0, 1 and 2. A string with fewer than two dashes throws here, and non-digit parts
        // make parseInt throw.
        int year = Integer.parseInt(pubDateStr.split("-")[2]);
        int month = Integer.parseInt(pubDateStr.split("-")[1]);
        int day = Integer.parseInt(pubDateStr.split("-")[0]);
        pubDate = new Date(year, month, day);
        // Calendar months start at 0, so one is added to match the 1-based month taken from
        // pubDateStr.
        currentDate = new Date(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH) + 1, mCal.get(Calendar.DAY_OF_MONTH));
        // The shown text only changes the separators, turning the dd-MM-yyyy string into
        // dd/MM/yyyy.
        String formatDate = StringUtility.formatDate("dd-MM-yyyy", pubDateStr, "dd/MM/yyyy");
        StringBuilder sdDatePub = new StringBuilder().append(formatDate);
        viewHolder.tvTimes.setText(sdDatePub);
        /**
         * Button more
         */
        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the list at click time using the captured position, then
                // parsed into the shared intent's data.
                intent.setData(Uri.parse(listNews.get(position).getLinkNews()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up views of one row, kept in the row's tag between binds.
     */
    class ViewHolder {
        TextView tvCategories, tvTimes;
        TextViewRobotoCondensedRegular tvTitle, tvDescription;
        Button   btnMore;
        NetworkImageView ivNews;
    }

    private void reSizeImageNews(NetworkImageView networkImageView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics); // find screen size;
        int width = metrics.widthPixels; // screen
        // Height is 9/16 of the screen width in pixels with integer division: a width of 1080
        // gives 1080*9/16 = 607.
        int finalHeight = (width * 9) / 16;
        // The params fill the parent's width with the computed height; being LinearLayout params,
        // they are meant for a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
        networkImageView.setLayoutParams(layoutParams);
    }
}
