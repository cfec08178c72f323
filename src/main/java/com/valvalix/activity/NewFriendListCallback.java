/*
 * Builds the new-friend list from the server's user list. For each user not already stored
 * locally, it creates a People record and copies a matching phone contact's name into phoneName.
 * It marks the record type 1, saves it and adds it to friends. The list gets a fresh adapter, is
 * also handed to the data manager, and message 0 tells the handler to attach the adapter.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.adapter.NewFriendAdapter;
import com.valvalix.data.Contact;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.UserInfo;
import com.valvalix.proto.MsgProto.UserList;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

 class NewFriendListCallback extends NetworkAIDLServiceCallback.Stub {
	final NewFriendActivity activity;
	NewFriendListCallback(NewFriendActivity aThis) {
		activity =aThis;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		UserList userList = new UserList();
		try {
			userList.mergeFrom(result);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// This is always a new list, so users already stored locally never appear in it.
		activity.friends = new ArrayList<People>();
		for (int i = 0; i < userList.users.a().size(); i++) {
			UserInfo info = (UserInfo) userList.users.a().get(i);
			String address = info.uid.a();
			People people2 = activity.dataManager.findPeople(address);
			if (people2 == null) {
				People people = new People(address, info.name.a(), info.sign.a());
				people.updateTime = info.time.a();
				Contact contact = null;
				// A linear scan of the phone contacts in which the first contact whose address
				// equals the uid wins.
				for (int j = 0; j < activity.contacts.size(); j++) {
					Contact contact2 = (Contact) activity.contacts.get(j);
					if (contact2.getAddress().equals(address)) {
						contact = contact2;
						break;
					}
				}
				if (contact != null) {
					people.phoneName = contact.getName();
				}
				// Type 1 is the value AddContactResultCallback changes to 0 after a successful
				// add.
				people.type = 1;
				activity.dataManager.persistEntity(people);
				activity.friends.add(people);
			}
		}
		activity.adapter = new NewFriendAdapter(activity.application,
				activity.activity, activity.friends);
		activity.dataManager.setPeopleList((ArrayList) activity.friends);
		activity.adapter.setClickListener(activity);
		// The adapter is set on the list only by the handler, after this message.
		activity.sendMessage(0);
	}
}
