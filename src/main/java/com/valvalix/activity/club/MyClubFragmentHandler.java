/*
 * Handler of MyClubFragment. Every message, whatever its what, builds a new ClubListAdapter over
 * fragment.clubs and sets it on the list view.
 */
package com.valvalix.activity.club;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the received clubs on the UI thread.
 */
class MyClubFragmentHandler extends Handler {
	final MyClubFragment fragment;

	MyClubFragmentHandler(MyClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.adapter = new ClubListAdapter(fragment.getActivity(), fragment.clubs);
		fragment.listView.setAdapter(fragment.adapter);
	}
}
