/*
 * Network callback for BookGroundActivity's venue pages. A "venue_list" reply replaces
 * activity.venues with this page alone. Each Venue reuses its stored VenueInfo when one exists, is
 * filled by the data manager and is added in reply order. A "result" reply sends
 * CANCEL_UPDATE_LIST instead.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a venue page into VenueInfo objects, reusing stored rows, and keeps the next page index.
 */
class VenueRequestCallback extends NetworkAIDLServiceCallback.Stub {
	final BookGroundActivity activity;

	VenueRequestCallback(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("venue_list")) {
			MsgProto.VenueList list = new MsgProto.VenueList();
			try {
				list.mergeFrom(data);
				List<MsgProto.Venue> venues = list.venues.a();
				// The handler appends this list to cachedVenues, so it holds only the current
				// page, not the whole history.
				activity.venues = new ArrayList<VenueInfo>();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for (int i = 0; i < venues.size(); i++) {
					MsgProto.Venue v = venues.get(i);
					// Stored rows are keyed by the id as text; for example, venue id 42 looks up
					// "42".
					VenueInfo info = (VenueInfo) em.find(VenueInfo.class, v.id.a() + "");
					if (info == null) {
						info = new VenueInfo();
					}
					activity.dataManager.fillVenue(null, v, info);
					activity.venues.add(info);
				}
				// The handler reads a pageIndex of 0 as "no further page", so this must be set
				// before UPDATE_LIST is sent.
				activity.pageIndex = list.id.a();
				em.close();
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			activity.sendMessage(BookGroundActivity.UPDATE_LIST);
		} else if (action.equals("result")) {
			activity.sendMessage(BookGroundActivity.CANCEL_UPDATE_LIST);
		}
	}
}
