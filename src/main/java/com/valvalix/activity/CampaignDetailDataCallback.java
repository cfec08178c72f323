/*
 * Receives network replies for the campaign detail screen and routes them by protocol name,
 * updating the outer activity's host, campaign and member list. Each branch decodes the bytes into
 * a proto message, writes changes through the activity's dataManager, and signals the UI with
 * sendMessage codes instead of touching views. The join branch broadcasts a local com.message
 * intent and calls requestMembers whatever the outcome, while the exit branch does so only on
 * success. Protocol names other than the five checked here are ignored.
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

class CampaignDetailDataCallback extends
		NetworkAIDLServiceCallback.Stub {
	final CampaignDetailActivity outerActivity;

	CampaignDetailDataCallback(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onMessageReceive(String protocol, byte[] bytes) {
		if (protocol.equals("user_info")) {
			// The host People is created on the first user_info reply with type 1; later replies
			// merge into that same object.
			if (outerActivity.host == null) {
				outerActivity.host = new People();
				outerActivity.host.type = 1;
			}
			outerActivity.dataManager.mergePeople(bytes, outerActivity.host);
			outerActivity.sendMessage(CampaignDetailActivity.SHOW_USER_INFO);
		} else if (protocol.equals("join_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(bytes);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// On a ret of 0 the campaign is marked joined with status 4, persisted, and the join
			// button redrawn; any other ret shows result.info instead.
			if (result.ret.a() == 0) {
				outerActivity.dismissLoading();
				outerActivity.campaign.isJoin = true;
				outerActivity.campaign.status = 4;
				outerActivity.dataManager.persistEntity(outerActivity.campaign);
				outerActivity.sendMessage(CampaignDetailActivity.UPDATE_JOIN_BTN);
			} else {
				outerActivity.dismissLoading();
				outerActivity.showMessage(result.info.a());
			}
			// Runs after either outcome, so com.message listeners hear join_activity and members
			// are re-requested even when the join was refused.
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "join_activity");
			outerActivity.localBroadcastManager.sendBroadcast(intent);
			outerActivity.requestMembers();
		} else if (protocol.equals("delete_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(bytes);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Success removes the local copy through deleteLocal before finish closes the screen;
			// failure keeps the screen open and shows result.info.
			if (result.ret.a() == 0) {
				outerActivity.dismissLoading();
				outerActivity.deleteLocal();
				outerActivity.finish();
			} else {
				outerActivity.dismissLoading();
				outerActivity.showMessage(result.info.a());
			}
		} else if (protocol.equals("user_list")) {
			MsgProto.UserList memberList = new MsgProto.UserList();
			try {
				// A parse failure here jumps to the catch before any EntityManager is created, so
				// nothing is left open on that path.
				memberList.mergeFrom(bytes);
				// The member list is replaced outright, so members absent from this reply
				// disappear locally; each one is mapped and saved with the one shared
				// EntityManager.
				outerActivity.campaign.userList = new ArrayList<People>();
				EntityManager entityManager = outerActivity.application
						.getEntityManagerFactory().createEntityManager();
				List<MsgProto.UserInfo> array = memberList.users.a();

				for (int i = 0; i < array.size(); i++) {
					MsgProto.UserInfo member = array.get(i);
					People people = outerActivity.dataManager.mapPeople(
							entityManager, member);
					outerActivity.campaign.userList.add(people);
					outerActivity.dataManager.saveEntity(entityManager, people);
				}
				// The list is serialized into userbytes before the campaign itself is saved, so
				// the saved campaign carries the new members.
				outerActivity.campaign.userbytes = SerializeUtils
						.serialize(outerActivity.campaign.userList);
				outerActivity.dataManager.saveEntity(entityManager,
						outerActivity.campaign);
				entityManager.close();
				outerActivity.sendMessage(CampaignDetailActivity.UPDATE_USER_LIST);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
		} else if (protocol.equals("exit_result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(bytes);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Leaving clears isJoin and sets disableJoin; only a non-owner's status drops to 0,
			// while an owner keeps the current status.
			if (result.ret.a() == 0) {
				outerActivity.campaign.isJoin = false;
				outerActivity.campaign.disableJoin = true;
				if (!outerActivity.isOwner) {
					outerActivity.campaign.status = 0;
				}
				outerActivity.dataManager.persistEntity(outerActivity.campaign);
				outerActivity.sendMessage(CampaignDetailActivity.UPDATE_JOIN_BTN);
				Intent intent = new Intent();
				intent.setAction("com.message");
				intent.putExtra("type", "exit_activity");
				outerActivity.localBroadcastManager.sendBroadcast(intent);
				outerActivity.requestMembers();
			} else {
				outerActivity.showMessage(result.info.a());
			}
		}
	}
}
