/*
 * Binds GroupInfo items to group rows and looks each view up again on every call, since it keeps
 * no holder. The member count comes from userList, which is filled from the serialized userbytes
 * the first time the row is bound and then stays on the item. getGroups returns the adapter's own
 * list, not a copy.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.util.SerializeUtils;

import java.util.List;

/**
 * Group rows: the composed member avatar, name and member count.
 */
public class GroupAdapter extends BaseObjectListAdapter<GroupInfo> {

	public GroupAdapter(Context context, List<GroupInfo> list) {
		super(BaseApplication.app, context, list);
	}

	public void setGroups(List<GroupInfo> groups) {
		setData(groups);
	}

	public List<GroupInfo> getGroups() {
		return mDataList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_group, null);
		}
		GroupInfo item = getItem(position);
		imageLoader.showGroupAvatar(item, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		// Unserializing happens at most once per item, because later binds find userList already
		// set. With neither field present, the count reads 0人.
		if (item.userList == null && item.userbytes != null) {
			item.userList = (List<People>) SerializeUtils.unserialize(item.userbytes);
		}
		((TextView) view.findViewById(R.id.count)).setText((item.userList == null ? 0 : item.userList.size()) + "人");
		return view;
	}
}
