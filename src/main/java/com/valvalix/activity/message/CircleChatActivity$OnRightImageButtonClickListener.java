/*
 * Opens CircleDetailActivity for the activity's current campaignId when the header's right image
 * button is tapped. FLAG_ACTIVITY_CLEAR_TOP reuses a detail screen already in the task and closes
 * the activities above it, rather than stacking another copy.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.valvalix.activity.CircleDetailActivity;
import com.valvalix.view.HeaderLayout;

public class CircleChatActivity$OnRightImageButtonClickListener implements
        HeaderLayout.onRightImageButtonClickListener {
    final CircleChatActivity activity;

    protected CircleChatActivity$OnRightImageButtonClickListener(CircleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(activity.activity, CircleDetailActivity.class);
        intent.putExtra("id", activity.campaignId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
