/*
 * Decodes a "picture_list" reply into a string list, replaces the album's image URL list with it
 * and posts message 1; other replies are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class AlbumPictureListCallback extends NetworkAIDLServiceCallback.Stub {
	final AlbumActivity activity;

	AlbumPictureListCallback(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	public void onMessageReceive(final String serviceName, final byte[] data) {
		if (serviceName.equals("picture_list")) {
			final MsgProto.StringList list = new MsgProto.StringList();
			try {
				list.mergeFrom(data);
				activity.imageUrls = list.text.a();
				// Posted only after a successful decode, so a malformed reply keeps the previous
				// list.
				activity.sendMessage(1);
			} catch (final InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
		}
	}
}
