/*
 * Inflates the about layout and looks up its link text view, and getInstance hands out one shared
 * fragment object.
 */
package com.talrira.copaamerica.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.copaamerica.R;

public class AboutFragment extends Fragment{
    /**
     * Built once when the class loads, so every getInstance call returns this same object.
     */
    private static final AboutFragment ABOUT_FRAGMENT = new AboutFragment();
    private TextView tvLinkAbout;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the root leaves the container out of inflation. The view is returned for
        // the host to attach.
        view = inflater.inflate(R.layout.fragment_about, null);
        initUI();
        return view;
    }

    private void initUI(){
        tvLinkAbout = (TextView)view.findViewById(R.id.tvLinkAbout);
    }
    public void onClick(View v){

    }
    public static AboutFragment getInstance(){
        return ABOUT_FRAGMENT;
    }

}
