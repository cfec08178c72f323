/*
 * Selection listener that applies a venue-based theme through setThemeFromVenue for the chosen
 * position.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class CircleCreateItemSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final CircleCreateActivity outerActivity;

	CircleCreateItemSelectedListener(CircleCreateActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The enabled flag swallows exactly one selection and then clears itself, so that callback
		// changes nothing.
		if (outerActivity.enabled) {
			outerActivity.enabled = false;
			return;
		}
		// The last position is never applied: with 5 venues, position 4 returns without a theme
		// change.
		if (position == (outerActivity.resourceManager.getVenueList().size() - 1)) {
			return;
		}
		outerActivity.setThemeFromVenue(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
