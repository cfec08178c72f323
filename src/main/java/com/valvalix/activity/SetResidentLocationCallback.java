/*
 * Saves the chosen resident location once any reply arrives. The reply bytes are not checked: a
 * success message is shown, and on the UI thread the captured coordinates go into the user entity.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

class SetResidentLocationCallback extends NetworkAIDLServiceCallback.Stub {
	final MeActivity activity;
	private final double longitude;
	private final double latitude;

	SetResidentLocationCallback(MeActivity aThis, double longi, double lat) {
		activity = aThis;
		longitude = longi;
		latitude = lat;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		activity.showMessage("设置常住地点成功");
		activity.runOnUiThread(() -> {
			// With no user loaded, the coordinates are dropped and nothing is saved.
			if (activity.user != null) {
				activity.user.longitude = longitude;
				activity.user.latitude = latitude;
				activity.dataManager.persistEntity(activity.user);
			}
		});
	}
}
