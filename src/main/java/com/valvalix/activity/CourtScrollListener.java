/*
 * Mirrors the horizontal scroll of the court header onto timeScroll. The vertical offset is
 * dropped, so only x is kept in step.
 */
package com.valvalix.activity;

import com.valvalix.view.MyHorizontalScrollView;

/**
 * Keeps the time grid in step with the horizontally scrolled court header row.
 */
class CourtScrollListener implements MyHorizontalScrollView.OnScrollListener {
	final BookActivity activity;

	CourtScrollListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(int x, int y) {
		activity.timeScroll.scrollTo(x, 0);
	}
}
