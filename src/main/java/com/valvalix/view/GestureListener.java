/*
 * Gesture callbacks for HorizontalListView. Down and fling go to the list itself, and scrolling
 * adds the finger's travel to scrollPosition and asks for a layout. Taps and long presses are
 * mapped to a child and then to an adapter position.
 */
package com.valvalix.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls the horizontal list with the finger and turns taps and long presses on a child into
 * item clicks for its listeners.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView mListView;

	GestureListener(HorizontalListView listView) {
		this.mListView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return mListView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return mListView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (mListView) {
			// distanceX is positive when the finger moves left, which grows scrollPosition; the
			// list's lock is shared with AdapterDataObserver.
			mListView.scrollPosition += (int) distanceX;
		}
		mListView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int i = hitChild(e);
		if (i >= 0 && mListView.onItemClickListener != null) {
			// leftIndex is the adapter index just left of the first child, so with leftIndex 4 the
			// third child (i 2) is position 7.
			int position = mListView.leftIndex + 1 + i;
			mListView.onItemClickListener.onItemClick(mListView, mListView.getChildAt(i), position,
					mListView.adapter.getItemId(position));
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int i = hitChild(e);
		if (i >= 0 && mListView.onItemLongClickListener != null) {
			int position = mListView.leftIndex + 1 + i;
			// The listener's return value is ignored here.
			mListView.onItemLongClickListener.onItemLongClick(mListView, mListView.getChildAt(i), position,
					mListView.adapter.getItemId(position));
		}
	}

	/**
	 * Child hit rects are in the list's coordinates, like the event's. The first child containing
	 * the point wins, and -1 means none does.
	 */
	private int hitChild(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View child = mListView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}
}
