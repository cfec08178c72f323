/*
 * Listens for local "com.message" broadcasts for one CircleChatActivity. When the "type" extra is
 * "service", it marks this campaign as the current chat, clears its notification and asks the
 * activity to fetch messages through prepareRecorder.
 */
package com.valvalix.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CircleChatActivity$MyBroadcastReceiver extends BroadcastReceiver {
    final CircleChatActivity activity;

    public CircleChatActivity$MyBroadcastReceiver(CircleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("service".equals(type)) {
            activity.application.setCurChatAid(activity.campaignId);
            // Cancels only when the pending notification belongs to this campaign, so alerts for
            // other chats stay visible.
            if (activity.application.getNotifyAid() == activity.campaignId) {
                activity.notificationManager.cancel(activity.application
                        .getNotifyId());
            }

            activity.prepareRecorder();
        }
    }
}
