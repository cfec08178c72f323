/*
 * Item click listener on MyClubFragment's list. It maps the tapped position back into
 * fragment.clubs, saves that club and opens ClubDetailActivity with its id.
 */
package com.valvalix.activity.club;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.entity.ClubInfo;

/**
 * A club of the list is stored and its detail page opened (the adapter hands out no items, so the
 * club comes from the fragment's list).
 */
class MyClubItemClickListener implements AdapterView.OnItemClickListener {
	final MyClubFragment fragment;

	MyClubItemClickListener(MyClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows first; with one header, position 3 is clubs index 2.
		int i = position - fragment.listView.getHeaderViewsCount();
		// Taps on header or footer rows, or taps before the clubs arrive, give no valid index and
		// are ignored.
		if (fragment.clubs == null || i < 0 || i >= fragment.clubs.size())
			return;
		ClubInfo club = fragment.clubs.get(i);
		fragment.dataManager.persistEntity(club);
		Intent intent = new Intent(fragment.context, ClubDetailActivity.class);
		intent.putExtra("id", club.id);
		fragment.startActivity(intent);
	}
}
