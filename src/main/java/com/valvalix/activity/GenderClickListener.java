/*
 * Confirm handler for the gender dialog: it sends set_gender with 1 for female and 0 otherwise,
 * passes the boolean to the callback, then closes the dialog.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

import com.valvalix.proto.MsgProto;

class GenderClickListener implements DialogInterface.OnClickListener
{
	final MeActivity activity;
	GenderClickListener(MeActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		MsgProto.Int n = new MsgProto.Int();
		final boolean gender = this.activity.genderDialog.isFemale();
		n.n.a(gender?1:0);
		this.activity.requestHelper.sendRequest("set_gender", n.toByteArray(), new GenderCallback(this, gender));
		this.activity.genderDialog.dismiss();
	}
}
