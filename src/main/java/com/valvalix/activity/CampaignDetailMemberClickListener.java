/*
 * Opens ProfileActivity for whichever member avatar was tapped.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;

/**
 * A member's avatar in the campaign detail opens that member's profile (the view's tag is the uid).
 */
class CampaignDetailMemberClickListener implements View.OnClickListener {
	final CampaignDetailActivity activity;

	CampaignDetailMemberClickListener(CampaignDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProfileActivity.class);
		// The tag must be a String. Any other type throws ClassCastException, and a missing tag
		// sends a null uid.
		intent.putExtra("uid", (String) v.getTag());
		activity.startActivity(intent);
	}
}
