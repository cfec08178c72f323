/*
 * Binds VenueInfo items to discovery rows through a VenueViewHolder kept in each row's tag. The
 * adapter is always built on the application-wide BaseApplication.app. setVenues hands a new list
 * to the base class through setData.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.VenueInfo;

import java.util.List;

/**
 * Venue rows: name, address, field types and distance.
 */
public class DiscoveryVenueAdapter extends BaseObjectListAdapter<VenueInfo> {

	public DiscoveryVenueAdapter(Context context, List<VenueInfo> list) {
		super(BaseApplication.app, context, list);
	}

	public void setVenues(List<VenueInfo> venues) {
		setData(venues);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VenueViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_discovery_venue, null);
			holder = new VenueViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.type = (TextView) view.findViewById(R.id.type);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			view.setTag(holder);
		} else {
			holder = (VenueViewHolder) view.getTag();
		}
		VenueInfo item = getItem(position);
		holder.name.setText(item.name);
		holder.address.setText(item.address);
		// The field types arrive as one ready string, typeText, and are shown without any
		// formatting.
		holder.type.setText(item.typeText);
		// Latitude 0 means there is no known position, so the fixed unknown text shows instead of
		// a distance. Otherwise the value gets a km suffix, so 1.5 reads 1.5km.
		holder.distance.setText(item.latitude == 0 ? "未知" : item.distance + "km");
		return view;
	}
}

class VenueViewHolder {
	TextView name, address, type, distance;
}
