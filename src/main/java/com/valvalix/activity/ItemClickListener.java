/*
 * Click listener for IndexHobbyActivity's placed hobbies that always opens the dialog in editable
 * form.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * A placed hobby (view id 100 + list position) opens its settings in the hobby dialog.
 */
class ItemClickListener implements View.OnClickListener {
	final IndexHobbyActivity activity;

	ItemClickListener(IndexHobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Id 102 gives list position 2; the true argument means the settings can always be changed
		// here.
		activity.hobbyDialog.showSelection(v.getId() - 100, true);
	}
}
