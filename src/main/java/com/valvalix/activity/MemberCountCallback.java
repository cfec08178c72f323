/*
 * Stores the reply's id value in activity.pendingCount and sends UPDATE_TALK_BTN. That handler
 * appends the count to the chat button label when it is above zero, so a count of 4 shows (4).
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class MemberCountCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleDetailActivity activity;

	MemberCountCallback(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onMessageReceive(String key, byte[] data) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		int count = result.id.a();
		activity.pendingCount = count;
		activity.sendMessage(CircleDetailActivity.UPDATE_TALK_BTN);
	}
}
