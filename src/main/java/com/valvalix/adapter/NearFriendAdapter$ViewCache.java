/*
 * Holds the child views of one nearby-person row, plus the adapter that created it, so getView can
 * reuse them without repeated findViewById calls.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NearFriendAdapter$ViewCache {
	final NearFriendAdapter adapter;

	public NearFriendAdapter$ViewCache(NearFriendAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView genderIcon;
	TextView distanceText;
	TextView nameText;
	ImageView avatar;
	TextView rankText;
}
