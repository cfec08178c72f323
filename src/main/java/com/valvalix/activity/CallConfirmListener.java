/*
 * Closes GroundDetail's call dialog and hands the venue's phone number to the dialer.
 */
package com.valvalix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials the venue's phone from the ground detail's call dialog.
 */
class CallConfirmListener implements DialogInterface.OnClickListener {
	final GroundDetail activity;

	CallConfirmListener(GroundDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.callDialog.dismiss();
		// ACTION_DIAL only opens the dialer with the number filled in; the user still presses
		// call, so no call permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.venue.phone)));
	}
}
