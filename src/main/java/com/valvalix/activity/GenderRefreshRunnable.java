package com.valvalix.activity;

/**
 * Rebuilds the settings items on the UI thread.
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
		this.owner.owner.activity.buildConfigItems();
	}
}
