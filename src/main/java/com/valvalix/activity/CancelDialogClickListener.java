/*
 * Dialog button handler that closes the group activity's name dialog without reading its input or
 * sending anything.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	final GroupsActivity activity;
	CancelDialogClickListener(GroupsActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.nameDialog.dismiss();
	}
}
