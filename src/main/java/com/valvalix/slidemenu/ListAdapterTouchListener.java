package com.valvalix.slidemenu;

import android.view.MotionEvent;
import android.view.View;

import com.valvalix.R;

/**
 * Shows an unselected drawer row as selected while it is pressed; the touch goes on to the list.
 */
class ListAdapterTouchListener implements View.OnTouchListener {
	final ListAdapter adapter;

	ListAdapterTouchListener(ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(R.drawable.drawer_item_selected);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundResource(R.drawable.drawer_item);
			break;
		}
		return false;
	}
}
