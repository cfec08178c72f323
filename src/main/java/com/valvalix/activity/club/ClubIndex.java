/*
 * Hosts a two-page club screen: a ViewPager of MyClubFragment instances driven by a RadioGroup of
 * tabs. Tab clicks move the pager through onCheckedChanged. Pager swipes are reported to
 * ClubPagerAdapter, which also receives the tab group and tab ids. onCreate must call initViews
 * before initListeners, because the switch button is looked up in initViews.
 */
package com.valvalix.activity.club;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class ClubIndex extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private List<MyClubFragment> fragments = new ArrayList<MyClubFragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclub);
		initViews();
		initListeners();
	}

	

	View switchButton;

	protected void initViews() {
		((HeaderLayout) this.findViewById(R.id.header_layout))
				.setDefaultTitle("创建/加入俱乐部", null);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.main_vPager);
		// The initial tab is checked before the listener is attached, so this first check does not
		// move the pager.
		tabGroup.check(R.id.tab_rb_0);
		tabGroup.setOnCheckedChangeListener(this);
		fragments.clear();

		switchButton = findViewById(R.id.switch_button);

		indicatorView = findViewById(R.id.indicator);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorView
				.getLayoutParams();
		// The indicator spans half the screen minus a 16dp margin on each side. For example, with
		// a width of 1080px and a density of 3, the margin is 48, the slot is 540, and the width
		// is 444px.
		indicatorMargin = (int) (16f * screenDensity);
		indicatorWidth = screenWidth / 2;

		params.width = indicatorWidth - indicatorMargin * 2;
		
		initDataFrament();
	}

	View indicatorView;
	int indicatorMargin;
	int indicatorWidth;

	protected void initListeners() {
		switchButton.setOnClickListener(new SwitchClickListener(this));
	}



	/**
	 * Page order is the order of insertion. Page 0 is "fragment3", which requests the ranking, and
	 * page 1 is "fragment2", which reads locally held clubs. These pages pair with tab_rb_1 and
	 * tab_rb_2 here and in onCheckedChanged.
	 */
	public void initDataFrament() {
		MyClubFragment frag3 = new MyClubFragment(application, this);
		Bundle bundle3 = new Bundle();
		bundle3.putString("fragmentType", "fragment3");
		frag3.setArguments(bundle3);
		fragments.add(frag3);
		
		MyClubFragment frag2 = new MyClubFragment(application, this);
		Bundle bundle2 = new Bundle();
		bundle2.putString("fragmentType", "fragment2");
		frag2.setArguments(bundle2);
		fragments.add(frag2);

		ClubPagerAdapter adapter = new ClubPagerAdapter(this,
				getSupportFragmentManager(), fragments, tabGroup, R.id.tab_rb_1, R.id.tab_rb_2);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab_rb_1) {
			viewPager.setCurrentItem(0, true);
		} else if (checkedId == R.id.tab_rb_2) {
			viewPager.setCurrentItem(1, true);
		}
	}


}
