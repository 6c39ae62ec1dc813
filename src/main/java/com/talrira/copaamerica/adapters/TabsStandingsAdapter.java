/*
 * Serves two fixed pages for a standings screen: a points page and a schedule page for the group
 * id passed in. Both fragments are created once in the constructor, and getItem returns those same
 * instances instead of building new ones.
 */
package com.talrira.copaamerica.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.fragments.PointFragment;
import com.talrira.copaamerica.fragments.ScheduleFragment;

public class TabsStandingsAdapter extends FragmentPagerAdapter {

    private  String idGroup;
	private static final int TABS = 2;
	private String[] TITLES = new String[TABS];
    private PointFragment pointFragment;
    private ScheduleFragment scheduleFragment;

	public TabsStandingsAdapter(FragmentManager mgr, Activity activity, int idGroup) {
		super(mgr);

		TITLES[0] = activity.getResources().getString(R.string.tab_point);
		TITLES[1] = activity.getResources().getString(R.string.tab_schedule);
        // The schedule page receives the group id before it is first shown; the points page is
        // given no group id here.
        scheduleFragment = new ScheduleFragment();
        scheduleFragment.setIdGroup(idGroup);
        pointFragment = new PointFragment();
	}

	@Override
	public Fragment getItem(int position) {

        // Positions other than 0 and 1 return null, but getCount limits the pager to those two
        // positions.
        Fragment fragment = null;

		switch (position) {
		case 0:

			fragment = pointFragment;

			break;
		case 1:

			fragment = scheduleFragment;

			break;

		case 2:

			fragment = null;
			break;
		}

		return fragment;
	}


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, which is valid only for 0 and 1.
        return TITLES[position];
    }

    @Override
	public int getCount() {
		return TABS;
	}
}
