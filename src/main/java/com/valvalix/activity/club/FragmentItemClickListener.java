/*
 * Item click listener on ClubFragment's ranking list. The tapped item must be a ClubInfo. It is
 * saved through the data manager before ClubDetailActivity starts with its id as the extra "id".
 */
package com.valvalix.activity.club;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.entity.ClubInfo;

/**
 * A ranked club is stored and its detail page opened.
 */
class FragmentItemClickListener implements AdapterView.OnItemClickListener {
	final ClubFragment fragment;

	FragmentItemClickListener(ClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClubInfo club = (ClubInfo) parent.getItemAtPosition(position);
		fragment.dataManager.persistEntity(club);
		Intent intent = new Intent(fragment.context, ClubDetailActivity.class);
		intent.putExtra("id", club.id);
		fragment.startActivity(intent);
	}
}
