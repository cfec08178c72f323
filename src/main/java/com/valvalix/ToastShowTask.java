/*
 * Carries an activity and a message so a short toast can be queued as a Runnable and shown on
 * whichever thread runs it.
 */
package com.valvalix;

import android.widget.Toast;

/** Shows a short toast on the UI thread for BaseActivity.showToast/showMessage. */
class ToastShowTask implements Runnable {
	final BaseActivity activity;
	final String message;

	ToastShowTask(BaseActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
