/*
 * Confirm button of IndividualCenter's gender dialog. It sends the choice as an integer, writes it
 * into the local People row, saves the row, redraws the profile and closes the dialog, in that
 * order.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

import com.valvalix.proto.MsgProto;

/**
 * Sends the chosen gender (1 female, 0 male), keeps it in the local row and redraws the profile.
 */
class GenderOkListener implements DialogInterface.OnClickListener {
	final IndividualCenter activity;

	GenderOkListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean female = activity.genderDialog.isFemale();
		MsgProto.Int n = new MsgProto.Int();
		// isFemale true is sent as 1 and false as 0.
		n.n.set(female ? 1 : 0);
		// No reply callback is passed, so the row is saved and redrawn at once without waiting for
		// the server.
		activity.requestHelper.sendRequest("set_gender", n.toByteArray(), null);
		activity.people.gender = female;
		activity.dataManager.savePeople(activity.people);
		activity.refreshPeople();
		activity.genderDialog.dismiss();
	}
}
