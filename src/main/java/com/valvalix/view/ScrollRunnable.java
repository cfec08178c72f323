package com.valvalix.view;

/**
 * Lays the horizontal list out again for the next step of a fling.
 */
class ScrollRunnable implements Runnable {
	final HorizontalListView mListView;

	ScrollRunnable(HorizontalListView listView) {
		this.mListView = listView;
	}

	@Override
	public void run() {
		mListView.requestLayout();
	}
}
