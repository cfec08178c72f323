/*
 * Handles the change-signature reply. On ret 0 it puts the captured sign on activity.people,
 * writes it with a fresh EntityManager and finishes the screen. Another ret shows the server's
 * info text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Handles the result of changing the signature and stores it on success.
 */
class EditSignCallback extends NetworkAIDLServiceCallback.Stub {
	
	final EditSignActivity activity;
	
	/**
	 * Set in the constructor and read only on success, so the reply stores the value given when
	 * the callback was built.
	 */
	String sign;
	
	public EditSignCallback(EditSignActivity activity, String sign) {
		this.activity = activity;
		this.sign = sign;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		if (uri.equals("result")) {
			MsgProto.Result r = new MsgProto.Result();
			try {
				r.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (r.ret.a() == 0) {
				activity.dismissLoading();
				activity.showMessage("改变签名成功");
				activity.people.sign = sign;
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				// A status of exactly 1000 saves the People, while any other status updates it.
				// The manager is closed before finish() runs.
				if (activity.people.getStatus() != 1000) {
					em.update(activity.people);
				} else {
					em.save(activity.people);
				}
				em.close();
				activity.finish();
			} else {
				activity.dismissLoading();
				activity.showMessage(r.info.a());
			}
		} else {
			// Loading stays shown here, since only the result branches dismiss it.
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
