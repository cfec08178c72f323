/*
 * Serves SelectCity's cityItems as plain TextViews and styles each row by its text alone.
 */
package com.valvalix.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the city picker: single capital letters are grey heading rows, the rest city names.
 */
class CityListAdapter extends BaseAdapter {
	final SelectCity activity;

	CityListAdapter(SelectCity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.cityItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.cityItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled view when it is a TextView; otherwise it builds a new one.
		TextView text = view instanceof TextView ? (TextView) view : new TextView(activity);
		String item = activity.cityItems.get(position);
		// Exactly one capital letter A–Z makes a heading, so "B" is a heading but "b" or "AB" is a
		// city row.
		boolean heading = item.matches("[A-Z]");
		// 10dp in pixels. At density 2.0 that gives 20px on the sides, with 10px top and bottom on
		// headings and 20px on cities.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		text.setPadding(pad, heading ? pad / 2 : pad, pad, heading ? pad / 2 : pad);
		// Background and padding are set every time, because a recycled view may come from the
		// other kind of row.
		text.setBackgroundColor(heading ? Color.LTGRAY : Color.WHITE);
		text.setTextColor(Color.BLACK);
		text.setText(item);
		return text;
	}
}
