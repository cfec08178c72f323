/*
 * Syncs the group list from a group_list reply. Each group already held is marked state 1 and
 * saved. The list is then replaced by groups parsed from the reply and saved through the same
 * EntityManager. The reply's time is stored per user under groups_time plus the user id, and the
 * list view is refreshed on the UI thread.
 */
package com.valvalix.activity;

import android.content.SharedPreferences.Editor;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.GroupInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class GroupListCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupsActivity activity;
	GroupListCallback(GroupsActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		if(action.equals("group_list"))
		{
			MsgProto.GroupList list = new MsgProto.GroupList();
			try
			{
				list.mergeFrom(response);
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				if(activity.groups != null)
				{
					for(int i = 0; i < activity.groups.size(); i++)
					{
						GroupInfo group = activity.groups.get(i);
						// Old groups are flagged with state 1 before the replacement list is
						// parsed and saved.
						group.state = 1;
						activity.dataManager.saveEntity(em, (Entity) group);
					}
				}
				activity.groups = activity.dataManager.parseGroups(list.groups.a(), em);
				activity.dataManager.saveGroups(activity.groups, em);
				Editor editor = activity.preferences.edit();
				editor.putLong("groups_time" + activity.userId, list.time.a()).commit();
				activity.activity8.runOnUiThread(new GroupListRunnable(this));
				em.close();
			}
			catch (InvalidProtocolBufferMicroException e)
			{
			}
		}
	}
}
