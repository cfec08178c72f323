/*
 * Handler tied to one SelectAllCirclesActivity. A message whose what equals UPDATE_LIST makes the
 * activity rebuild its list.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UPDATE_LIST shows the current clubs on the UI thread.
 */
class SelectAllCirclesHandler extends Handler {
	final SelectAllCirclesActivity activity;

	SelectAllCirclesHandler(SelectAllCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what is ignored.
		if (msg.what == SelectAllCirclesActivity.UPDATE_LIST)
			activity.refreshList();
	}
}
