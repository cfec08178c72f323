/*
 * Handles the reply to a course delete request. A ret.a() of 0 shows a success message, sets the
 * course status to 1, persists the course and closes the detail screen. Any other value shows the
 * server's info text and leaves the course unchanged.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CourseDeleteCallback extends NetworkAIDLServiceCallback.Stub {
	final CourseDetailActivity activity;

	CourseDeleteCallback(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}

	@Override
	public void onMessageReceive(String action, byte[] value) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(value);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}

		if (result.ret.a() == 0) {
			activity.showMessage("删除课程成功");
			// 删除成功
			activity.course.status = 1;
			activity.dataManager.persistEntity(activity.course);
			activity.finish();
		} else {
			activity.showMessage(result.info.a());
		}
	}
}
