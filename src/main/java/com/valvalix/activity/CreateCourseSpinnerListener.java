/*
 * Applies the theme for the chosen course type, swallowing the first selection event, which is
 * marked by activity.isFirstStep.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the selected course type, ignoring the first selection event.
 */
class CreateCourseSpinnerListener implements AdapterView.OnItemSelectedListener {

	final CreateCourseActivity activity;
	
	CreateCourseSpinnerListener(CreateCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		if (activity.isFirstStep) {
			// The flag is cleared here, so only one event is ever skipped.
			activity.isFirstStep = false;
			return;
		}
		// The last entry of typeAdapter never changes the theme; with 5 items, positions 0 to 3
		// call setThemeByType and position 4 does nothing.
		if (position != activity.typeAdapter.getItems().size() - 1) {
			activity.setThemeByType(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
