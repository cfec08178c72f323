/*
 * On the UI thread, marks the version item as unread and sets hasNewVersion. When visible is true,
 * it also shows the update dialog unless the activity is finishing.
 */
package com.valvalix.activity;

class ShowUnreadRunnable implements Runnable
{
	final AboutVersionCallback owner;
	private final boolean visible;
	ShowUnreadRunnable(AboutVersionCallback owner, boolean visible)
	{
		this.owner = owner;
		this.visible = visible;
	}
	public void run()
	{
		if(visible)
		{
			if(!this.owner.activity.activity.isFinishing())
				this.owner.activity.updateDialog.show();
		}
		this.owner.activity.updateItemView.showNoRead();
		this.owner.activity.hasNewVersion = true;
	}
}
