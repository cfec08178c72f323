/*
 * Shows twelve club ranking pages, one ClubFragment per club type, in a ViewPager linked to twelve
 * radio tabs. Page i is paired with tab_rb_(i+1) and shows type typeIds[i]. Tab clicks move the
 * pager through onCheckedChanged, and swipes are reported to ClubPagerAdapter. The header title is
 * set through HeaderSwitchInterface.isLocal.
 */
package com.valvalix.activity.maintabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalix.R;
import com.valvalix.activity.club.ClubFragment;
import com.valvalix.activity.club.ClubPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubRankingAll extends TabItemActivity implements
		RadioGroup.OnCheckedChangeListener, HeaderSwitchInterface {

	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_main);
		initViews();
		initListeners();
	}

	View indicatorView;
	int indicatorMargin;
	int indicatorWidth;
	HorizontalScrollView tabScrollView;
	LinearLayout tabContainer;

	protected void initViews() {

		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.main_vPager);
		// The initial tab is checked before the listener is attached, so this first check does not
		// move the pager.
		tabGroup.check(R.id.tab_rb_0);
		tabGroup.setOnCheckedChangeListener(this);
		fragments.clear();

		indicatorView = findViewById(R.id.indicator);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorView
				.getLayoutParams();
		indicatorMargin = (int) (16f * screenDensity);
		// Each tab slot is 100dp wide, and the indicator leaves 16dp on each side. For example, at
		// a density of 2 the slot is 200px, the margin is 32px, and the indicator is 136px.
		indicatorWidth = (int) (100f * screenDensity);

		params.width = indicatorWidth - indicatorMargin * 2;

		initDataFrament();

		tabScrollView = (HorizontalScrollView) findViewById(R.id.tab_scroll_view);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);			
		
		titleView = (TextView) findViewById(R.id.title);
	}

	TextView titleView;
	
	// club type shown on each of the 12 ranking pages
	int[] typeIds = new int[] { 5, 1, 2, 0, 8, 7, 3, 10, 9, 6, 4, 11 };
	
	protected void initListeners() {
		
	}

	public void initDataFrament() {
		// The loop count, the length of typeIds and the number of tab ids passed below must all
		// stay at 12. Otherwise the lookup of typeIds[i] overruns, or pages and tabs fall out of
		// step.
		for(int i = 0; i < 12; ++i){
			ClubFragment frag = new ClubFragment(application, this);
			Bundle bundle = new Bundle();
			// ClubFragment reads only "type" and "index", so this value is not used to choose its
			// content.
			bundle.putString("fragmentType", "fragment1");
			bundle.putInt("type", typeIds[i]);
			bundle.putInt("index", i);
			frag.setArguments(bundle);
			fragments.add(frag);
		}
		ClubPagerAdapter adapter = new ClubPagerAdapter(this,
				getSupportFragmentManager(), fragments, tabGroup, R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3,
				R.id.tab_rb_4, R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7, R.id.tab_rb_8, R.id.tab_rb_9,
				R.id.tab_rb_10, R.id.tab_rb_11, R.id.tab_rb_12);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
	}
	
	@Override
	public void isLocal(boolean isLocal) {
		if (isLocal) {
			titleView.setText("俱乐部");
		} else {
			titleView.setText("俱乐部");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab number n selects page n-1. For example, tab_rb_4 selects page 3, which shows club
		// type typeIds[3] = 0.
		if (checkedId == R.id.tab_rb_1) {
			viewPager.setCurrentItem(0, true);
		} else if (checkedId == R.id.tab_rb_2) {
			viewPager.setCurrentItem(1, true);
		} else if (checkedId == R.id.tab_rb_3) {
			viewPager.setCurrentItem(2, true);
		} else if (checkedId == R.id.tab_rb_4) {
			viewPager.setCurrentItem(3, true);
		} else if (checkedId == R.id.tab_rb_5) {
			viewPager.setCurrentItem(4, true);
		} else if (checkedId == R.id.tab_rb_6) {
			viewPager.setCurrentItem(5, true);
		} else if (checkedId == R.id.tab_rb_7) {
			viewPager.setCurrentItem(6, true);
		} else if (checkedId == R.id.tab_rb_8) {
			viewPager.setCurrentItem(7, true);
		} else if (checkedId == R.id.tab_rb_9) {
			viewPager.setCurrentItem(8, true);
		} else if (checkedId == R.id.tab_rb_10) {
			viewPager.setCurrentItem(9, true);
		} else if (checkedId == R.id.tab_rb_11) {
			viewPager.setCurrentItem(10, true);
		} else if (checkedId == R.id.tab_rb_12) {
			viewPager.setCurrentItem(11, true);
		}
	}

}
