/*
 * Binds CourseInfo items to course rows through a CourseViewHolder kept in each row's tag. The
 * type icon comes from clubTypes: the course type is turned into a list position, and the entry at
 * that position supplies the icon resource. Every field is set again on each call, so a recycled
 * row never keeps the values of an earlier course.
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
import com.valvalix.entity.CourseInfo;

import java.util.List;

/**
 * Course rows: type icon, theme, address, class time, distance and whether the user joined.
 */
public class CourseAdapter extends BaseObjectListAdapter<CourseInfo> {

	public CourseAdapter(BaseApplication application, Activity activity, List<CourseInfo> list) {
		super(application, activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CourseViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_course, null);
			holder = new CourseViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.theme = (TextView) view.findViewById(R.id.name);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.tag = (TextView) view.findViewById(R.id.tag);
			view.setTag(holder);
		} else {
			holder = (CourseViewHolder) view.getTag();
		}
		CourseInfo item = getItem(position);
		holder.icon.setImageResource(clubTypes.getListItem(clubTypes.getTypePosition(item.type)).iconRes);
		holder.theme.setText(item.theme);
		holder.address.setText(item.address);
		holder.time.setText(item.classTime);
		// A latitude of exactly 0 counts as no location, so the fixed unknown text replaces the
		// distance. Otherwise the distance gets a km suffix, so 3.2 becomes 3.2km.
		holder.distance.setText(item.latitude == 0 ? "未知" : item.distance + "km");
		// The joined tag is removed with GONE for courses the user has not joined.
		holder.tag.setVisibility(item.isJoin ? View.VISIBLE : View.GONE);
		return view;
	}
}

class CourseViewHolder {
	ImageView icon;
	TextView theme, address, time, distance, tag;
}
