package com.talrira.copaamerica.fragments;

import android.support.v4.app.Fragment;

/**
 * Has no view of its own, since Fragment's default onCreateView returns null.
 */
public class TabsMatchesDefautFragment extends Fragment {

    public TabsMatchesDefautFragment() {
        // Required empty public constructor
    }
}
