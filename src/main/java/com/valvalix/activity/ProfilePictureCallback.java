/*
 * For picture_list replies, parses the string list into the profile activity's pictureUrls, then
 * posts PictureListRunnable to show the pictures on the UI thread; other actions are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto.StringList;
import com.valvalix.service.NetworkAIDLServiceCallback;

class ProfilePictureCallback extends NetworkAIDLServiceCallback.Stub {
	final ProfileActivity activity;
	ProfilePictureCallback(ProfileActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onMessageReceive(String action, byte[] result) {
		if (action.equals("picture_list")) {
			StringList stringList = new StringList();
			try {
				stringList.mergeFrom(result);
				activity.pictureUrls = stringList.text.a();
				// The post comes after pictureUrls is set and is skipped when parsing throws, so
				// no redraw happens then.
				activity.activity.runOnUiThread(new PictureListRunnable(this));
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
		}
	}
}
