package com.valvalix.activity.maintabs;

/**
 * Ends the pull-to-refresh animation on the contact list.
 */
class RefreshCompleteTask implements Runnable {
	RefreshCompleteTask(ContactActivity baseActivity) {
		contact = baseActivity;
	}

	public void run() {
		contact.listView.onRefreshComplete();
	}

	final ContactActivity contact;
}
