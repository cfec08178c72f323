/*
 * Closes VenueDetailActivity's confirm dialog and hands the venue's phone number to the dialer.
 */
package com.valvalix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials the venue's phone from the confirm dialog.
 */
class CallPhoneConfirmListener implements DialogInterface.OnClickListener {
	final VenueDetailActivity activity;

	CallPhoneConfirmListener(VenueDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.dismiss();
		// ACTION_DIAL only fills in the number; the user places the call, so no call permission is
		// needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.venue.phone)));
	}
}
