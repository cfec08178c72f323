/*
 * Caches both sides' avatar, name and score views plus the status and time texts of one match row,
 * and keeps its VsListAdapter.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class VsListViewHolder {
	final VsListAdapter adapter;

	VsListViewHolder(VsListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView aAvatar, bAvatar;
	TextView aNameText, bNameText, aScoreText, bScoreText, statusText, timeText;
}
