/*
 * Handles the avatar upload reply. On ret 0 it dismisses loading, shows a message, maps both self
 * avatar URLs to the local avatar file and drops their memory cache entries. Another ret shows the
 * server's info text. Any uri other than result shows a generic message without dismissing
 * loading.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.urldrawable.URLDrawable;

/**
 * Handles the avatar upload result and refreshes the cached avatar images.
 */
class EditAvatarCallback extends NetworkAIDLServiceCallback.Stub {
	
	final EditAvatarActivity activity;
	
	EditAvatarCallback(EditAvatarActivity activity) {
		this.activity = activity;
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
				activity.showMessage("上传成功");
				// Both the large and the normal self avatar URL map to the same avatarFile, and
				// the mapping is done before the cache entries are removed.
				URLDrawable.mapUrl(activity.drawableManager.getSelfLargeAvatarUrl(), activity.avatarFile);
				URLDrawable.mapUrl(activity.drawableManager.getSelfAvatarUrl(), activity.avatarFile);
				URLDrawable.removeMemoryCacheByUrl(activity.drawableManager.getSelfLargeAvatarUrl());
				URLDrawable.removeMemoryCacheByUrl(activity.drawableManager.getSelfAvatarUrl());
			} else {
				activity.dismissLoading();
				activity.showMessage(r.info.a());
			}
		} else {
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
