/*
 * Receives local broadcasts for its course detail screen and asks that screen to re-request course
 * info when the "type" extra is "login" or "update_course".
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CourseDetailActivity$MyBroadcastReceiver extends BroadcastReceiver {

	final CourseDetailActivity activity;

	public CourseDetailActivity$MyBroadcastReceiver(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other type, including "delete_course", is ignored here.
		String type = intent.getStringExtra("type");
		if (type.equals("login")) {
			activity.requestCourseInfo();
		} else if (type.equals("update_course")) {
			activity.requestCourseInfo();
		}
	}
}
