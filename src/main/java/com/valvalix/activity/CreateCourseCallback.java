/*
 * Handles the create-course reply. Loading is dismissed first, a result with ret 0 closes the
 * screen, and any other result or source shows a message. For every reply, the next button is then
 * re-enabled by a CreateCourseEnableRunnable posted to it.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.proto.MsgProto;

/**
 * Handles the server result of creating a course.
 */
class CreateCourseCallback extends NetworkAIDLServiceCallback.Stub {
	
	final CreateCourseActivity activity;
	
	CreateCourseCallback(CreateCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		activity.dismissLoading();
		if (uri.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (result.ret.a()==0) {
				activity.finish();
			} else {
				activity.showMessage(result.info.a());
			}
		} else {
			activity.showMessage("不好意思，后台好像出问题了~");
		}
		// Posting to the button runs the re-enable on the UI thread, and it happens even after
		// finish() on success.
		activity.nextButton.post(new CreateCourseEnableRunnable(this));
	}

}
