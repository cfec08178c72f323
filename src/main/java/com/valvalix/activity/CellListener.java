/*
 * Keeps BookActivity's title and confirm button in step with the number of selected cells.
 */
package com.valvalix.activity;

import com.valvalix.view.CellView;

/**
 * Shows how many court hours are chosen; booking needs at least one.
 */
class CellListener implements CellView.OnSelectListener {
	final BookActivity activity;

	CellListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectChanged(int count) {
		activity.titleText.setText("已选" + count + "个时段");
		// With count 0 confirm is disabled; with count 2 it is enabled.
		activity.confirmButton.setEnabled(count > 0);
	}
}
