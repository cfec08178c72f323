/*
 * Calls the groups activity's updateList on the UI thread after a sync.
 */
package com.valvalix.activity;

class GroupListRunnable implements Runnable
{
	final GroupListCallback owner;
	GroupListRunnable(GroupListCallback owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		this.owner.activity.updateList();
	}
}
