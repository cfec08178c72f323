/*
 * Keeps the coordinates sent with "set_loc" until the reply arrives. It then reports success and
 * writes those coordinates into the loaded People row.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "set_loc" from IndividualCenter: the sent home location is kept in the local row.
 */
class LocationSaveCallback extends NetworkAIDLServiceCallback.Stub {
	final IndividualCenter activity;
	private final double longitude;
	private final double latitude;

	LocationSaveCallback(IndividualCenter activity, double longitude, double latitude) {
		this.activity = activity;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		// The message is shown on any reply, even when there is no row to update.
		activity.showMessage("设置常住地点成功");
		// With no loaded row only the message appears and nothing is persisted.
		if (activity.people != null) {
			activity.people.longitude = longitude;
			activity.people.latitude = latitude;
			activity.dataManager.persistEntity(activity.people);
		}
	}
}
