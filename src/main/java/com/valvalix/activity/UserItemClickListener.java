/*
 * Click handler on user rows of the course detail page. It opens ProfileActivity with the extra
 * "uid" taken from the tapped view's tag; a non-String tag makes the cast throw.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile of a reserved user; the row's tag holds the uid.
 */
class UserItemClickListener implements View.OnClickListener {
	final CourseDetailActivity activity;

	UserItemClickListener(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProfileActivity.class);
		intent.putExtra("uid", (String) v.getTag());
		activity.startActivity(intent);
	}
}
