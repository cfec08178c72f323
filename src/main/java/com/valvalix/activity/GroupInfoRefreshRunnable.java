/*
 * UI-thread step after fresh group info: reloads the member views and ends the pull-to-refresh.
 */
package com.valvalix.activity;

class GroupInfoRefreshRunnable implements Runnable
{
	final GroupInfoCallback owner;
	GroupInfoRefreshRunnable(GroupInfoCallback owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		this.owner.activity.loadMembers();
		this.owner.activity.refreshView.onRefreshComplete();
	}
}
