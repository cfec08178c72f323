/*
 * Handler tied to one SelectOtherCirclesActivity. Only the UPDATE_LIST what triggers refreshList.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UPDATE_LIST shows the current clubs on the UI thread.
 */
class SelectOtherCirclesHandler extends Handler {
	final SelectOtherCirclesActivity activity;

	SelectOtherCirclesHandler(SelectOtherCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what pass through unhandled.
		if (msg.what == SelectOtherCirclesActivity.UPDATE_LIST)
			activity.refreshList();
	}
}
