/*
 * Handles the "group_info" event. It creates the activity's GroupInfo if there is none, decodes
 * the group, then finds or creates a People record for each member by uid, fills it and saves it.
 * Next it stores the group's name, serialized member list, uid and time, saves the GroupInfo,
 * broadcasts contact_change on com.message and posts GroupInfoUiRefresh to the UI thread. A decode
 * failure skips all of the later steps, since they share the try block.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Group;
import com.valvalix.proto.MsgProto.UserInfo;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

class GroupInfoCallback extends Stub {
  final GroupChatActivity activity;
  public GroupInfoCallback(GroupChatActivity a)
  {
    activity=a;
  }
  @Override
  public void onMessageReceive(String event, byte[] data) {
    if (event.equals("group_info")) {
      Group group = new Group();
      try {
        List<UserInfo> userList = group.users.a();
        // A GroupInfo is created only when the activity has none, with id set from groupId; an
        // existing one is updated in place.
        if(activity.groupInfo==null)
        {
        	activity.groupInfo=new GroupInfo();
        	activity.groupInfo.id=activity.groupId;
        }
        

        group.mergeFrom(data);
        
        List<People> peopleList=new ArrayList<People>();
        EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
        for(int i=0;i<userList.size();i++)
        {
        	UserInfo user=userList.get(i);
        	String uid=user.uid.a();
    		People p=activity.dataManager.findPeople(em,uid);
    		// A member not found by uid starts as a new People with type 1.
    		if(p==null)
    		{
    			p=new People();
    			p.type=1;
    		}
    		People people = activity.dataManager.fillPeople(user,p);
    		peopleList.add(people);
        	activity.dataManager.saveEntity(em,p);
        }
        activity.groupInfo.name=group.name.a();
        // The member list is kept in two forms: serialized into userbytes and as the live
        // userList.
        activity.groupInfo.userbytes=SerializeUtils.serialize(peopleList);
        activity.groupInfo.userList=peopleList;
        activity.groupInfo.uid=group.uid.a();
        activity.groupInfo.updateTime=group.time.a();
        // The group is saved before the EntityManager closes and before the broadcast, so the
        // store finishes before receivers hear of the change.
        activity.dataManager.saveGroupInfo(em,activity.groupInfo);
        em.close();
        Intent i=new Intent();
        i.setAction("com.message");
        i.putExtra("type", "contact_change");
        activity.localBroadcastManager.sendBroadcast(i);
        
        // runOnUiThread moves the startRecording call onto the UI thread.
        activity.activity.runOnUiThread(new GroupInfoUiRefresh(this));
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
    }
  }
}
