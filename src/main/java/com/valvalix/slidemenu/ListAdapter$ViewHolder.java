/*
 * Caches the icon and label views of one recycled menu row, plus the position it currently shows,
 * so getView need not look them up again.
 */
package com.valvalix.slidemenu;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListAdapter$ViewHolder {
		public ImageView icon;
		public TextView text;
		public int position;
		final ListAdapter adapter;

		public ListAdapter$ViewHolder(ListAdapter adapter) {
			this.adapter = adapter;
		}
	}
