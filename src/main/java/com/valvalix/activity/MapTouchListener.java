package com.valvalix.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch hides the venue info popup; returning false lets the map still handle the event.
 */
class MapTouchListener implements View.OnTouchListener
{
	final MapVenueActivity activity;
	MapTouchListener(MapVenueActivity activity)
	{
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.infoView.setVisibility(View.GONE);
		return false;
	}
}
