/*
 * On a "result" reply, shows a success message, removes this picture's URL from the album's list
 * and posts message 2 to the activity; other replies are ignored.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

class AlbumPictureDeleteCallback extends NetworkAIDLServiceCallback.Stub {
	private final String pictureUrl;
	final AlbumActivity activity;

	AlbumPictureDeleteCallback(AlbumActivity albumActivity, String url) {
		activity = albumActivity;
		pictureUrl = url;
	}

	@Override
	public void onMessageReceive(final String serviceName, final byte[] data) {
		if ("result".equals(serviceName)) {
			activity.showMessage("删除图片成功");
			activity.imageUrls.remove(pictureUrl);
			activity.sendMessage(2);
		}

	}
}
