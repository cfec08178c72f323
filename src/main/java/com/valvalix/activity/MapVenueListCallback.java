/*
 * Handles replies to a venue search on the map screen. On venue_list it builds nearbyVenues from
 * the reply, reusing stored VenueInfo rows found by id as a string and filling each one from its
 * message. It then records the reply's type id and posts UPDATE_LIST. A result action posts
 * CANCEL_UPDATE_LIST.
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

class MapVenueListCallback extends NetworkAIDLServiceCallback.Stub
{
	final MapVenueActivity activity;
	MapVenueListCallback(MapVenueActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		// Timestamps are logged at entry and after parsing to measure handling time.
		Log.d(activity.logTag, "end:"+System.currentTimeMillis());
		if(action.equals("venue_list"))
		{
			MsgProto.VenueList list = new MsgProto.VenueList();
			try
			{
				list.mergeFrom(response);
				List<MsgProto.Venue> venues = list.venues.a();
				// A fresh list replaces nearbyVenues on each reply; MapVenueHandler then appends
				// it to venues.
				activity.nearbyVenues = new ArrayList();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for(int i = 0; i < venues.size(); i++)
				{
					MsgProto.Venue v = venues.get(i);
					VenueInfo venue = (VenueInfo) em.find(VenueInfo.class, v.id.a()+"");
					if(venue == null)
						venue = new VenueInfo();
					activity.dataManager.fillVenue(null, v, venue);
					activity.nearbyVenues.add(venue);
				}
				activity.typeId = list.id.a();
				em.close();
			}
			catch (InvalidProtocolBufferMicroException e)
			{
				e.printStackTrace();
			}
			Log.d(activity.logTag, "end1:"+System.currentTimeMillis());
			activity.sendMessage(MapVenueActivity.UPDATE_LIST);
		}
		else if(action.equals("result"))
		{
			activity.sendMessage(MapVenueActivity.CANCEL_UPDATE_LIST);
		}
	}
}
