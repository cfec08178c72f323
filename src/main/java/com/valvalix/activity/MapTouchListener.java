/*
 * Touch listener that hides a venue info panel on any touch and returns false so the map still
 * handles the event.
 */
package com.valvalix.activity;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener
{
	final View infoView;
	MapTouchListener(MapVenueActivity activity)
	{
		this.infoView = activity.infoView;
	}
	MapTouchListener(BookGroundActivity activity)
	{
		this.infoView = activity.venueInfoView;
	}
	public boolean onTouch(View v, MotionEvent event)
	{
		infoView.setVisibility(View.GONE);
		return false;
	}
}
