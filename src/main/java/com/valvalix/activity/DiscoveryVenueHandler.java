/*
 * On UPDATE_LIST, appends the latest batch in filteredVenues to allVenues, creating that list on
 * first use. It then sets the footer from venueType and runs filter(). Other codes are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Appends newly loaded venues and updates the list footer.
 */
class DiscoveryVenueHandler extends Handler {
	
	final DiscoveryVenueActivity activity;
	
	DiscoveryVenueHandler(DiscoveryVenueActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DiscoveryVenueActivity.UPDATE_LIST:
			if (activity.allVenues == null) {
				activity.allVenues = new ArrayList<>();
			}
			// A null batch leaves allVenues as it is, but the footer and filter steps still run.
			if (activity.filteredVenues != null) {
				activity.allVenues.addAll(activity.filteredVenues);
			}
			// venueType 0 sets fixed footer text and leaves the footer's enabled state alone; any
			// other value, such as 1, enables the footer.
			if (activity.venueType == 0) {
				activity.footerText.setText("没有更多内容");
			} else {
				activity.footerView.setEnabled(true);
			}
			activity.filter();
			break;
		}
	}

}
