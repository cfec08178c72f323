/*
 * Handler for CircleFragment. UPDATE_LIST redraws the list from the adapter and then ends the list
 * view's refresh state; CANCEL_UPDATE_LIST only ends the refresh state.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class CircleFragmentHandler extends Handler {
	final CircleFragment fragment;

	CircleFragmentHandler(CircleFragment CircleFragment) {
		fragment = CircleFragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case CircleFragment.UPDATE_LIST:
			fragment.updateAdapter();
			fragment.listView.onRefreshComplete();
			break;
		case CircleFragment.CANCEL_UPDATE_LIST:
			fragment.listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
