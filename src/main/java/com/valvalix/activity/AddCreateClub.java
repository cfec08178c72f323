/*
 * Shows a club list under a header whose right button opens circle creation. onCreate sets the
 * layout, builds the views and attaches the image listener. It then mounts a CircleFragment keyed
 * "get_club_list" with campaign type 6. A receiver for local "com.message" broadcasts refreshes
 * that fragment. The receiver is registered in initFragment and unregistered in onDestroy, so
 * those two calls must stay paired.
 */
package com.valvalix.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

public class AddCreateClub extends BaseActivity {
	HeaderLayout header;
	ImageView clubImage;
	CircleFragment circleFragment;
	private AddCreateClub$MyBroadcastReceiver receiver;

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.title_header);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("附近的俱乐部", null, R.drawable.ic_header_club,
				new AddCreateClub$OnRightImageButtonClickListener(this));
		clubImage = (ImageView) findViewById(R.id.clubImage);
		clubImage.setVisibility(View.VISIBLE);
	}

	protected void initListeners() {
		this.clubImage.setOnClickListener(new ImageClickListener(this));
	}

	protected void initFragment() {
		circleFragment = new CircleFragment(application, this, this);
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.resultList, circleFragment).commit();
		circleFragment.setListKey("get_club_list");
		circleFragment.setCampaignType(6);
		// Created only after circleFragment is assigned, so a broadcast can never reach a null
		// fragment.
		this.receiver = new AddCreateClub$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search box, clearing it and resetting it to input state; only
		// a press with no search showing finishes the screen.
		if (header.searchIsShowing()) {
			hideKeyboard();
			header.dismissSearch();
			header.clearSearch();
			header.changeSearchState(HeaderLayout.SearchState.INPUT);
		} else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_create_club);
		this.initViews();
		this.initListeners();
		this.initFragment();
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

}
