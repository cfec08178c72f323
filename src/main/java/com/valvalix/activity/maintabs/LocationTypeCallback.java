/*
 * Callback created for each location-mode change; it holds the requested mode. Every reply is read
 * as a Result, regardless of its action. A ret of 0 stores the mode in currentUser.isManualLoc,
 * saves the user and confirms the mode; any other ret shows the server's info text and leaves the
 * flag unchanged.
 */
package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "update_loc_type": on success the manual-location flag is kept in the local user row.
 */
class LocationTypeCallback extends NetworkAIDLServiceCallback.Stub {
	final SettingActivity activity;
	private final boolean manual;

	LocationTypeCallback(SettingActivity activity, boolean manual) {
		this.activity = activity;
		this.manual = manual;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		MsgProto.Result r = new MsgProto.Result();
		try {
			r.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
			// An undecodable reply shows nothing and changes no state.
			return;
		}
		if (r.ret.a() == 0) {
			activity.currentUser.isManualLoc = manual;
			activity.dataManager.persistEntity(activity.currentUser);
			activity.showMessage(manual ? "设置手动定位成功" : "设置自动定位成功");
		} else {
			activity.showMessage(r.info.a());
		}
	}
}
