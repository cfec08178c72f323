/*
 * Click handler on GroundDetail's field rows. The tag must be a FieldInfo, or the cast throws. For
 * example, cost 80 and amount 3 give the toast "收费:80 数量:3".
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.entity.FieldInfo;

/**
 * Shows the cost and count of the tapped field; the row's tag holds its FieldInfo.
 */
class VenueFieldClickListener implements View.OnClickListener {
	final GroundDetail activity;

	VenueFieldClickListener(GroundDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FieldInfo field = (FieldInfo) v.getTag();
		activity.showToast("收费:" + field.cost + " 数量:" + field.amount);
	}
}
