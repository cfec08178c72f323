/*
 * Shows the first-run guide pages in a swipeable pager with a row of dot indicators, one per page,
 * and hands page changes to GuidePageChangeListener.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.GuideAdapter;
import com.valvalix.view.ScrollViewPager;

public class GuideActivity extends BaseActivity {
	
	private ScrollViewPager viewPager;
	LinearLayout indicatorLayout;
	int pageCount;

	protected void initViews() {
		// Clears the "first" flag as soon as the guide is built, before any page is seen.
		preferences.edit().putBoolean("first", false).commit();
		viewPager =(ScrollViewPager) findViewById(R.id.scrollviewpager);
		viewPager.setEnableTouchScroll(true);
		
		GuideAdapter adapter = new GuideAdapter(this);
		viewPager.setAdapter(adapter);
		
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_guide_indicator);
		
		float density = getResources().getDisplayMetrics().density; 
		pageCount = viewPager.getAdapter().getCount();
		View indicator;
		LinearLayout.LayoutParams lp;
		for(int i=0;i<pageCount;i++){
			indicator = new View(this);
			// The view is added before its layout params are read because addView gives it
			// LinearLayout params, which the cast below needs.
			indicatorLayout.addView(indicator);
			lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
			// Dots are 15dp square with 5dp side margins; at density 2 that is 30px with 10px
			// margins. The first dot starts focused.
			lp.height = lp.width = (int) (15 * density);
			lp.leftMargin = lp.rightMargin = (int) (5 * density);
			indicator.setBackgroundResource(R.drawable.page_indicator);
			if(i==0){
				indicator.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			indicator.setLayoutParams(lp);
		}
	}

	protected void initListeners() {
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initViews();
		initListeners();
		
	}

}
