/*
 * Callback created for each age change; it holds the age that was sent. Any reply, whatever its
 * command, is taken as success.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "update_age" from MeActivity: the age sent is kept in the local user row and shown, on
 * the main thread where onResume reloads that row.
 */
class SetAgeCallback extends NetworkAIDLServiceCallback.Stub {
	final MeActivity activity;
	private final int age;

	SetAgeCallback(MeActivity activity, int age) {
		this.activity = activity;
		this.age = age;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		activity.showMessage("设置年龄成功");
		// Setting, saving and rebuilding run together here, so buildConfigItems already sees the
		// new age.
		activity.runOnUiThread(() -> {
			activity.user.age = age;
			activity.dataManager.persistEntity(activity.user);
			activity.buildConfigItems();
		});
	}
}
