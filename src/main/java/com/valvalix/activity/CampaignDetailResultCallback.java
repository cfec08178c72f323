/*
 * Network callback that decodes every reply as a Result regardless of the protocol name and asks
 * the detail activity to redraw its field only when ret is 0. A parse failure is printed and sends
 * nothing, and a non-zero ret is dropped without any message to the user.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CampaignDetailResultCallback extends
		NetworkAIDLServiceCallback.Stub {
	final CampaignDetailActivity outerActivity;

	CampaignDetailResultCallback(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onMessageReceive(String protocol, byte[] bytes) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(bytes);
			if (result.ret.a() == 0) {
				outerActivity.sendMessage(CampaignDetailActivity.UPDATE_FIELD);
			}
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
