/*
 * Screen listing the user's circles. It has a header with a create button, a CircleFragment filled
 * with status 5 campaigns, and a local broadcast receiver that reloads them when circles change.
 * onCreate sets the layout before the header and the fragment, so the header and the fragment
 * container can be found. The receiver is registered in initFragment and unregistered in
 * onDestroy. Back first closes and resets an open search, and finishes the screen only when no
 * search is open.
 */
package com.valvalix.activity;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

public class CirclesActivity extends BaseActivity {

	CircleFragment circleFragment;
	HeaderLayout headerLayout;
	private CirclesActivity$MyBroadcastReceiver receiver;

	/**
	 * Static helpers that let companion listener classes call showToast and executeTask.
	 */
	static void access$1(CirclesActivity activity, String s) {
		activity.showToast(s);
	}

	static void access$3(CirclesActivity activity, AsyncTask task) {
		activity.executeTask(task);
	}

	protected void initHeader() {
		headerLayout = (HeaderLayout) findViewById(R.id.campaign_header);

		headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("我的圈子", null,
				R.drawable.ic_create_circle,
				new CirclesActivity$OnRightImageButtonClickListener(this));
	}

	protected void initExtras() {
	}

	protected void initFragment() {
		// This activity is passed in, so the fragment has its host before it is attached.
		circleFragment = new CircleFragment(application, this, this);
		// commit only schedules the transaction, so the list key and type below are set before the
		// fragment builds its views and sends its first request.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.circle_list, circleFragment).commit();
		circleFragment.setListKey("get_my_circle_list");
		// Status 5 is the same value the broadcast receiver reloads.
		circleFragment.setCampaignType(5);

		receiver = new CirclesActivity$MyBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.message");
		localBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onBackPressed() {
		if (headerLayout.searchIsShowing()) {
			// Pending tasks are cancelled, and the search is hidden, cleared and set back to input
			// state, so it opens empty next time.
			cancelAllTasks();
			headerLayout.dismissSearch();
			headerLayout.clearSearch();
			headerLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_circles);
		initHeader();
		initExtras();
		initFragment();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initFragment; it runs before the base class teardown.
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
