/*
 * Adapter over the category list from the application's ResourceManager, showing each item's icon
 * and name; hideText switches every row to icons only.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.manager.ResourceManager;

import java.util.List;

/**
 * Spinner of the sport categories (icon and name); the items are ResourceManager.ListItems.
 */
public class CategoryAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ResourceManager.ListItem> items;
	private boolean showText = true;

	public CategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Fetched once; getItems returns this same reference, so callers can index it by adapter
		// position.
		items = BaseApplication.app.getResourceManager().getCategoryList();
	}

	public List<ResourceManager.ListItem> getItems() {
		return items;
	}

	/** Shows the icons only. */
	public void hideText() {
		// This is one-way, since nothing in this class sets showText back to true.
		showText = false;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the typed ListItem instead of Object, so callers need no cast.
	 */
	public ResourceManager.ListItem getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_category, null);
		}
		ResourceManager.ListItem item = items.get(position);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconRes);
		TextView text = (TextView) view.findViewById(R.id.item);
		text.setText(item.name);
		// Set on every bind, so recycled rows follow the current showText.
		text.setVisibility(showText ? View.VISIBLE : View.GONE);
		return view;
	}
}
