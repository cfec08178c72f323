/*
 * Scroll listener on the time grid that scrolls BookActivity's courtScroll to the same x. The y is
 * kept at 0, so only horizontal movement is mirrored.
 */
package com.valvalix.activity;

import com.valvalix.view.MyHorizontalScrollView;

/**
 * Keeps the court header row in step with the horizontally scrolled time grid.
 */
class TimeScrollListener implements MyHorizontalScrollView.OnScrollListener {
	final BookActivity activity;

	TimeScrollListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(int x, int y) {
		activity.courtScroll.scrollTo(x, 0);
	}
}
