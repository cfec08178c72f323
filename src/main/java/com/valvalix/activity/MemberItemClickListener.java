/*
 * Click listener for CircleDetailActivity's member items that opens ProfileActivity for the tapped
 * member.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile of the member whose uid is the tapped item's tag.
 */
class MemberItemClickListener implements View.OnClickListener {
	final CircleDetailActivity activity;

	MemberItemClickListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, ProfileActivity.class);
		// The tag must hold the member's uid as a String, or the cast fails.
		intent.putExtra("uid", (String) view.getTag());
		activity.startActivity(intent);
	}
}
