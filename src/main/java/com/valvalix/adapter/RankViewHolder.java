/*
 * Caches a rank row's icon and its index, name, win, draw, loss and score texts.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class RankViewHolder {
	ImageView iconImage;
	TextView indexText, nameText, winText, drawText, loseText, scoreText;
}
