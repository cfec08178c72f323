/*
 * Lets list views pass themselves to item listeners as this package's type rather than the
 * platform's AdapterView.
 */
package com.valvalix.view;

import android.view.View;
import android.widget.Adapter;

/**
 * The list this package's list views hand to their item listeners.
 */
public interface AdapterView<T extends Adapter> {
	int getId();

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		/**
		 * Return true when the long click is handled; ListView hands this value back to the
		 * platform list.
		 */
		boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}
}
