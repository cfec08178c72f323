/*
 * Applies a new favourite ball type on any reply: it shows success and, on the UI thread, stores
 * favorType in the user and saves it; the reply bytes are not read.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

class SetFavorTypeCallback extends NetworkAIDLServiceCallback.Stub {
	final MeActivity activity;
	private final int favorType;

	SetFavorTypeCallback(MeActivity aThis, int type) {
		activity = aThis;
		favorType = type;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		activity.showMessage("设置爱好球类成功");
		activity.runOnUiThread(() -> {
			activity.user.favor = favorType;
			activity.dataManager.persistEntity(activity.user);
		});
	}
}
