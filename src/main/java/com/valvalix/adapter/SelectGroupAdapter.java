/*
 * Lists groups with a check box each and keeps the picks in checkedMap, keyed by group id. getView
 * only mirrors the map. onItemClick flips the tapped group's entry and redraws, and callers read
 * checkedMap for the result.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.GroupInfo;
import com.valvalix.view.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups to pick; checkedMap holds the choice by group id, the ids in preList start checked.
 */
public class SelectGroupAdapter extends BaseObjectListAdapter<GroupInfo> implements AdapterView.OnItemClickListener {

	public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	public SelectGroupAdapter(Context context, List<GroupInfo> list, List<Integer> preList) {
		super(BaseApplication.app, context, list);
		if (preList != null) {
			for (Integer id : preList) {
				checkedMap.put(id, true);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_select_group, null);
		}
		GroupInfo item = getItem(position);
		imageLoader.showGroupAvatar(item, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		((CheckBox) view.findViewById(R.id.checkbox)).setChecked(Boolean.TRUE.equals(checkedMap.get(item.id)));
		return view;
	}

	/** Toggles the tapped row; id is the row's index in the list (header rows have -1). */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No group can be disabled here, so every list row can be toggled.
		if (id < 0) {
			return;
		}
		GroupInfo group = getItem((int) id);
		// Flipping a group with no entry stores true, and a second tap on the same group stores
		// false.
		checkedMap.put(group.id, !Boolean.TRUE.equals(checkedMap.get(group.id)));
		notifyDataSetChanged();
	}
}
