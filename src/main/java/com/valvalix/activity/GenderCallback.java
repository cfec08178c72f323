/*
 * Reply handler for set_gender: whatever the action or payload, it schedules GenderRefreshRunnable
 * on the UI thread to apply the chosen gender.
 */
package com.valvalix.activity;

import com.valvalix.service.NetworkAIDLServiceCallback;

class GenderCallback extends NetworkAIDLServiceCallback.Stub
{
	final GenderClickListener owner;
	final boolean gender;
	GenderCallback(GenderClickListener owner, boolean gender)
	{
		this.owner = owner;
		this.gender = gender;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		this.owner.activity.activity.runOnUiThread(new GenderRefreshRunnable(this));
	}
}
