/*
 * Spinner listener that stores the selected index itself in the activity's amount field.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class FieldSelectedListener implements AdapterView.OnItemSelectedListener{
		final RegisterFieldActivity activity;

		FieldSelectedListener(RegisterFieldActivity aThis) {
			activity = aThis;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The raw position is stored, so the first item gives amount 0.
			activity.amount = position;
		}

		/**
		 * Clearing the selection keeps the last amount.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
