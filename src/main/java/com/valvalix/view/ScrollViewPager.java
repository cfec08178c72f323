/*
 * ViewPager whose swiping can be turned off: while mEnableTouchScroll is false it neither
 * intercepts nor handles touches, so the pager stays on its current page.
 */
package com.valvalix.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {
	private boolean mEnableTouchScroll = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mEnableTouchScroll) {
			// IllegalArgumentException and any other exception from the superclass are caught and
			// treated as not intercepting.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
			} catch (Exception err) {
			}
			return false;
		}
		// With paging off it does not intercept, so children still receive their touches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableTouchScroll)
			return super.onTouchEvent(ev);
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Sets the adapter, then moves to item without a smooth scroll.
	 */
	public void setAdapter(PagerAdapter adapter, int item) {
		super.setAdapter(adapter);
		setCurrentItem(item, false);
	}

	public void setEnableTouchScroll(boolean enable) {
		this.mEnableTouchScroll = enable;
	}
}
