/*
 * Fragment with no views or behaviour beyond its required empty public constructor.
 */
package com.talrira.copaamerica.fragments;

import android.support.v4.app.Fragment;

public class TabsMatchesDefaultFragment extends Fragment {

    public TabsMatchesDefaultFragment() {
        // Required empty public constructor
    }
}
