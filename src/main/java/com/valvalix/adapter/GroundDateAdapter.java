/*
 * Shows three parallel string arrays as list rows, with the date, state and time texts taken from
 * the same index. A row layout is inflated only when no recycled view is passed in; its three text
 * views are cached in a holder kept as the view's tag and reused later.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalix.R;

public class GroundDateAdapter extends BaseAdapter {
	private String[] primaryTexts;
	private String[] secondaryTexts;
	private String[] tertiaryTexts;
	private LayoutInflater inflater;
	
	public GroundDateAdapter(Context context, String[] primaryTexts, String[] secondaryTexts, String[] tertiaryTexts) {
		this.primaryTexts = primaryTexts;
		this.secondaryTexts = secondaryTexts;
		this.tertiaryTexts = tertiaryTexts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes only from tertiaryTexts, so the other two arrays must be at least as
		// long or getView throws ArrayIndexOutOfBoundsException.
		return tertiaryTexts.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not any of the texts.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GroundDateViewHolder holder=null;
		if (view==null) {
			holder=new GroundDateViewHolder();
			view=inflater.inflate(R.layout.listview_club_detail_item, null);
			holder.date=(TextView) view.findViewById(R.id.club_detail_listview_date);
			holder.state=(TextView) view.findViewById(R.id.club_detail_listview_state);
			holder.time=(TextView) view.findViewById(R.id.club_detail_listview_time);
			view.setTag(holder);
		}else {
			// A recycled view already carries the holder set when it was first inflated, so no
			// findViewById lookups are repeated.
			holder=(GroundDateViewHolder) view.getTag();
		}
		holder.date.setText(primaryTexts[position]);
		holder.state.setText(secondaryTexts[position]);
		holder.time.setText(tertiaryTexts[position]);
		return view;
	}

}
