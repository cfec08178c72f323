/*
 * Flips the friend discovery screen between list and map display when the header's middle button
 * is pressed. It swaps which view is visible, refilters the people and sets the middle button's
 * icon for the new mode.
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

public class DiscoveryFriendActivity$OnMiddleImageButtonClickListener implements
		HeaderLayout.onMiddleImageButtonClickListener {
	final DiscoveryFriendActivity activity;

	public DiscoveryFriendActivity$OnMiddleImageButtonClickListener(
			DiscoveryFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.mapMode = !activity.mapMode;
		if (activity.mapMode) {
			activity.listView.setVisibility(View.GONE);
			activity.mapView.setVisibility(View.VISIBLE);
			// mapMode has already been flipped, so refreshList sends the filtered people to the
			// map overlay here, while the other branch runs with mapMode false and updates the
			// list adapter.
			activity.refreshList();
			activity.header.setMiddleImageButton(R.drawable.view_order);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.refreshList();
			activity.mapView.setVisibility(View.GONE);
			activity.header.setMiddleImageButton(R.drawable.location_color);
		}
	}
}
