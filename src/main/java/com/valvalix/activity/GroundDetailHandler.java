/*
 * Main-thread handler for GroundDetail that merges a fetched batch of comments into its list and
 * refreshes the count label; other message kinds are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * What 1 adds fetched comments and shows how many the venue has.
 */
class GroundDetailHandler extends Handler {
	final GroundDetail activity;

	GroundDetailHandler(GroundDetail activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == GroundDetail.UPDATE_MESSAGE_LIST) {
			// msg.obj must be a list of entity Messages; the batch is inserted before the existing
			// entries rather than appended.
			activity.messageList.addAll(0, (List<com.valvalix.entity.Message>) msg.obj);
			// The count is the whole list after merging, e.g. 5 shown plus 3 fetched gives
			// 球场评论(8).
			activity.talkText.setText("球场评论(" + activity.messageList.size() + ")");
		}
	}
}
