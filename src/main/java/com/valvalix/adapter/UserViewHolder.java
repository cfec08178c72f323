/*
 * Caches a member row's avatar, nick and remove button, and keeps the ClubUserListAdapter that
 * created it.
 */
package com.valvalix.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class UserViewHolder {
	final ClubUserListAdapter adapter;

	UserViewHolder(ClubUserListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView avatar;
	TextView nick;
	Button remove;
}
