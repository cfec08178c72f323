/*
 * Caches one row's avatar and its rank, theme, win, tie, loss and score texts.
 */
package com.valvalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class RankingViewHolder {
	ImageView avatar;
	TextView ranking, theme, winCount, tieCount, loseCount, score;
}
