package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.persistent.EntityTransaction;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class ContactListCallback extends NetworkAIDLServiceCallback.Stub {
	final ContactActivity contact;

	ContactListCallback(ContactActivity baseActivity) {
		contact = baseActivity;
	}

	@Override
	public void onMessageReceive(String s, byte[] data) {
		// Replaces the stored contact set with the server list inside one transaction.
		if (s.equals("contactlist")) {
			MsgProto.UserList userlist = new MsgProto.UserList();
			try {
				userlist.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
				contact.sendMessage(ContactActivity.CANCEL_UPDATE_LIST);
				return;
			}
			long time = userlist.time.a();
			contact.peopleList = new ArrayList<People>();
			EntityManager entitymanager = contact.application.getEntityManagerFactory().createEntityManager();
			EntityTransaction entitytransaction = entitymanager.getTransaction();
			entitytransaction.begin();
			try {
				// every stored contact is marked as non-contact before the fresh list is saved
				List oldContacts = entitymanager.query(People.class, false, "type=?", new String[] { "0" }, null, null,
						null, null);
				if (oldContacts != null) {
					for (int i = 0; i < oldContacts.size(); i++) {
						People people1 = (People) oldContacts
								.get(i);
						people1.type = 1;
						entitymanager.update(people1);
					}

				}
				// Fresh users are saved with type 0, so only the new list ends up as contacts.
				for (int j = 0; j < userlist.users.a().size(); j++) {
					MsgProto.UserInfo userinfo = (MsgProto.UserInfo) userlist.users.a().get(j);
					People people = contact.dataManager.savePeople(entitymanager,
							userinfo, 0);
					contact.peopleList.add(people);
				}

				entitytransaction.commit();
			} catch (Exception exception) {
				// a failed sync is left uncommitted
			} finally {
				entitytransaction.end();
			}
			entitymanager.close();
			// The sync time is stored per user, e.g. userId 42 gives the key "contact_time42".
			contact.preferences.edit().putLong((new StringBuilder("contact_time")).append(contact.userId).toString(), time).commit();
			contact.contactTime = time;
			// Tells ContactHandler to reload the list. A "result" response only stops the refresh.
			contact.sendMessage(ContactActivity.UPDATE_LIST);
		} else if (s.equals("result")) {
			contact.sendMessage(ContactActivity.CANCEL_UPDATE_LIST);
		}
	}
}
