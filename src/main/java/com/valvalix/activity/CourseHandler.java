/*
 * On UPDATE_LIST, gives the course adapter either the subset from filterCourses or the full
 * courses list, depending on activity.filtered.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class CourseHandler extends Handler {
	final CourseActivity activity;

	CourseHandler(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case CourseActivity.UPDATE_LIST:
			if (activity.filtered) {
				activity.adapter.setData(activity.filterCourses());
			} else {
				activity.adapter.setData(activity.courses);
			}
			break;
		}
	}
}
