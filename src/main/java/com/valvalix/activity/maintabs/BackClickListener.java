/*
 * Item click listener on IndexActivity's campaign grid. The tapped item must be a Campaign, or the
 * cast throws. Its id is passed as the extra "id" to CampaignDetailActivity; unlike the club
 * listeners, nothing is saved first.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.activity.CampaignDetailActivity;
import com.valvalix.entity.Campaign;

/**
 * A campaign in the campaign grid opens its detail page.
 */
class BackClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	BackClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CampaignDetailActivity.class);
		intent.putExtra("id", ((Campaign) parent.getItemAtPosition(position)).id);
		activity.startActivity(intent);
	}
}
