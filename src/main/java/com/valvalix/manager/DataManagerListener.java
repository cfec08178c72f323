/*
 * Turns a network reply into People records held by DataManager: users not already known are
 * parsed, stamped with their update time, named from a contact with the same address, saved and
 * gathered into DataManager's peopleList. The command argument is never read.
 */
package com.valvalix.manager;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.data.Contact;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import java.util.ArrayList;

class DataManagerListener extends com.valvalix.service.NetworkAIDLServiceCallback.Stub{
	final DataManager dataManager;

	DataManagerListener(DataManager manager){
		dataManager = manager;
	}
	@Override
	public void onMessageReceive(String command, byte[] response) {


		MsgProto.UserList userList = new MsgProto.UserList();					
		// On a parse error the trace is printed and the loop still runs over whatever was merged,
		// possibly nothing.
		try {
			userList.mergeFrom(response);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// Replaced on every reply, so it lists only users created from this reply; uids already
		// found by findPeopleByUid are skipped.
		dataManager.peopleList = new ArrayList<People>();					
		for(int i=0;i<userList.users.a().size();i++){
			MsgProto.UserInfo userInfo = userList.users.a().get(i);
			String uidrequest = userInfo.uid.a();
			People pp = dataManager.findPeopleByUid(uidrequest);
			if(pp == null){
				pp = dataManager.parsePeople(userInfo);
				pp.updateTime = userInfo.time.a();
				Contact contact = null;
				for(int j=0;j<dataManager.contacts.size();j++){
					Contact contactTmp = dataManager.contacts.get(j);
					if(contactTmp.getAddress().equals(uidrequest)){
						contact = contactTmp;
						break;
					}
				}
				if(contact != null){
					pp.phoneName = contact.getName();
				}
				dataManager.savePeople(pp);
				dataManager.peopleList.add(pp);
			}
		}
	
	}
   
}
