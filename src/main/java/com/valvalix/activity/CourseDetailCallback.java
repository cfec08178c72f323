/*
 * Routes network replies for the course detail screen by their source string. Course data fills
 * the activity's CourseInfo, user data fills its owner People, and results end in UPDATE_CANCEL.
 * Each handled branch reports back through activity.sendMessage. Any other source shows a generic
 * error message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;

/**
 * Handles course, owner and result responses for the course detail screen.
 */
class CourseDetailCallback extends NetworkAIDLServiceCallback.Stub {
	
	final CourseDetailActivity activity;
	
	CourseDetailCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(String source, byte[] data) {
		if (source.equals("course_info")) {
			MsgProto.Course c = new MsgProto.Course();
			try {
				c.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// The CourseInfo is created only when none exists, taking its id from
			// activity.courseId; an existing one is reused and updated in place.
			if (activity.course == null) {
				activity.course = new CourseInfo();
				activity.course.id = activity.courseId;
			}
			// The user list is reset and serialized while still empty into userbytes, and only
			// then does fillCourse run.
			activity.course.userList = new ArrayList<>();
			activity.course.userbytes = SerializeUtils.serialize(activity.course.userList);
			activity.dataManager.fillCourse(c, activity.course);
			activity.sendMessage(CourseDetailActivity.UPDATE_ALL);
		} else if (source.equals("user_info")) {
			if (activity.owner == null) {
				activity.owner = new People();
			}
			// type is set to 1 on every owner reply, whether the People is new or reused, before
			// the bytes are merged into it.
			activity.owner.type = 1;
			activity.dataManager.mergePeople(data, activity.owner);
			activity.sendMessage(CourseDetailActivity.SHOW_USER_INFO);
		} else if (source.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// A nonzero ret dismisses loading, and only ret 1 also shows the server's info text.
			// UPDATE_CANCEL carries ret in every case; for example ret 2 hides loading silently
			// and sends UPDATE_CANCEL with 2.
			if (result.ret.a() != 0) {
				activity.dismissLoading();
				if (result.ret.a()==1) {
					activity.showMessage(result.info.a());
				} 
			}
			activity.sendMessage(CourseDetailActivity.UPDATE_CANCEL,result.ret.a());
		} else {
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
