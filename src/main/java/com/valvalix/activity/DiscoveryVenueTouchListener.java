/*
 * Touch listener that hides the venue card on every touch event and returns false, so the event is
 * not consumed and the view still handles it.
 */
package com.valvalix.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the venue card on any touch.
 */
class DiscoveryVenueTouchListener implements View.OnTouchListener {

	final DiscoveryVenueActivity activity;
	
	DiscoveryVenueTouchListener(DiscoveryVenueActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		activity.venueCardView.setVisibility(View.GONE);
		return false;
	}
}
