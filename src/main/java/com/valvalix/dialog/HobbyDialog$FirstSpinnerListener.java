/*
 * Writes the chosen position into slot 0 of the dialog's shared selectedValues array. While that
 * array is null the selection is dropped, so no value is kept.
 */
package com.valvalix.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the first spinner's position for the sport on screen.
 */
class HobbyDialog$FirstSpinnerListener implements AdapterView.OnItemSelectedListener {
	final HobbyDialog dialog;

	HobbyDialog$FirstSpinnerListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.selectedValues != null) {
			dialog.selectedValues[0] = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
