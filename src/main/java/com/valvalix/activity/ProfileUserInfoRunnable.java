/*
 * UI-thread task posted by ProfileResultCallback after a user_info reply, calling the profile
 * activity's refresh.
 */
package com.valvalix.activity;

class ProfileUserInfoRunnable implements Runnable {
	final ProfileResultCallback owner;

	ProfileUserInfoRunnable(ProfileResultCallback profileResultCallback) {
		owner = profileResultCallback;
	}

	@Override
	public void run() {
		owner.activity.refresh();
	}
}
