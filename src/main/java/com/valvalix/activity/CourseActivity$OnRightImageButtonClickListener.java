/*
 * Header right-button handler that opens the owning CourseActivity's category filter dialog; the
 * activity is given to the constructor.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class CourseActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {

	final CourseActivity activity;

	public CourseActivity$OnRightImageButtonClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.filterDialog.show();
	}
}
