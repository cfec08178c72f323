/*
 * Turns a venue_list reply into a new filteredVenues list, reusing a stored VenueInfo by id where
 * one exists, and records venueType from the message before sending UPDATE_LIST. A result reply
 * sends CANCEL_UPDATE_LIST, and other sources are ignored. Timing is logged at entry and again
 * before UPDATE_LIST.
 */
package com.valvalix.activity;

import android.util.Log;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class DiscoveryVenueCallback extends NetworkAIDLServiceCallback.Stub {
	
	final DiscoveryVenueActivity activity;
	
	DiscoveryVenueCallback(DiscoveryVenueActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(String source, byte[] data) {
		// The log tag is the activity's own source field, not the source parameter naming the
		// reply.
		Log.d(activity.source, "end:" + System.currentTimeMillis());
		if (source.equals("venue_list")) {
			MsgProto.VenueList v = new MsgProto.VenueList();
			try {
				v.mergeFrom(data);
				List<MsgProto.Venue> venues = v.venues.a();
				activity.filteredVenues = new ArrayList<VenueInfo>();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for (int i = 0; i < venues.size(); i++) {
					MsgProto.Venue venue = venues.get(i);
					// Each venue is looked up by its id turned into a string, so id 42 is searched
					// as "42". When no row is found, a new VenueInfo is made, and fillVenue fills
					// it either way, with null as its first argument.
					VenueInfo info = (VenueInfo) em.findById(VenueInfo.class, venue.id.a() + "");
					if (info == null) {
						info = new VenueInfo();
					}
					activity.dataManager.fillVenue(null, venue, info);
					activity.filteredVenues.add(info);
				}
				// venueType is taken only after all venues are mapped; DiscoveryVenueHandler sets
				// fixed footer text when it is 0 and otherwise enables the footer.
				activity.venueType = v.id.a();
				em.close();
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			Log.d(activity.source, "end1:" + System.currentTimeMillis());
			activity.sendMessage(DiscoveryVenueActivity.UPDATE_LIST);
		} else if (source.equals("result")) {
			activity.sendMessage(DiscoveryVenueActivity.CANCEL_UPDATE_LIST);
		}
	}

}
