/*
 * Switches IndividualCenter into edit mode by setting its two mode flags, swapping the header
 * icons, hiding two sections and rebuilding the hobby rows.
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.R;

/**
 * The icon shown in normal mode: it enters edit mode, showing the remove and level controls of the
 * hobbies and hiding the coach and info sections (the reverse of exitEditMode).
 */
class ConfirmClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	ConfirmClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editing = true;
		activity.normalMode = false;
		// The tapped icon hides itself, and center_edit is shown in its place.
		v.setVisibility(View.GONE);
		activity.findViewById(R.id.center_edit).setVisibility(View.VISIBLE);
		activity.coachLayout.setVisibility(View.GONE);
		activity.editLayout.setVisibility(View.GONE);
		// This is called after editing is set, so the hobby rows are rebuilt in edit mode.
		activity.buildHobbyViews();
	}
}
