/*
 * Spinner listener for RegisterFieldActivity whose two callbacks are both empty, so selecting or
 * clearing an item leaves the activity's state as it is.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class EmptySelectionListener implements AdapterView.OnItemSelectedListener{
	final RegisterFieldActivity activity;

	EmptySelectionListener(RegisterFieldActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
