/*
 * Opens the course menu popup when the header's right image button is clicked, anchored at the top
 * right below the status bar and header.
 */
package com.valvalix.activity;

import android.graphics.Rect;
import android.view.Gravity;

import com.valvalix.view.HeaderLayout;

public class CourseDetailActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {

	final CourseDetailActivity activity;

	public CourseDetailActivity$OnRightImageButtonClickListener(
			CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the status bar height; for example, 50 plus a
		// popupOffsetY of 108 minus 10 gives a y offset of 148.
		int titleBarHeight = frame.top;
		activity.menuPopup.showAtLocation(activity.headerLayout,
				Gravity.TOP | Gravity.RIGHT, 0, titleBarHeight
						+ activity.popupOffsetY - 10);
	}
}
