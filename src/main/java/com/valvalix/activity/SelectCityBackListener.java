/*
 * Click handler that finishes the SelectCity activity passed to its constructor.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * Closes the city picker.
 */
class SelectCityBackListener implements View.OnClickListener {
	final SelectCity activity;

	SelectCityBackListener(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
