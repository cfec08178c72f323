/*
 * Dispatches clicks on the group profile member grid by view tag. The add tag opens contact
 * selection, the remove tag switches members into delete mode, and any other non-null tag is a uid
 * whose profile is opened.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;

import com.valvalix.R;

import java.util.ArrayList;
import java.util.List;

class GroupProfileClickListener implements View.OnClickListener
{
	final GroupProfileActivity activity;
	GroupProfileClickListener(GroupProfileActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		String tag = (String)v.getTag();
		if("add".equals(tag))
		{
			Intent intent = new Intent(activity.activity, SelectContactActivity.class);
			if(activity.group.userList != null)
			{
				// Current member uids go in preList, so the picker receives who is already in the
				// group; the request code is 1.
				List<String> list = new ArrayList();
				for(int i = 0; i < activity.group.userList.size(); i++)
				{
					list.add(activity.group.userList.get(i).uid);
				}
				intent.putStringArrayListExtra("preList", (ArrayList<String>) list);
			}
			activity.startActivityForResult(intent, 1);
		}
		else if("remove".equals(tag))
		{
			// The last two children are skipped, as is the view tagged with the current user's id,
			// so the current user gets no delete marker.
			for(int i = 0; i < activity.membersLayout.getChildCount()-2; i++)
			{
				View view = activity.membersLayout.getChildAt(i);
				Object userId = view.getTag();
				if(!activity.userId.equals(userId))
				{
					View delete = view.findViewById(R.id.people_delete);
					delete.setVisibility(View.VISIBLE);
					view.setOnClickListener(activity.buttonClickListener);
				}
			}
		}
		else if(tag != null)
		{
			Intent intent = new Intent(activity.activity, ProfileActivity.class);
			intent.putExtra("uid", tag);
			activity.startActivity(intent);
		}
	}
}
