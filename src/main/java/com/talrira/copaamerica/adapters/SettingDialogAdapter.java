/*
 * Shows clubs in a dialog list, each with a logo, a name and a checkbox for choosing it for push.
 * Choices are stored in the "SettingPushNotifications" shared preferences as one boolean per club
 * id. They are mirrored in the static listIdClubPush, which the constructor rebuilds from the
 * entries stored as true. listIdClubsSetting keeps a copy of that list as it was at construction,
 * while listIdClubPush keeps changing as boxes are toggled. Each toggle is written to the
 * preferences at once with commit.
 */
package com.talrira.copaamerica.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.ClubsObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingDialogAdapter extends ArrayAdapter<ClubsObj> {

    private ClubsObj                  clubsObj;
    private List<ClubsObj> listClub;
    private Context context;
    private ViewHolder       viewHolder;
    private LayoutInflater   layoutInflater;
    private ImageLoader         imageLoader;
    /**
     * Snapshot of the chosen ids taken at construction; later checkbox changes update
     * listIdClubPush, not this copy.
     */
    public  ArrayList<String> listIdClubsSetting;  // push id club
    private SharedPreferences   sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Static, so all instances share it, and every constructor call replaces it with a new empty
     * list before refilling it.
     */
    public static ArrayList<String> listIdClubPush;
    public static final  String                SETTING                = "setting";
    public static final  String                SETTING_ALL            = "setting all";
    public static final  String                UNCHECK_ALL            = "uncheck All";
    public static final  String                SHARE_PREFERENCES_SETTING = "SettingPushNotifications";


    public String CHOOSE_SETTING;
    /**
     * Stored preferences read once at construction; getListIdClubsPush empties it while reading.
     */
    private          Map<String, Boolean>  mapIdClubs;

    public SettingDialogAdapter(Context context, List<ClubsObj> listClub) {
        super(context, 0, listClub);
        if (imageLoader == null) {
            imageLoader = ControllerRequest.getInstance().getImageLoader();
        }
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.listClub = listClub;
        this.context = context;
        // Must exist before getListIdClubsPush runs, since that method adds to it.
        listIdClubPush = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_SETTING, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The cast assumes every value stored under this preferences name is a Boolean; any other
        // type fails when an entry's value is read.
        mapIdClubs = (Map<String, Boolean>) sharedPreferences.getAll();
        getListIdClubsPush();
        // Copies the freshly built list, so both lists start with the same ids.
        listIdClubsSetting = new ArrayList<>(listIdClubPush);
    }

    @Override
    public ClubsObj getItem(int position) {
        return listClub.get(position);

    }

    @Override
    public int getCount() {
        return listClub.size();
    }

    @Override
    public int getPosition(ClubsObj item) {
        // Delegates to ArrayAdapter, which works on the same list passed to super.
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when none is available for reuse; the holder lives in the
            // row's tag.
            convertView = layoutInflater.inflate(R.layout.item_dialog_setting, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        clubsObj = listClub.get(position);
        viewHolder.tvNameClub.setText(clubsObj.getNameClub());
        viewHolder.ivClub.setDefaultImageResId(R.drawable.teamdefaut);
        viewHolder.ivClub.setImageUrl(clubsObj.getLogoClub(), imageLoader);
        // set event checkbox
        viewHolder.cbChooseTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps each id once. Unchecking stores false and takes the
                    // id out of the list.
                    if (!listIdClubPush.contains(String.valueOf(listClub.get(position).getIdClub()))) {
                        listIdClubPush.add(String.valueOf(listClub.get(position).getIdClub()));
                    }
                    // Each change is saved immediately; commit writes synchronously on the calling
                    // thread.
                    editor.putBoolean(String.valueOf(listClub.get(position).getIdClub()), true);
                    editor.commit(); // commit changes
                } else {
                    // Removing an id that is not in the list leaves it unchanged.
                    listIdClubPush.remove(String.valueOf(listClub.get(position).getIdClub()));
                    editor.putBoolean(String.valueOf(listClub.get(position).getIdClub()), false);
                    editor.commit(); // commit changes
                }
            }
        });
        // restore checked state from preferences
        if (sharedPreferences.getBoolean(String.valueOf(clubsObj.getIdClub()), false)) {
            viewHolder.cbChooseTeam.setChecked(true);
        } else {
            viewHolder.cbChooseTeam.setChecked(false);
        }
        viewHolder.tvNameClub.setText(clubsObj.getNameClub());
        return convertView;
    }

    /**
     * Holds one row's views; the name view is selected so a long name can scroll as a marquee.
     */
    class ViewHolder {
        private NetworkImageView ivClub;
        private TextView         tvNameClub;
        private CheckBox cbChooseTeam;

        public ViewHolder(View convertView) {
            ivClub = (NetworkImageView) convertView.findViewById(R.id.ivClub);
            tvNameClub = (TextView) convertView.findViewById(R.id.tvNameTeam);
            cbChooseTeam = (CheckBox) convertView.findViewById(R.id.cbSetting);
            tvNameClub.setSelected(true);
        }
    }


    /**
     * Get list id from shared preferences in the first time
     * @return ids of the clubs enabled for push
     */
    private ArrayList<String> getListIdClubsPush() {
        // Walks every stored entry and adds keys whose value is true to listIdClubPush. Each entry
        // is removed from mapIdClubs after it is read, so the map is empty afterwards. For stored
        // {"3": true, "5": false}, the list gains only "3"; the order of ids follows the map's
        // iteration order.
        Iterator<Map.Entry<String, Boolean>> entries = mapIdClubs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Boolean> entry = entries.next();
            if (entry.getValue()) {
                listIdClubPush.add(entry.getKey());
            }
            entries.remove();
        }
        return listIdClubPush;
    }

}
