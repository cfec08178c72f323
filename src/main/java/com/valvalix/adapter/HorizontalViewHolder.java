/*
 * Caches the image and label views of one horizontal item.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class HorizontalViewHolder {
	ImageView image;
	TextView label;
}
