/*
 * Passes the tapped position to selectCategory and ignores the id, so the position alone picks the
 * category.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the category strip filters the venues by that category.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final BookGroundActivity activity;

	CategoryItemClickListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectCategory(position);
	}
}
