/*
 * UI-thread step after a member is deleted: removes that member's view from the grid and scrolls
 * the profile back to the top.
 */
package com.valvalix.activity;

import android.view.View;

class RemoveMemberViewRunnable implements Runnable
{
	final DeleteMemberCallback owner;
	private final View view;
	RemoveMemberViewRunnable(DeleteMemberCallback owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}
	public void run()
	{
		owner.owner.activity.membersLayout.removeView(view);
		owner.owner.activity.refreshView.smoothScrollTo(0, 0);
	}
}
