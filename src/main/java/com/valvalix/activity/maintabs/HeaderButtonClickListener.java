/*
 * Click handler that has the Service tab launch SelectCity through its launchActivity helper.
 */
package com.valvalix.activity.maintabs;

import android.view.View;

import com.valvalix.activity.SelectCity;

/**
 * A tap on the service tab's title opens the city picker.
 */
class HeaderButtonClickListener implements View.OnClickListener {
	final Service activity;

	HeaderButtonClickListener(Service activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchActivity(SelectCity.class);
	}
}
