/*
 * Keeps the favor text until the server answers "set_favor". On reply, it copies the activity's
 * favorBits and this text into the loaded People row and saves it. favorBits is read when the
 * reply arrives, not when the request was sent, so a later change before the reply is the value
 * stored.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "set_favor" from IndividualCenter: the bits and settings sent are kept in the local row.
 */
class FavorSaveCallback2 extends NetworkAIDLServiceCallback.Stub {
	final IndividualCenter activity;
	private final String extra;

	FavorSaveCallback2(IndividualCenter activity, String extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		// Without a loaded row the reply changes nothing locally and nothing is persisted.
		if (activity.people != null) {
			activity.people.favor = activity.favorBits;
			activity.people.ballsExtra = extra;
			activity.dataManager.persistEntity(activity.people);
		}
	}
}
