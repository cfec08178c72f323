package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

/**
 * Code 1 marks the course joined, saves it and shows the text passed in obj.
 */
class CourseDetailHandler extends Handler {

	final CourseDetailActivity activity;

	CourseDetailHandler(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.updateUserList();
			break;
		case 1: //加入课程
			activity.course.isJoin=true;
			activity.dataManager.persistEntity(activity.course);
			activity.updateJoinButton();
			// obj must be set by the sender, or toString throws.
			activity.showMessage(message.obj.toString());
			break;
		case 2:
			activity.refreshCourseData();
			break;
		case 3:
			if (activity.owner != null) {
				activity.ownerView.setText(Html.fromHtml("<u>" + activity.owner.name + "</u>"));
			}
			break;
		case 5:
			activity.refreshView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
