/*
 * A list adapter that inflates order rows and fills them with fixed placeholder text rather than
 * data from a list. Views are recycled through an OrderViewHolder kept in each row's tag.
 */
package com.valvalix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;

public class BookOrderAdapter extends BaseObjectListAdapter {

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not an order object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OrderViewHolder holder=null;
		if (view==null) {
			holder=new OrderViewHolder();
			view=inflater.inflate(R.layout.listview_valvalix_order_item, null);
			holder.name=(TextView) view.findViewById(R.id.valvalix_order_item_name);
			holder.date=(TextView) view.findViewById(R.id.valvalix_order_item_date);
			holder.time=(TextView) view.findViewById(R.id.valvalix_order_item_time);
			holder.venueName=(TextView) view.findViewById(R.id.valvalix_order_item_name_venue);
			holder.venueTel=(TextView) view.findViewById(R.id.valvalix_order_item_tel_venue);
			holder.venuePay=(TextView) view.findViewById(R.id.valvalix_order_item_pay_venue);
			holder.venueState=(TextView) view.findViewById(R.id.valvalix_order_item_state_venue);
			view.setTag(holder);
		}else {
			holder=(OrderViewHolder) view.getTag();
		}
		// Every bind overwrites these fields, so a recycled row never keeps text from an earlier
		// position; date and time are never written here.
		holder.name.setText("");
		holder.venueName.setText("");
		holder.venueTel.setText("");
		holder.venuePay.setText("56");
		holder.venueState.setText("已付款");
		return view;
	}
	protected BookOrderAdapter(){
		super(null, null, null);
	}
}
