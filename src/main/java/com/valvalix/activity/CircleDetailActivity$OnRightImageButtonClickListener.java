/*
 * Handles a click on the detail header's right image button by opening the activity's menu popup
 * at the top-right of the header. The y offset is the status bar height, taken as the top of the
 * visible display frame, plus menuOffsetY minus 10 px.
 */
package com.valvalix.activity;

import android.graphics.Rect;
import android.view.Gravity;

import com.valvalix.view.HeaderLayout;

public class CircleDetailActivity$OnRightImageButtonClickListener implements
        HeaderLayout.onRightImageButtonClickListener {

    final CircleDetailActivity activity;
    
    public CircleDetailActivity$OnRightImageButtonClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Rect frame= new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        // Example: a status bar of 72 px and a menuOffsetY of 162 px (54 dp at density 3) give y =
        // 72 + 162 - 10 = 224.
        activity.menuPopup.showAtLocation(activity.header, Gravity.TOP | Gravity.RIGHT, 0, statusHeight + activity.menuOffsetY - 10);
    }
    
}
