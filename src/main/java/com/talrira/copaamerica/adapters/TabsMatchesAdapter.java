/*
 * Pages through one fragment per match day, with each tab's title taken from a parallel list. When
 * there are no tabs, it falls back to a single untitled page holding TabsMatchesDefaultFragment.
 * Being a FragmentStatePagerAdapter, it may destroy off-screen pages and keep only their saved
 * state.
 */
package com.talrira.copaamerica.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talrira.copaamerica.fragments.TabsMatchesDefaultFragment;

import java.util.ArrayList;

public class TabsMatchesAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> listTabs;
    private ArrayList<Fragment> listMatchDayFragment;

    public TabsMatchesAdapter(FragmentManager fm,
                              ArrayList<Fragment> listMatchDayFragment,
                              ArrayList<String> listTabs) {
        super(fm);
        this.listTabs = listTabs;
        this.listMatchDayFragment = listMatchDayFragment;
    }

    @Override
    public Fragment getItem(int i) {

        // When fragments exist, position i indexes them directly, so the fragment list needs at
        // least as many entries as listTabs. For example, three tabs require three fragments.
        if (listMatchDayFragment.size() > 0) {
            return listMatchDayFragment.get(i);
        } else {
            return new TabsMatchesDefaultFragment();
        }
    }

    @Override
    public int getCount() {

        // An empty tab list still reports one page, so the default fragment and its empty title
        // can be shown.
        if (listTabs.size() > 0) {
            return listTabs.size();
        } else {
            return 1;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (listTabs.size() > 0) {

            return listTabs.get(position);

        } else {

            return "";
        }
    }
}
