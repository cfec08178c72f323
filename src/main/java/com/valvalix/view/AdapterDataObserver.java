/*
 * Adapter observer for HorizontalListView that flags changed data for the next layout, or hands
 * invalidation to the list's refresh.
 */
package com.valvalix.view;

import android.database.DataSetObserver;

/**
 * Rebuilds the horizontal list when its adapter's data change or become invalid.
 */
class AdapterDataObserver extends DataSetObserver {
	final HorizontalListView mListView;

	AdapterDataObserver(HorizontalListView listView) {
		this.mListView = listView;
	}

	@Override
	public void onChanged() {
		// Locked on the list, which is the same lock the gesture code takes for scrollPosition.
		synchronized (mListView) {
			mListView.dataChanged = true;
		}
		// Asks for a redraw and a new layout so the flag is acted on.
		mListView.invalidate();
		mListView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		mListView.refresh();
	}
}
