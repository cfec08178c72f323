package com.valvalix.activity;

/**
 * Stores the new gender and rebuilds the settings items on the UI thread, where onResume reloads
 * the user.
 */
class GenderRefreshRunnable implements Runnable
{
	final GenderCallback owner;
	GenderRefreshRunnable(GenderCallback owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		this.owner.owner.activity.user.gender = this.owner.gender;
		this.owner.owner.activity.dataManager.savePeople(this.owner.owner.activity.user);
		this.owner.owner.activity.buildConfigItems();
	}
}
