/*
 * Runs UI updates for CircleDetailActivity on the handler's thread, chosen by the message code
 * that the activity's callbacks send.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CircleDetailHandler extends Handler {
	final CircleDetailActivity activity;

	CircleDetailHandler(CircleDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case CircleDetailActivity.UPDATE_USER_LIST:
			activity.showMembers();
			break;
		case CircleDetailActivity.UPDATE_JOIN_BTN:
			// The label follows campaign.isJoin, which the join and exit replies set before they
			// send this code.
			if (activity.campaign.isJoin) {
				activity.joinButton.setText("退出");
			} else {
				activity.joinButton.setText("参加");
			}
			break;
		case CircleDetailActivity.UPDATE_ALL:
			activity.refreshUi();
			break;
		case CircleDetailActivity.SHOW_USER_INFO:
			if (activity.owner != null) {
				activity.ownerText.setText(Html.fromHtml("<u>"+activity.owner.name+"</u>"));
			}
			break;
		case CircleDetailActivity.UPDATE_TALK_BTN:

			// With pendingCount 3 the chat label shows its text followed by (3); zero or less
			// shows the plain text.
			if (activity.pendingCount > 0) {
				activity.chatButton.setText("讨论(" + activity.pendingCount + ")");
			} else {
				activity.chatButton.setText("讨论");
			}

			break;
		case CircleDetailActivity.UPDATE_CANCEL:
			activity.onCancel();
		}
	}
}
