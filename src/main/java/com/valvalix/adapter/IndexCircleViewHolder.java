/*
 * Caches a row's theme, address, detail, avatar and countdown views, and keeps the
 * IndexCircleAdapter that created it.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import com.valvalix.view.HandyTextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class IndexCircleViewHolder {
	final IndexCircleAdapter adapter;

	IndexCircleViewHolder(IndexCircleAdapter adapter) {
		this.adapter = adapter;
	}

	HandyTextView theme, address, detail;
	ImageView avatar;
	TextView countDown;
}
