/*
 * Deferred end of a press on a list child: it sets the list's touch mode to -1, clears the pressed
 * look on the child and the list, then may run the click action.
 */
package com.valvalix.view;

import android.view.View;

class PressResetRunnable implements Runnable {
	private final View mChild;
	private final PerformClick mAction;
	final AbsListView mView;

	PressResetRunnable(AbsListView paramAbsListView, View paramView,
			PerformClick paramPerformClick) {
		this.mView = paramAbsListView;
		this.mChild = paramView;
		this.mAction = paramPerformClick;
	}

	public void run() {
		this.mView.mTouchMode = -1;
		this.mChild.setPressed(false);
		this.mView.setPressed(false);
		// The stored click action runs only while mDataChanged is false; otherwise the press ends
		// without a click.
		if (!this.mView.mDataChanged)
			this.mAction.run();
	}
}
