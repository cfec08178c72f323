/*
 * Hosts a CircleFragment in the circle_list container and configures it after handing it to the
 * fragment manager.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

/**
 * The circles of the discovery tab ("附近圈子"): every circle of the server ("get_club_list"),
 * kept as type 6 like the list of AddCreateClub.
 */
public class DiscoveryCirclesActivity extends BaseActivity {
	CircleFragment circleFragment;
	HeaderLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circles);
		headerLayout = (HeaderLayout) findViewById(R.id.campaign_header);
		headerLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		headerLayout.setDefaultTitle("附近圈子", null);
		circleFragment = new CircleFragment(application, this, this);
		// commit only schedules the transaction, so the key and type below are set on the fragment
		// object before it is attached.
		getSupportFragmentManager().beginTransaction().replace(R.id.circle_list, circleFragment).commit();
		circleFragment.setListKey("get_club_list");
		circleFragment.setCampaignType(6);
	}
}
