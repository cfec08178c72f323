/*
 * Handles venue_list and result replies for the venue editing screen. On venue_list it removes
 * from the store each cached venue owned by the current user. It then rebuilds the activity's
 * venue list from the reply, reusing stored VenueInfo rows found by id, and posts UPDATE_LIST. A
 * result action posts CANCEL_UPDATE_LIST instead.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class EditVenueCallback extends NetworkAIDLServiceCallback.Stub
{
	final EditVenueActivity activity;
	EditVenueCallback(EditVenueActivity a)
	{
		this.activity = a;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		if(action.equals("venue_list"))
		{
			MsgProto.VenueList list = new MsgProto.VenueList();
			try
			{
				list.mergeFrom(response);
				
				List<MsgProto.Venue> venues = list.venues.a();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				// Only venues whose uid matches the current user are removed; others stay stored.
				if(activity.venues != null)
				{
					for(int i = 0; i < activity.venues.size(); i++)
					{
						VenueInfo venue = activity.venues.get(i);
						if(activity.userId.equals(venue.uid))
						{
							em.remove(venue);
						}
					}
				}
				activity.venues = new ArrayList();
				for(int i = 0; i < venues.size(); i++)
				{
					MsgProto.Venue v = venues.get(i);
					// Stored entities are keyed by the venue id as a string, so id 42 looks up
					// "42".
					VenueInfo venue = (VenueInfo) em.find(VenueInfo.class, v.id.a()+"");
					if(venue == null)
						venue = new VenueInfo();
					activity.dataManager.fillVenue(null, v, venue);
					activity.venues.add(venue);
				}
				em.close();
			}
			catch (InvalidProtocolBufferMicroException e)
			{
				e.printStackTrace();
			}
			activity.sendMessage(EditVenueActivity.UPDATE_LIST);
		}
		else if(action.equals("result"))
		{
			activity.sendMessage(EditVenueActivity.CANCEL_UPDATE_LIST);
		}
	}
}
