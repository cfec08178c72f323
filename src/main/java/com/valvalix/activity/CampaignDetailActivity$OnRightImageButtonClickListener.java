/*
 * Opens the campaign's popup menu when the header's right image button is clicked, anchored
 * top-right just under the header.
 */
package com.valvalix.activity;

import android.graphics.Rect;
import android.view.Gravity;

import com.valvalix.view.HeaderLayout;

public class CampaignDetailActivity$OnRightImageButtonClickListener
        implements
        HeaderLayout.onRightImageButtonClickListener {
    final CampaignDetailActivity activity;
    
    public CampaignDetailActivity$OnRightImageButtonClickListener(
            CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick()
    {
        Rect frame = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame equals the status bar height. The popup's y is that
        // height plus the 54 dp header offset minus 10 px; for example, at density 3, 72 + 162 -
        // 10 = 234.
        int statusBarHeight = frame.top;
        activity.menuPopupWindow.showAtLocation(activity.headerLayout, Gravity.TOP | Gravity.RIGHT, 0, 
                statusBarHeight + activity.menuYOffset - 10);
    }
}
