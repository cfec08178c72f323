/*
 * Keeps the age that was sent, because the reply's data is never read: any reply is applied as a
 * success.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "update_age" from IndividualCenter: the age is kept in the local row and redrawn.
 */
class AgeUpdateCallback extends NetworkAIDLServiceCallback.Stub {
	final IndividualCenter activity;
	private final int age;

	AgeUpdateCallback(IndividualCenter activity, int age) {
		this.activity = activity;
		this.age = age;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		// Skipped when the profile row has not loaded; otherwise the row is saved and the redraw
		// runs through the handler.
		if (activity.people != null) {
			activity.people.age = age;
			activity.dataManager.persistEntity(activity.people);
			activity.sendMessage(IndividualCenter.UPDATE);
		}
	}
}
