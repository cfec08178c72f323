/*
 * Dispatches replies for the profile screen by action. add_result and delete_result parse a Result
 * and show the server text on failure. On success add_result sets the person's type to 0, and
 * delete_result sets it to 1; each then saves the person, broadcasts a contact change and
 * finishes. user_info merges the reply into the person, creating one of type 1 when none exists,
 * then broadcasts a change and refreshes the screen on the UI thread.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

class ProfileResultCallback extends NetworkAIDLServiceCallback.Stub {
	final ProfileActivity activity;
	ProfileResultCallback(ProfileActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onMessageReceive(String action, byte[] result) {
		if (action.equals("add_result")) {
			Result res = new Result();
			try {
				res.mergeFrom(result);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (res.ret.a() != 0) {
				activity.showMessage(res.info.a());
			} else {
				// With no person loaded, a successful add does nothing: no message, save,
				// broadcast or finish.
				if (activity.person != null) {
					activity.showMessage("添加联系人成功");
					activity.person.type = 0;
					activity.dataManager.persistEntity(activity.person);
					Intent broadcast = new Intent();
					broadcast.setAction("com.message");
					broadcast.putExtra("type", "contact_change");
					activity.localBroadcastManager
							.sendBroadcast(broadcast);
					// RESULT_OK marks a successful add; the delete branch returns RESULT_CANCELED.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		} else if (action.equals("delete_result")) {
			Result res = new Result();
			try {
				res.mergeFrom(result);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (res.ret.a() != 0) {
				activity.showMessage(res.info.a());
			} else {
				activity.showMessage("删除联系人成功");
				// Unlike the add branch, delete shows its message, broadcasts and finishes even
				// with no person loaded; only the save is skipped.
				if (activity.person != null) {
					activity.person.type = 1;
					activity.dataManager
							.persistEntity(activity.person);
				}
				activity.setResult(Activity.RESULT_CANCELED);
				Intent broadcast = new Intent();
				broadcast.setAction("com.message");
				broadcast
						.putExtra("type", "contact_change");
				activity.localBroadcastManager
						.sendBroadcast(broadcast);
				activity.finish();
			}
		} else if (action.equals("user_info")) {
			if (activity.person == null) {
				activity.person = new People();
				// A person first seen through user_info starts as type 1, the value add_result
				// later changes to 0.
				activity.person.type = 1;
			}
			activity.dataManager.mergePeople(result,
					activity.person);
			Intent broadcast = new Intent();
			broadcast.setAction("com.message");
			broadcast.putExtra("type", "contact_change");
			activity.localBroadcastManager
					.sendBroadcast(broadcast);
			// refresh runs after the merge and broadcast, so the screen reads the updated person.
			activity.activity.runOnUiThread(new ProfileUserInfoRunnable(this));
		}
	}
}
