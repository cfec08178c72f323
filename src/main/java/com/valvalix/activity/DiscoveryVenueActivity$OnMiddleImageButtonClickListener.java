/*
 * Flips the venue discovery screen between list and map display when the header's middle button is
 * pressed, swapping the visible views and the middle button's icon. It then calls filter so the
 * current selection goes to whichever view is now active.
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

public class DiscoveryVenueActivity$OnMiddleImageButtonClickListener implements
		HeaderLayout.onMiddleImageButtonClickListener {
	final DiscoveryVenueActivity activity;

	public DiscoveryVenueActivity$OnMiddleImageButtonClickListener(DiscoveryVenueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.mapMode = !activity.mapMode;
		if (activity.mapMode) {
			activity.listView.setVisibility(View.GONE);
			activity.mapView.setVisibility(View.VISIBLE);
			activity.header.setMiddleImageButton(R.drawable.view_order);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.mapView.setVisibility(View.GONE);
			// Leaving map mode also hides the venue card that showVenueCard places at a screen
			// point.
			activity.venueCardView.setVisibility(View.GONE);
			activity.header.setMiddleImageButton(R.drawable.location_color);
		}
		activity.filter();
	}
}
