/*
 * Receives network service replies for actions on a circle's detail screen and routes each one by
 * its action string: owner info, join, delete, member list and exit. Each branch decodes the
 * payload, writes the outcome into the activity's campaign or owner and saves it through
 * dataManager. It then calls sendMessage so the activity's handler redraws the screen; no view is
 * touched here. Join and exit also broadcast a com.message intent locally and call requestMembers,
 * so the member list is fetched again. Any action string not matched here is ignored.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

class CircleActionCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleDetailActivity activity;

	CircleActionCallback(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onMessageReceive(String s, byte[] data) {
		
		if (s.equals("user_info")) {
			//记录群主信息
				if(activity.owner==null)
				{
					activity.owner=new People();
					activity.owner.type=1;
				}
			activity.dataManager.mergePeople(data,activity.owner);
			activity.sendMessage(CircleDetailActivity.SHOW_USER_INFO);

		} else if (s.equals("join_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// A ret.a() of 0 marks the campaign joined with status 5, and any other value only
			// shows the server's info text. The broadcast and requestMembers below run in both
			// cases.
			if (result.ret.a() == 0) {
				activity.dismissLoading();
				activity.campaign.isJoin = true;
				activity.campaign.status = 5;
				activity.dataManager.persistEntity(activity.campaign);
				activity.sendMessage(CircleDetailActivity.UPDATE_JOIN_BTN);

				activity.showMessage("您已成功加入圈子，该圈子将在通讯录列表显示");
			} else {
				activity.dismissLoading();
				activity.showMessage(result.info.a());
			}
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "join_circle");
			activity.localBroadcastManager.sendBroadcast(intent);
			activity.requestMembers();
			
		} else if (s.equals("delete_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();				
			}
			if (result.ret.a() == 0) {
				activity.dismissLoading();			
				activity.deleteLocal();
				activity.finish();
			} else {
				activity.dismissLoading();
				activity.showMessage(result.info.a());
			}

		} else if (s.equals("user_list")) {
			MsgProto.UserList result = new MsgProto.UserList();
			try {
				result.mergeFrom(data);
				// The member list is rebuilt from scratch. One EntityManager maps and saves every
				// member and is closed only after the campaign itself is saved.
				activity.campaign.userList = new ArrayList<People>();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				List<MsgProto.UserInfo> list = result.users.a();
				for (int i = 0; i < list.size(); i++) {
					MsgProto.UserInfo userInfo = list.get(i);
					People people = activity.dataManager.mapPeople(em, userInfo);
					activity.campaign.userList.add(people);
					activity.dataManager.saveEntity(em, people);

				}
				// The serialized copy of the member list goes into userbytes, so the saved
				// campaign carries its members.
				activity.campaign.userbytes = SerializeUtils.serialize(activity.campaign.userList);
				activity.dataManager.saveEntity(em,activity.campaign);
				em.close();
				activity.sendMessage(CircleDetailActivity.UPDATE_USER_LIST);
				return;
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();				
			}

		} else if (s.equals("exit_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			
			if (result.ret.a() == 0) {
				
				activity.campaign.isJoin = false;
				// Only a non-owner falls back to status 0; an owner who leaves keeps the current
				// status.
				if(!activity.isOwner)
				{
					activity.campaign.status=0;					
				}
				activity.dataManager.persistEntity(activity.campaign);
				activity.sendMessage(CircleDetailActivity.UPDATE_JOIN_BTN);
				Intent intent = new Intent();
				intent.setAction("com.message");
				intent.putExtra("type", "exit_circle");
				activity.localBroadcastManager.sendBroadcast(intent);					
				activity.requestMembers();
			} else {
				activity.showMessage(result.info.a());
			}
		}
		
	}
}
