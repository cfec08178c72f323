package com.valvalix.activity.maintabs;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {
	ContactHandler(ContactActivity baseActivity) {
		contact = baseActivity;
	}

	/**
	 * Message 0 means the contact list was saved, so the list is reloaded. Message 1 only stops
	 * the refresh spinner.
	 */
	public void handleMessage(Message msg) {
		switch( msg.what) {
		case ContactActivity.UPDATE_LIST:
			contact.updateList();
			contact.listView.onRefreshComplete();
			break;
		case ContactActivity.CANCEL_UPDATE_LIST:
			contact.listView.onRefreshComplete();
			break;
		}
	}

	final ContactActivity contact;
}
