/*
 * onConfirm only rebuilds the rows and sends the favor. onRemove first drops the hobby at index
 * from selectedHobbies, so both the rebuilt rows and the sent favor leave it out.
 */
package com.valvalix.activity;

import com.valvalix.dialog.HobbyDialog$OnOkListener;

/**
 * A ball confirmed (its settings are already in selectedHobbies) or removed in the hobby dialog:
 * the rows are rebuilt and the new favor is sent.
 */
class DialogResultListener implements HobbyDialog$OnOkListener {
	final IndexHobbyActivity activity;

	DialogResultListener(IndexHobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int index) {
		activity.rebuildHobbyViews();
		activity.updateFavor();
	}

	@Override
	public void onRemove(int index) {
		activity.selectedHobbies.remove(index);
		activity.rebuildHobbyViews();
		activity.updateFavor();
	}
}
