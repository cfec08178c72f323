/*
 * UI-thread step after a result reply: redraws the current members and ends the pull-to-refresh.
 */
package com.valvalix.activity;

class GroupInfoFailRunnable implements Runnable
{
	final GroupInfoCallback owner;
	GroupInfoFailRunnable(GroupInfoCallback owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		this.owner.activity.showMembers();
		this.owner.activity.refreshView.onRefreshComplete();
	}
}
