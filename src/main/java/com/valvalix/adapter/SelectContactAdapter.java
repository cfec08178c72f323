/*
 * Shows contacts in sort-letter order with a letter header above the first person of each run. The
 * checked state lives in the caller's map, keyed by uid. This adapter only reads that map, so the
 * caller updates it and asks for a redraw.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.People;

import java.util.List;
import java.util.Map;

/**
 * Contacts to pick, grouped by sort letter; the check box mirrors the caller's map by uid, and the
 * people already chosen before (preUids) stay checked and cannot be changed.
 */
public class SelectContactAdapter extends BaseAdapter {

	private final Context context;
	private final List<People> people;
	private final Map<String, Boolean> checkedMap;
	private final List<String> preUids;

	public SelectContactAdapter(Context context, List<People> people, Map<String, Boolean> checkedMap) {
		this(context, people, checkedMap, null);
	}

	public SelectContactAdapter(Context context, List<People> people, Map<String, Boolean> checkedMap,
			List<String> preUids) {
		this.context = context;
		this.people = people;
		this.checkedMap = checkedMap;
		this.preUids = preUids;
	}

	public List<People> getPeople() {
		return people;
	}

	public int getCount() {
		return people.size();
	}

	public Object getItem(int position) {
		return people.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** The first row whose sort letters start with the letter, -1 if none. */
	public int getPositionForLetter(char letter) {
		// This is a linear scan, so when people are grouped by letter the hit is the start of that
		// letter's run. For letters A, A, B and the letter B it returns 2.
		for (int i = 0; i < people.size(); i++) {
			String letters = people.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && letters.charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_select_contact, null);
		}
		People item = people.get(position);
		String letters = item.getSortLetters();
		View sortKeyLayout = view.findViewById(R.id.sort_key_layout);
		// The header shows on row 0 and on any row whose sort letters differ from the row before,
		// so letters A, A, B put headers on rows 0 and 2. A row after row 0 with null letters
		// never gets a header.
		if (position == 0 || letters != null && !letters.equals(people.get(position - 1).getSortLetters())) {
			sortKeyLayout.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.sort_key)).setText(letters);
		} else {
			sortKeyLayout.setVisibility(View.GONE);
		}
		BaseApplication.app.getDrawableManager().showAvatar(item, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.add_member_checkbox);
		// Preselected uids win over the map: their boxes are always checked and disabled, whatever
		// the map holds.
		boolean pre = preUids != null && preUids.contains(item.uid);
		checkBox.setEnabled(!pre);
		// A uid with no map entry shows as unchecked.
		checkBox.setChecked(pre || Boolean.TRUE.equals(checkedMap.get(item.uid)));
		return view;
	}
}
