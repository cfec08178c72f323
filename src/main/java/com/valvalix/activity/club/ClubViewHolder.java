/*
 * Plain holder for one club row's views. The adapter fills its fields and is also referenced here.
 */
package com.valvalix.activity.club;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of ClubListAdapter, found once at inflation.
 */
class ClubViewHolder {
	final ClubListAdapter adapter;
	TextView themeView, addressView, detailView, memberCountView;
	ImageView avatarView;

	ClubViewHolder(ClubListAdapter adapter) {
		this.adapter = adapter;
	}
}
