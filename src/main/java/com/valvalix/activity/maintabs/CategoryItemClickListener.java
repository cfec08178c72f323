/*
 * Item click listener for IndexActivity's news list; the tapped item must be a News, or the cast
 * throws.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.entity.News;

/**
 * A news entry opens the circle it was built from (its commentNumber holds the club id).
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	CategoryItemClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ClubDetailActivity.class);
		// ClubDetailActivity receives the same "id" extra as from the club list listeners, here
		// filled from commentNumber.
		intent.putExtra("id", ((News) parent.getItemAtPosition(position)).commentNumber);
		activity.startActivity(intent);
	}
}
