/*
 * Delayed start of a fast-scroller drag: if the list is still attached it begins the drag, places
 * the thumb from the initial touch and scrolls the list to match, and in every case it clears
 * mPendingDrag.
 */
package com.valvalix.view;

class ScrollerTickRunnable implements Runnable {
	final FastScroller mScroller;

	ScrollerTickRunnable(FastScroller paramFastScroller) {
		this.mScroller = paramFastScroller;
	}

	public void run() {
		if (this.mScroller.mList.mIsAttached) {
			this.mScroller.beginDrag();
			int i = this.mScroller.mList.getHeight();
			// Example: list height 1000, thumb height 100 and touch at 560 give 10 + 560 - 100 =
			// 470.
			int j = 10 + (int) this.mScroller.mInitialTouchY - this.mScroller.mThumbHeight;
			// keep the thumb inside the list
			if (j < 0)
				j = 0;
			else if (j + this.mScroller.mThumbHeight > i)
				j = i - this.mScroller.mThumbHeight;
			this.mScroller.mThumbY = j;
			// Fraction of the thumb's travel range; 470 / (1000 - 100) is about 0.52.
			this.mScroller.scrollToFraction((float) this.mScroller.mThumbY
					/ (i - this.mScroller.mThumbHeight));
		}
		this.mScroller.mPendingDrag = false;
	}
}
