/*
 * Writes the chosen position into slot 2 of the dialog's shared selectedValues array. While that
 * array is null the selection is dropped, so no value is kept.
 */
package com.valvalix.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the third spinner's position for the sport on screen.
 */
class HobbyDialog$ThirdSpinnerListener implements AdapterView.OnItemSelectedListener {
	final HobbyDialog dialog;

	HobbyDialog$ThirdSpinnerListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.selectedValues != null) {
			dialog.selectedValues[2] = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
