/*
 * Opens ProfileActivity for the current chat peer from the header's right button;
 * FLAG_ACTIVITY_CLEAR_TOP brings an existing profile screen in the task forward and clears the
 * screens above it.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.valvalix.activity.ProfileActivity;
import com.valvalix.view.HeaderLayout;

public class ChatActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
    final ChatActivity chatActivity;

    protected ChatActivity$OnRightImageButtonClickListener(ChatActivity chatactivity) {
        chatActivity = chatactivity;
    }

    @Override
    public void onClick() {
        Intent i = new Intent(chatActivity.activity, ProfileActivity.class);
        i.putExtra("uid", chatActivity.peer.uid);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatActivity.startActivity(i);
    }
}
