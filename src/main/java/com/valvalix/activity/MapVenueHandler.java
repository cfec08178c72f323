/*
 * Handler for the map venue screen: on UPDATE_LIST it creates the venue list if needed, appends
 * the nearby venues from the last reply and calls filter.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MapVenueHandler extends Handler
{
	final MapVenueActivity activity;
	MapVenueHandler(MapVenueActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case MapVenueActivity.UPDATE_LIST:
			if(activity.venues == null)
				activity.venues = new ArrayList();
			if(activity.nearbyVenues != null)
				activity.venues.addAll(activity.nearbyVenues);
			activity.filter();
			break;
		}
	}
}
