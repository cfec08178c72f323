/*
 * Handler for the group profile screen; message code 1 ends the pull-to-refresh and every other
 * code is ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class GroupProfileHandler extends Handler
{
	final GroupProfileActivity activity;
	GroupProfileHandler(GroupProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			activity.refreshView.onRefreshComplete();
			break;
		default:
		}
	}
}
