/*
 * Handler for the groups screen that rebinds the list view to the activity's adapter on
 * UPDATE_LIST and ignores other codes.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class GroupsHandler extends Handler
{
	final GroupsActivity activity;
	GroupsHandler(GroupsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case GroupsActivity.UPDATE_LIST:
			this.activity.listView.setAdapter(this.activity.adapter);
			break;
		}
	}
}
