/*
 * Settles a circle send once the service returns a "result". With ret 0 it stores the server id as
 * both the message id and lastMessageId, persists the message and marks it sent. Any other ret
 * shows the failure status and the server's info text. Either way it cancels the pending success
 * and failure runnables on the chat list and clears sending, which lets the poll task resume.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CircleSendResultCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleChatActivity activity;
	Message message;
	Runnable failRunnable;
	Runnable successRunnable;
	CircleSendResultCallback(CircleChatActivity chatActivity,Message message, Runnable success,Runnable failure) {
		this.activity = chatActivity;
		this.message = message;
		this.successRunnable = success;
		this.failRunnable = failure;	
	}

	@Override
	public void onMessageReceive(String key, byte[] data) {
		if (key.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (result.ret.a() == 0){
				this.message.id = result.id.a();
				this.activity.lastMessageId = message.id;
				
				EntityManager entityManager = this.activity.application
						.getEntityManagerFactory().createEntityManager();
				// Status 1000 saves the message; any other status updates it.
				if(this.message.getStatus() == 1000){
					entityManager.save(this.message);
				}else{
					entityManager.update(this.message);
				}
				entityManager.commit();
												
				this.message.isSend = true;
				// The redraw is requested through chatHandler rather than done directly inside
				// this callback.
				this.activity.chatHandler.sendEmptyMessage(CircleChatActivity.REFRESH);
			}else{
				this.message.status = "发送失败";
				this.message.showStatus = true;
				this.activity.chatHandler.sendEmptyMessage(CircleChatActivity.REFRESH);
				
				this.activity.showMessage(result.info.a());
			}
			this.activity.chatList.removeCallbacks(successRunnable);
			this.activity.chatList.removeCallbacks(this.failRunnable);
			this.activity.sending = false;
		}
	}
}
