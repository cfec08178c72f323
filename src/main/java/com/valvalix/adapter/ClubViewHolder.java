/*
 * View holder for ClubAdapter rows, keeping the theme, address, avatar and countdown views along
 * with a reference back to the adapter.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import com.valvalix.view.HandyTextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class ClubViewHolder {
	final ClubAdapter adapter;

	ClubViewHolder(ClubAdapter adapter) {
		this.adapter = adapter;
	}

	HandyTextView theme, address;
	ImageView avatar;
	TextView countDown;
}
