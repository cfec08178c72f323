/*
 * Filter-dialog adapter over the ResourceManager category list, drawing an icon, a name and a
 * check box per row. The checked state lives in the SparseBooleanArray the caller passes in, and
 * this adapter only reads it, so the caller toggles entries and then refreshes the list.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.manager.ResourceManager;

import java.util.List;

/**
 * Category rows of the filter dialogs; the check box mirrors the caller's array, keyed by
 * position, which the caller toggles.
 */
public class CategoryFilterAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ResourceManager.ListItem> items;
	private final SparseBooleanArray checked;

	public CategoryFilterAdapter(Context context, SparseBooleanArray checked) {
		inflater = LayoutInflater.from(context);
		items = BaseApplication.app.getResourceManager().getCategoryList();
		// Stored by reference, so the caller's later toggles are what the rows display.
		this.checked = checked;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_category_filter, null);
		}
		ResourceManager.ListItem item = items.get(position);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconRes);
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		((CheckBox) view.findViewById(R.id.checkbox)).setChecked(checked.get(position));
		return view;
	}
}
