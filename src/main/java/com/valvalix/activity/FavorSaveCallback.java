/*
 * Reads the "set_favor" reply as a Result. A nonzero ret shows its info; ret 0 copies favorBits
 * and the extra string given at construction into the user and saves them. A reply that fails to
 * parse is dropped without a message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "set_favor" from IndexHobbyActivity: on success the bits and settings sent are kept in
 * the local user row.
 */
class FavorSaveCallback extends NetworkAIDLServiceCallback.Stub {
	final IndexHobbyActivity activity;
	/**
	 * The settings string that went with the request, kept so that the saved value matches what
	 * was sent.
	 */
	private final String extra;

	FavorSaveCallback(IndexHobbyActivity activity, String extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		MsgProto.Result r = new MsgProto.Result();
		try {
			r.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
			return;
		}
		if (r.ret.a() != 0) {
			activity.showMessage(r.info.a());
		} else if (activity.user != null) {
			// Nothing is saved when there is no local user.
			activity.user.favor = activity.favorBits;
			activity.user.ballsExtra = extra;
			activity.dataManager.savePeople(activity.user);
		}
	}
}
