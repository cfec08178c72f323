/*
 * Receives the hobby dialog's confirm and remove events for IndividualCenter. Either way the hobby
 * rows are rebuilt before the favor is sent, so the request uses the recomputed bits.
 */
package com.valvalix.activity;

import com.valvalix.dialog.HobbyDialog$OnOkListener;

/**
 * A hobby confirmed (its settings are already in hobbyValues) or removed: the rows are rebuilt,
 * which recomputes favorBits, and the favor is sent.
 */
class HobbyDialogListener implements HobbyDialog$OnOkListener {
	final IndividualCenter activity;

	HobbyDialogListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int index) {
		activity.buildHobbyViews();
		activity.updateFavor();
	}

	@Override
	public void onRemove(int index) {
		// The entry is removed before rebuilding; reversing the order would send bits that still
		// include the removed hobby.
		activity.hobbyValues.remove(index);
		activity.buildHobbyViews();
		activity.updateFavor();
	}
}
