/*
 * Lists clubs and circle campaigns together as Entity items and tracks which of them are picked.
 * Picks are keyed by the entity's id through idOf, so one map serves both types. getView only
 * reflects the map, while onItemClick changes it and calls notifyDataSetChanged to redraw.
 * checkable and disableList are public and read on every bind and click, so changing them takes
 * effect at the next redraw.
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
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.view.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Circles (clubs or circle campaigns) to pick. checkedMap holds the choice by id; ids in preList
 * start checked, ids in disableList cannot be changed; with checkable false no box is shown.
 */
public class SelectCircleAdapter extends BaseObjectListAdapter<Entity> implements AdapterView.OnItemClickListener {

	public Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	public List<Integer> disableList;
	public boolean checkable = true;

	public SelectCircleAdapter(BaseApplication application, Context context, List<? extends Entity> list,
			List<Integer> preList) {
		super(application, context, list);
		if (preList != null) {
			for (Integer id : preList) {
				checkedMap.put(id, true);
			}
		}
	}

	private static int idOf(Entity entity) {
		// Anything that is not a ClubInfo is cast to Campaign, so any other Entity in the list
		// throws ClassCastException here.
		return entity instanceof ClubInfo ? ((ClubInfo) entity).id : ((Campaign) entity).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_select_circle, null);
		}
		Entity item = getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView name = (TextView) view.findViewById(R.id.name);
		int id = idOf(item);
		if (item instanceof ClubInfo) {
			ClubInfo club = (ClubInfo) item;
			name.setText(club.theme);
			// A club shows its avatar URL, and the default avatar resource of the club's type is
			// passed along with it. A campaign shows only its type icon.
			imageLoader.showAvatarWithResource(club.avatarUrl, icon, clubTypes.getListItem(clubTypes.getTypePosition(club.type)).defaultAvatar);
		} else {
			Campaign campaign = (Campaign) item;
			name.setText(campaign.theme);
			icon.setImageResource(clubTypes.getListItem(clubTypes.getTypePosition(campaign.type)).iconRes);
		}
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
		// A disabled box still shows its checked state; it just cannot be changed.
		checkBox.setEnabled(disableList == null || !disableList.contains(id));
		// An id with no map entry shows as unchecked.
		checkBox.setChecked(Boolean.TRUE.equals(checkedMap.get(id)));
		return view;
	}

	/** Toggles the tapped row; id is the row's index in the list (header rows have -1). */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Nothing toggles while the boxes are hidden.
		if (!checkable || id < 0) {
			return;
		}
		int key = idOf(getItem((int) id));
		if (disableList != null && disableList.contains(key)) {
			return;
		}
		// Toggling an id with no entry stores true. A first tap on id 7 stores 7→true, and a
		// second tap stores 7→false.
		checkedMap.put(key, !Boolean.TRUE.equals(checkedMap.get(key)));
		notifyDataSetChanged();
	}
}
