/*
 * Handles the reply to a join course request. A ret.a() of 0 marks the course joined, persists it
 * and sends UPDATE_JOIN_BTN with a fixed message. A value of 2 sends the same code with the
 * server's info text, and any other value sends nothing.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CourseJoinCallback extends NetworkAIDLServiceCallback.Stub {
	final CourseDetailActivity activity;

	CourseJoinCallback(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}

	public void onMessageReceive(String s, byte[] data) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		if (result.ret.a() == 0) {
			activity.course.isJoin = true;
			activity.dataManager.persistEntity(activity.course);
			activity.sendMessage(CourseDetailActivity.UPDATE_JOIN_BTN,"已经申请该课程");
		} else if (result.ret.a() == 2) {
			activity.sendMessage(CourseDetailActivity.UPDATE_JOIN_BTN, result.info.a());
		}
	}
}
