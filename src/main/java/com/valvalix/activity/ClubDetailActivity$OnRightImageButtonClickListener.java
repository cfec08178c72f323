/*
 * Header right-button handler that opens the club detail screen's menu popup just below the
 * visible window top, shifted down by the activity's menuOffset.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class ClubDetailActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final ClubDetailActivity activity;

	public ClubDetailActivity$OnRightImageButtonClickListener(
			ClubDetailActivity clubdetailactivity) {
		super();
		activity = clubdetailactivity;
	}

	@Override
	public void onClick() {
		android.graphics.Rect rect = new android.graphics.Rect();
		ClubDetailActivity clubdetailactivity = activity;
		clubdetailactivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		// The y position is the visible frame's top plus menuOffset minus 10 px; for example, top
		// 50 and offset 120 give 160.
		activity.menuPopup.showAtLocation(activity.header, 53, 0, (top + activity.menuOffset) - 10);
	}
}
