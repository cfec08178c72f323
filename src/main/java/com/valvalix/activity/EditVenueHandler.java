/*
 * On UPDATE_LIST, shows activity.venues in the list and dismisses loading. The first message
 * creates a DiscoveryVenueAdapter and attaches it, and later ones pass the list through setVenues.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalix.adapter.DiscoveryVenueAdapter;

/**
 * Shows the loaded venues in the list.
 */
class EditVenueHandler extends Handler {
	
	final EditVenueActivity activity;
	
	EditVenueHandler(EditVenueActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case EditVenueActivity.UPDATE_LIST:
			// The adapter is built once, so later updates reuse it instead of calling setAdapter
			// again.
			if (activity.venueAdapter == null) {
				activity.venueAdapter = new DiscoveryVenueAdapter(activity.activity, activity.venues);
				activity.venueList.setAdapter(activity.venueAdapter);
			} else {
				activity.venueAdapter.setVenues(activity.venues);
			}
			activity.dismissLoading();
			break;
		}
	}

}
