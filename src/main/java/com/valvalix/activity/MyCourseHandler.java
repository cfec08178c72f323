package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

 /**
  * Main-thread handler for the course screen: what 0 refreshes the list, and what 1 is accepted
  * but does nothing.
  */
 class MyCourseHandler extends Handler {
	final MyCourseActivity activity;
	MyCourseHandler(MyCourseActivity aThis) {
		activity = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.setEntities(activity.courses);
			break;
		case 1:
			break;
		}
	}
}
