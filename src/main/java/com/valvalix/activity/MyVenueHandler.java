/*
 * Main-thread handler for the venue screen: message 0 shows the venues list and message 1 is
 * ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalix.adapter.DiscoveryVenueAdapter;

 class MyVenueHandler extends Handler {
	final MyVenueActivity activity;
	MyVenueHandler(MyVenueActivity aThis) {
		activity = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The adapter is built and attached once, on the first data; later updates only swap
			// its entities, keeping the same adapter on the list view.
			if (activity.adapter == null) {
				activity.adapter = new DiscoveryVenueAdapter(activity.activity11,
						activity.venues);
				activity.venueList.setAdapter(activity.adapter);
			} else {
				activity.adapter.setEntities(activity.venues);
			}
			break;
		case 1:
			break;
		}
	}
}
