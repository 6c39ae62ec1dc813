/*
 * Spinner adapter for club objects that builds the closed view and each drop-down row the same
 * way: it inflates item_spinner_row and puts the club's name in its text view.
 */
package com.talrira.copaamerica.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.ArrayList;

public class ClubsSpinnerAdapter extends ArrayAdapter<ClubsObj> {
    LayoutInflater inflater;
    private Context context;
    public Resources res;
    private ArrayList<ClubsObj> mArrClubs;

    public ClubsSpinnerAdapter(Context context, ArrayList<ClubsObj> listClubs) {
        super(context, R.layout.item_spinner_row, listClubs);
        this.context = context;
        // Kept alongside the superclass copy; getCustomView reads the names from this list by
        // position.
        mArrClubs = listClubs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no row view is reused
            // between positions.
            View itemView = inflater.inflate(R.layout.item_spinner_row, parent, false);
            TextViewRobotoCondensedRegular tvRow = (TextViewRobotoCondensedRegular) itemView.findViewById(R.id.tv_row);
            tvRow.setText(mArrClubs.get(position).getNameClub());
        return itemView;
    }
}
