/*
 * Runs on the looper it is given and turns PROGRESS messages into updates of a progress
 * notification. arg1 carries a percentage: below 100 it redraws the bar in the notification's
 * custom view and reposts it, and at 100 it cancels the notification.
 */
package com.valvalix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvalix.R;

class DownloadProgressHandler extends Handler {
	private final NotificationManager notificationManager;
	private final Notification notification;

	DownloadProgressHandler(Looper mainLooper,
			NotificationManager notificationManager, Notification notification) {
		super(mainLooper);
		this.notificationManager = notificationManager;
		this.notification = notification;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case Utils.PROGRESS:
			if(msg.arg1 == 100){
				// Cancels id 0, which equals Utils.PROGRESS, the id the notification is posted
				// under.
				notificationManager.cancel(0); 
			}else{
				notification.contentView.setProgressBar(R.id.notify_progress, 100, msg.arg1, false);
				notificationManager.notify(Utils.PROGRESS, notification);
			}
			break;
		default:
			break;
		}
	}
}
