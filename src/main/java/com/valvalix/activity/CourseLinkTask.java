/*
 * Shows the more-people button and makes the user list clickable only when the list has more lines
 * than it shows. With showLine 2 and lineCount 3, the button appears.
 */
package com.valvalix.activity;

import android.view.View;

class CourseLinkTask implements Runnable {

	final CourseDetailActivity activity;

	CourseLinkTask(CourseDetailActivity courseDetailActivity) {
		activity = courseDetailActivity;
	}

	public void run() {
		if (activity.userListLayout.getShowLine() < activity.userListLayout.getLineCount()) {
			activity.peopleButton.setVisibility(View.VISIBLE);
			activity.userListLayout.setOnClickListener(activity);
		} else {
			activity.peopleButton.setVisibility(View.GONE);
			activity.userListLayout.setOnClickListener(null);
		}
	}
}
