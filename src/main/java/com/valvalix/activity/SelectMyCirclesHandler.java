/*
 * Handler tied to one SelectMyCirclesActivity. Only the UPDATE_LIST what triggers refreshList.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UPDATE_LIST shows the current clubs on the UI thread.
 */
class SelectMyCirclesHandler extends Handler {
	final SelectMyCirclesActivity activity;

	SelectMyCirclesHandler(SelectMyCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what pass through unhandled.
		if (msg.what == SelectMyCirclesActivity.UPDATE_LIST)
			activity.refreshList();
	}
}
