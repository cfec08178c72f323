/*
 * Moves the date strip's highlight to the tapped position and redraws the strip; no other booking
 * state is changed here.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped day of the date strip as the chosen one.
 */
class DateItemClickListener implements AdapterView.OnItemClickListener {
	final BookActivity activity;

	DateItemClickListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dayAdapter.setSelectedPosition(position);
		activity.dayAdapter.notifyDataSetChanged();
	}
}
