/*
 * Opens the activity's menu popup when the header's right image button is tapped, pinned to the
 * header's top-right corner at a y offset equal to the status bar height (the top of the visible
 * display frame) plus popupOffset minus 10 pixels.
 */
package com.valvalix.activity;

import android.graphics.Rect;
import android.view.Gravity;

import com.valvalix.view.HeaderLayout;

/**
 * 弹出菜单
 * 
 */
public class CupDetailActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
	final CupDetailActivity activity;
	
	public CupDetailActivity$OnRightImageButtonClickListener(CupDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick() {
		Rect frame = new Rect();
		this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		activity.menuPopup.showAtLocation(activity.header, Gravity.TOP | Gravity.RIGHT, 0, statusBarHeight + activity.popupOffset - 10);
	}
}
