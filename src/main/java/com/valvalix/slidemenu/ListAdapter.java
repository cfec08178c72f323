/*
 * Adapts the list of DrawerListItem rows to the drawer ListView, reusing row views through a
 * holder stored as each view's tag. The row at selectedPosition gets the selected background and
 * no touch listener. Every other row gets the normal background and the one shared
 * ListAdapterTouchListener.
 */
package com.valvalix.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<DrawerListItem> items;
	private Context context;
	/**
	 * Index of the highlighted row; it starts at the first item.
	 */
	int selectedPosition = 0;
	LeftFragment$LeftCallback callback;
	OnTouchListener touchListener = new ListAdapterTouchListener(this);

	public ListAdapter() {
	}

	public void setCallback(LeftFragment$LeftCallback callback) {
		this.callback = callback;
	}

	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list show up in the
	 * adapter.
	 */
	public ListAdapter(List<DrawerListItem> ls, Context context) {
		items = ls;
		this.context = context;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerListItem current = (DrawerListItem) getItem(position);
		ListAdapter$ViewHolder holder;

		// A new row inflates the layout once and stores its holder as the view tag; a recycled row
		// reads the holder back instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem, null);
			holder = new ListAdapter$ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.text = (TextView) convertView
					.findViewById(R.id.textView);
			holder.text.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);

		} else {
			holder = (ListAdapter$ViewHolder) convertView.getTag();
		}
		// Background and touch listener are reset on every bind, because a recycled view may have
		// shown a different position before.
		if (position == selectedPosition) {
			convertView.setBackgroundResource(R.drawable.drawer_item_selected);
			convertView.setOnTouchListener(null);
		} else {
			convertView.setBackgroundResource(R.drawable.drawer_item);
            convertView.setOnTouchListener(touchListener);
		}
		holder.icon.setImageDrawable(current.getIcon());
		holder.text.setText(current.getText());
		holder.position = position;
		return convertView;
	}

}
