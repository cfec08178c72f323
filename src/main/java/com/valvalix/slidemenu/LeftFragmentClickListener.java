package com.valvalix.slidemenu;

import android.content.Intent;
import android.view.View;

import com.valvalix.activity.MeActivity;

/**
 * The profile header of the drawer opens the user's own page, as the one of the "me" tab does.
 */
class LeftFragmentClickListener implements View.OnClickListener {
	final LeftFragment fragment;

	LeftFragmentClickListener(LeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), MeActivity.class));
	}
}
