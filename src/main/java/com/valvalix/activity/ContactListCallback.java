/*
 * Decodes a contact list reply and rebuilds the select-contact screen's list. Each contact is
 * written to the local store, and the reply's time stamp is saved in preferences. The adapter is
 * then rebuilt on the UI thread through ContactListRefreshRunnable.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

class ContactListCallback extends NetworkAIDLServiceCallback.Stub
{
	ContactListCallback(final SelectContactActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(final String callbackId, final byte[] result)
	{
		final MsgProto.UserList msg = new MsgProto.UserList();
		try
		{
			// If decoding fails, the trace is printed and the loop runs over whatever users the
			// message holds.
			msg.mergeFrom(result);
		}
		catch (final InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
		
		// A new list replaces the old one, so contacts missing from this reply drop off the
		// screen. Nothing here deletes stored rows.
		this.activity.contacts = new ArrayList< People >();
		final EntityManager em = this.activity.application
				.getEntityManagerFactory().createEntityManager();
		for (int i = 0; i < msg.users.a().size(); i++)
		{
			final MsgProto.UserInfo user = (MsgProto.UserInfo)msg.users
					.a().get(i);
			
			final String uid = user.uid.a();
			final People people = new People(uid, user.name.a(), "");
			this.activity.contacts.add(people);
			em.persistOrReplace(people);
		}
		
		final long time = msg.time.a();
		// The key is contact_time followed by the user id, for example contact_time42 for user 42,
		// so each account keeps its own stamp. Because it uses commit, the write happens
		// synchronously.
		this.activity.preferences.edit().putLong(
				"contact_time" + this.activity.userId,
				time).commit();
		
		em.close();
		
		// The adapter is rebuilt on the UI thread only after the whole list has been filled and
		// stored.
		this.activity.activity.runOnUiThread(new ContactListRefreshRunnable(this));
	}
	
	final SelectContactActivity activity;
}
