/*
 * Caches a row's title, distance and attend texts and its type icon, and keeps the IndexHdAdapter
 * that created it.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class IndexHdViewHolder {
	final IndexHdAdapter adapter;

	IndexHdViewHolder(IndexHdAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleText, distanceText, attendText;
	ImageView typeIcon;
}
