/*
 * FragmentPagerAdapter that also acts as the pager's page-change listener, so it must be
 * registered in that role too for tabs to follow swipes. There is one page per list entry, taken
 * directly from the given fragments. Selecting a page checks the radio button at the same index in
 * tabs.
 */
package com.valvalix.activity.club;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Pages of fragments under a tab row: turning to page i checks tabs[i]. Used by ClubIndex,
 * MyClubActivity and ClubRankingAll.
 */
public class ClubPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	final Activity activity;
	final List<? extends Fragment> fragments;
	final RadioGroup tabGroup;
	/**
	 * Radio button ids in page order: tabs[i] belongs to fragments.get(i).
	 */
	final int[] tabs;

	public ClubPagerAdapter(Activity activity, FragmentManager fm, List<? extends Fragment> fragments,
			RadioGroup tabGroup, int... tabs) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
		this.tabGroup = tabGroup;
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageSelected(int position) {
		// A page beyond the ids leaves the checked tab unchanged instead of throwing; for example,
		// page 3 with three ids.
		if (position < tabs.length)
			tabGroup.check(tabs[position]);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
