/*
 * Caches the date, state and time views of one ground date row.
 */
package com.valvalix.adapter;

import android.widget.TextView;

/**
 * Holds the row views found once at inflation, so later binds skip findViewById.
 */
class GroundDateViewHolder {
	TextView date, state, time;
}
