/*
 * Opens the activity's menu popup when the header's right image button is tapped. The popup is
 * anchored top-right, and its y position is the top of the window's visible frame, plus the
 * activity's menuYOffset, minus 10 pixels.
 */
package com.valvalix.activity;

import android.graphics.Rect;
import android.view.Gravity;

import com.valvalix.view.HeaderLayout;

public class VsDetailActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final VsDetailActivity activity;

	public VsDetailActivity$OnRightImageButtonClickListener(VsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame's top is the height the status bar takes from the window, so the menu
		// drops below the header whether or not the status bar shows.
		int top = rect.top;
		activity.menuPopup.showAtLocation(activity.headerLayout, Gravity.TOP | Gravity.RIGHT, 0,
				top + activity.menuYOffset - 10);
	}
}
