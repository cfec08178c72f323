/*
 * Spinner listener that maps the chosen index through the activity's positions array into its
 * position field.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class FieldSpinnerListener implements AdapterView.OnItemSelectedListener{

		final RegisterFieldActivity activity;

		FieldSpinnerListener(RegisterFieldActivity aThis) {
			activity = aThis;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// positions needs an entry for every spinner item; e.g. picking index 2 stores
			// positions[2].
			activity.position = activity.positions[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
