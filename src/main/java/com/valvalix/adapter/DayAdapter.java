/*
 * A single-selection list of day labels taken from a string array. The selected position gets the
 * main_background colour with white text; every other row gets a transparent background with text
 * in that colour. Rows are recycled through DayViewHolder.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalix.R;

public class DayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] items;
	private int selectedPosition=0;
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged to redraw rows. Defaults to
	 * 0, the first day.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}


	int selectedColor=0;
	public DayAdapter(Context context,String[] items){
		this.context=context;
		this.items=items;
		inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectedColor=this.context.getResources().getColor(R.color.main_background);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 只需填写日期即可
		DayViewHolder holder =null;
		if (view==null) {
			holder=new DayViewHolder();
			view =inflater.inflate(R.layout.week_day_item, null);
			holder.date=(TextView) view.findViewById(R.id.week_day_item_date);
			view.setTag(holder);
		}else {
			holder=(DayViewHolder) view.getTag();
		}
		// Selection state and colours are set on every bind, because a recycled view may arrive
		// still marked as selected.
		if (position==selectedPosition) {
			view.setSelected(true);
		}else {
			view.setSelected(false);
		}
		holder.date.setText(items[position]);
		if (position==selectedPosition) {
			view.setBackgroundColor(selectedColor);
			holder.date.setTextColor(Color.WHITE);
		}else {
			view.setBackgroundColor(Color.TRANSPARENT);
			holder.date.setTextColor(selectedColor);
		}
		return view;
	}
}
