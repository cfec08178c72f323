package com.valvalix.slidemenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * A drawer row becomes the selected one and is reported to the host's callback.
 */
class LeftFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final LeftFragment fragment;

	LeftFragmentItemClickListener(LeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListAdapter adapter = (ListAdapter) parent.getAdapter();
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		if (adapter.callback != null) {
			adapter.callback.listViewItemSelected(position);
		}
	}
}
