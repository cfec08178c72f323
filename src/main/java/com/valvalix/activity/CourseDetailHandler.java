/*
 * Runs UI updates for CourseDetailActivity, chosen by the message code that its callbacks send.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CourseDetailHandler extends Handler {

	final CourseDetailActivity activity;

	CourseDetailHandler(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case CourseDetailActivity.UPDATE_USER_LIST:
			activity.updateUserList();
			break;
		case CourseDetailActivity.UPDATE_JOIN_BTN: //加入课程
			// Every UPDATE_JOIN_BTN marks the course joined and persists it, including the ret-2
			// join reply. message.obj must be non-null, because toString is called on it.
			activity.course.isJoin=true;
			activity.dataManager.persistEntity(activity.course);
			activity.updateJoinButton();
			activity.showMessage(message.obj.toString());
			break;
		case CourseDetailActivity.UPDATE_ALL:
			activity.refreshCourseData();
			break;
		case CourseDetailActivity.SHOW_USER_INFO:
			if (activity.owner != null) {
				activity.ownerView.setText(Html.fromHtml("<u>" + activity.owner.name + "</u>"));
			}
			break;
		case CourseDetailActivity.UPDATE_CANCEL:
			// UPDATE_CANCEL only ends the refresh view's refresh state.
			activity.refreshView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
