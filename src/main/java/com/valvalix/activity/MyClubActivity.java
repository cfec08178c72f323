/*
 * Hosts two CircleFragment pages, one for joined clubs and one for followed clubs, in a ViewPager
 * kept in step with a RadioGroup of tabs. Checking a tab moves the pager to its page.
 * ClubPagerAdapter is set as both the adapter and the page change listener, and it is given the
 * tab group and both tab ids. initViews also sizes the tab indicator to half the screen minus
 * margins. It then builds the fragments, and initListeners wires the back view.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.club.ClubPagerAdapter;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MyClubActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener  {

	private CircleFragment circleFragment;
	private RadioGroup tabGroup;
	private ViewPager pager;
	private List<Fragment> fragments=new ArrayList<Fragment>();
	View backView;
	View indicatorView;
	int indicatorMargin; 
	int halfScreenWidth;
	
	protected void initViews() {
		HeaderLayout header = (HeaderLayout)findViewById(R.id.my_club_header);
		header.setDefaultTitle("我的俱乐部", null);
		tabGroup = (RadioGroup)findViewById(R.id.my_club_tab_group);
		pager = (ViewPager)findViewById(R.id.my_club_pager);
		// The tab is checked before the listener is attached, so this first check does not move
		// the pager.
		tabGroup.check(R.id.my_joined_club);
		tabGroup.setOnCheckedChangeListener(this);
		
		// Clearing first stops a repeated initViews from adding duplicate fragments.
		fragments.clear();
		backView = findViewById(R.id.my_club_back);

	    this.indicatorView = findViewById(R.id.my_club_indicator);
	    FrameLayout.LayoutParams indicatorLayoutParams = (FrameLayout.LayoutParams)this.indicatorView.getLayoutParams();
	    // The indicator is half the screen wide minus 16 density-scaled pixels on each side. At
	    // 1080 pixels and density 3 that is 540 - 2 * 48 = 444.
	    this.indicatorMargin = (int)(16.0F * screenDensity);
	    this.halfScreenWidth = (this.screenWidth / 2);
	    indicatorLayoutParams.width = (this.halfScreenWidth - 2 * this.indicatorMargin);
	    
		initDataFrament();
	}

	protected void initListeners() {
		this.backView.setOnClickListener(new ClubBackClickListener(this));
	}	

	
	public void initDataFrament()
	  {
	    // The first list key matches the joined-club request used by IndividualCenter.
	    this.circleFragment = new CircleFragment(this.application, this, this);
	    this.circleFragment.setListKey("get_join_club_list");
	    this.circleFragment.setCampaignType(10);
	    this.fragments.add(circleFragment);
	    
	    // The same field is reused, so circleFragment ends up holding the followed-list fragment;
	    // both fragments stay in the fragments list.
	    this.circleFragment = new CircleFragment(this.application, this, this);
	    this.circleFragment.setListKey("get_follow_club_list");
	    this.circleFragment.setCampaignType(4);
	    this.fragments.add(circleFragment);
	    
	    ClubPagerAdapter pagerAdapter = new ClubPagerAdapter(this, getSupportFragmentManager(), this.fragments,this.tabGroup, R.id.my_joined_club, R.id.my_followed_club);
	    this.pager.setAdapter(pagerAdapter);
	    this.pager.setOnPageChangeListener(pagerAdapter);
	  }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==R.id.my_joined_club) {
			pager.setCurrentItem(0, true);
			return;
		}
		if (checkedId==R.id.my_followed_club) {
			pager.setCurrentItem(1, true);
			return;
		}
		if (checkedId==R.id.my_coached_club) {
			pager.setCurrentItem(2, true);
			return;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_joined_club);
		initViews();
		initListeners();
	}
}
