/*
 * Handles a user_list reply for a course. Each user is converted with parsePeople into a fresh
 * userList, which is serialized into userbytes before the course is persisted and UPDATE_USER_LIST
 * is sent. Other actions are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

class CourseUserListCallback extends NetworkAIDLServiceCallback.Stub {

	final CourseDetailActivity activity;

	CourseUserListCallback(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}
	
	
	@Override
	public void onMessageReceive(String s, byte[] data) {
		if (s.equals("user_list")) {
			MsgProto.UserList result = new MsgProto.UserList();
			try {
				result.mergeFrom(data);
				activity.course.userList = new ArrayList<People>();
				List<MsgProto.UserInfo> list = result.users.a();
				for (int i = 0; i < list.size(); i++) {
					MsgProto.UserInfo userInfo = list.get(i);
					// Members here are built without an EntityManager and are not saved one by
					// one; only the course is persisted.
					People people = activity.dataManager.parsePeople(userInfo);
					activity.course.userList.add(people);
				}
				activity.course.userbytes = SerializeUtils.serialize(activity.course.userList);
				activity.dataManager.persistEntity(activity.course);			
				
				activity.sendMessage(CourseDetailActivity.UPDATE_USER_LIST);
				return;
			} catch (InvalidProtocolBufferMicroException e) {
				// On a parse error no message is sent, so the list on screen stays as it was.
				e.printStackTrace();
				
			}

		} 
	}

}
