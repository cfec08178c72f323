/*
 * Handles the "activity_info" service event. It decodes the payload into a new Campaign on the
 * activity, adding one People entry with name and uid for each joined user, and copies the
 * remaining fields across. The campaign is persisted through a short-lived EntityManager, then an
 * ActivityInfoUiRefresh is posted to the UI thread to call startRecording. The campaign object is
 * replaced on every event, so values from an earlier event are not carried over.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.ActivityInfo;
import com.valvalix.proto.MsgProto.UserInfo;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;

import java.util.ArrayList;
import java.util.List;

class ActivityInfoCallback extends Stub {
  final ActivityChatActivity activity;
  public ActivityInfoCallback(ActivityChatActivity a)
  {
    activity=a;
  }
  @Override
  public void onMessageReceive(String event, byte[] data) {
    if (event.equals("activity_info")) {
      ActivityInfo info = new ActivityInfo();
      try {
        // A decode failure is only logged; the fields below are then read from whatever info
        // holds.
        info.mergeFrom(data);
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      activity.campaign=new Campaign();


      activity.campaign.isJoin=info.is_join.a();
      activity.campaign.uid=info.uid.a();
      activity.campaign.userList=new ArrayList<People>();
      List<UserInfo> joinUserList=info.join_users.a();
      // People are added in the same order as join_users; only name and uid are copied for each.
      for(int i=0;i<joinUserList.size();i++)
      {
      	UserInfo joinUser=joinUserList.get(i);
      	People people=new People();
      	people.name=joinUser.name.a();
      	people.uid=joinUser.uid.a();
      	activity.campaign.userList.add(people);
      }
      activity.campaign.address=info.address.a();
      activity.campaign.theme=info.theme.a();
      activity.campaign.beginTime=info.begin_time.a();
      activity.campaign.endTime=info.end_time.a();
      activity.campaign.detail=info.detail.a();
      activity.campaign.type=info.type.a();
      activity.campaign.longitude=info.longitude.a();
      activity.campaign.latitude=info.latitude.a();
      activity.campaign.min=info.min.a();
      activity.campaign.max=info.max.a();
      // The id comes from the activity's activityId, not from the payload.
      activity.campaign.id=activity.activityId;
      activity.campaign.isPublic=info.is_public.a();
      
      EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
      // The campaign is stored before the UI step is posted, so startRecording runs only after
      // this save.
      em.persist(activity.campaign);
      
      em.close();
      
      // runOnUiThread moves the startRecording call onto the UI thread.
      activity.activity.runOnUiThread(new ActivityInfoUiRefresh(this));
    }
  }
}
