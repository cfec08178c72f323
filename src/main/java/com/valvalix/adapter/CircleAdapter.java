/*
 * Adapter for circle rows backed by Campaign objects, with a view holder created at inflation and
 * reused through the row tag. Member lists are decoded lazily from userbytes and cached on the
 * campaign.
 */
package com.valvalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.util.SerializeUtils;

import java.util.List;

/**
 * Circle rows (circles are campaigns): type icon, theme, address, member count and distance.
 */
public class CircleAdapter extends BaseObjectListAdapter<Campaign> {

	public CircleAdapter(BaseApplication application, Activity activity, List<Campaign> list) {
		super(application, activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CircleViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_circle, null);
			holder = new CircleViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.theme = (TextView) view.findViewById(R.id.name);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			view.setTag(holder);
		} else {
			holder = (CircleViewHolder) view.getTag();
		}
		Campaign item = getItem(position);
		// The campaign type is mapped to a clubTypes position, and that position's icon is shown.
		holder.icon.setImageResource(clubTypes.getListItem(clubTypes.getTypePosition(item.type)).iconRes);
		holder.theme.setText(item.theme);
		holder.address.setText(item.address);
		// Members are decoded only on the first bind and kept in userList, so later binds skip
		// SerializeUtils; an item with neither shows 0人.
		if (item.userList == null && item.userbytes != null) {
			item.userList = (List<People>) SerializeUtils.unserialize(item.userbytes);
		}
		holder.count.setText((item.userList == null ? 0 : item.userList.size()) + "人");
		// A latitude of exactly 0 shows an unknown distance instead of a km value.
		holder.distance.setText(item.latitude == 0 ? "未知" : item.distance + "km");
		return view;
	}
}

/**
 * Cached child views of one circle row.
 */
class CircleViewHolder {
	ImageView icon;
	TextView theme, address, count, distance;
}
