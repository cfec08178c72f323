/*
 * Keeps the guide screen's page indicator dots in step with the pager.
 */
package com.valvalix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvalix.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
	final GuideActivity activity;
	/**
	 * Set to 0 in the constructor and not changed by this listener.
	 */
	int currentPage;
	GuidePageChangeListener(GuideActivity activity)
	{
		this.activity = activity;
		this.currentPage = 0;
	}
	public void onPageScrollStateChanged(int arg0)
	{
	}
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	public void onPageSelected(int page)
	{
		for(int i = 0; i < this.activity.pageCount; i++)
		{
			View view = this.activity.indicatorLayout.getChildAt(i);
			// Every dot is first reset to unfocused, then only the dot at the selected index is
			// set to focused.
			view.setBackgroundResource(R.drawable.page_indicator_unfocused);
			if(i == page)
				view.setBackgroundResource(R.drawable.page_indicator_focused);
		}
	}
}
