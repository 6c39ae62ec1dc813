/*
 * Supplies the two pages of a match-detail pager, a timeline page and a line-up page, with tab
 * titles read from string resources once in the constructor.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.fragments.LineUpsFragment;
import com.talrira.copaamerica.fragments.TimeLineFragment;

public class TabsMatchDetailAdapter extends FragmentPagerAdapter {

	/**
	 * getCount returns this value, so the pager asks only for positions 0 and 1, and TITLES is
	 * sized to match.
	 */
	private static final int TABS = 2;
	private String[] TITLES = new String[TABS];

	public TabsMatchDetailAdapter(FragmentManager mgr, Activity activity) {
		super(mgr);
		TITLES[0] = activity.getResources().getString(R.string.tab_timeline);
		TITLES[1] = activity.getResources().getString(R.string.tab_lineup);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
            case 0:
                return  new TimeLineFragment();

            case 1:
                return  new LineUpsFragment();

            case 2:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position]; }

    @Override
	public int getCount() {
		return TABS;
	}
}
