/*
 * List adapter that binds each Alarm's time, formatted by DateUtils.formatDate, and its content
 * into a listitem_alarm row.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.Alarm;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * Alarm rows: time and content.
 */
public class AlarmAdapter extends BaseObjectListAdapter<Alarm> {

	public AlarmAdapter(BaseApplication application, Context context, List<Alarm> list) {
		super(application, context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are reused as they are; both texts are rebound on every call, so no stale
		// alarm shows.
		if (view == null) {
			// Inflating with a null parent means the layout's root layout params are not applied.
			view = mInflater.inflate(R.layout.listitem_alarm, null);
		}
		Alarm item = getItem(position);
		((TextView) view.findViewById(R.id.time)).setText(DateUtils.formatDate(mContext, item.time));
		((TextView) view.findViewById(R.id.content)).setText(item.content);
		return view;
	}
}
