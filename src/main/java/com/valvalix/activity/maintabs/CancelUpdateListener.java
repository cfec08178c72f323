package com.valvalix.activity.maintabs;

import android.content.DialogInterface;

class CancelUpdateListener implements
		android.content.DialogInterface.OnClickListener {
	final MainTabActivity activity;

	CancelUpdateListener(MainTabActivity baseActivity) {
		activity = baseActivity;
	}

	/**
	 * Declining closes the prompt only, and nothing else changes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
	}
}
