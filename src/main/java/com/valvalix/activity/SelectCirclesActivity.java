/*
 * Shows a checkable list of campaigns with status 5 and returns the ids of the checked ones. The
 * caller can pass a preList of ids, which goes to SelectCircleAdapter with the list. The adapter
 * also handles item clicks and keeps the checkedMap that confirm reads. Confirm returns the
 * checked ids in a "list" extra with RESULT_OK. Cancel just finishes, which leaves the result
 * unset.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.SelectCircleAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.Entity;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectCirclesActivity extends BaseActivity implements
		OnClickListener {
	private HeaderLayout header;
	private SelectCircleAdapter circleAdapter;
	private XListView listView;
	private Button confirmButton;
	private Button cancelButton;
	
	List<Integer> preCircleIds;

	protected void bindViews() {

		header = (HeaderLayout) findViewById(R.id.title_layout);
		header.setDefaultTitle("我的圈子",null);
		listView = (XListView) findViewById(R.id.select_circle_list);
		confirmButton = (Button) findViewById(R.id.add_member_confirm);
		cancelButton = (Button) findViewById(R.id.add_member_cancel);
	}

	protected void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	protected void loadCircles() {
		List<Campaign> campaignList = dataManager.listCampaignsByStatus(5);
		// preList can be null. SelectContactActivity sends it only when it already holds circle
		// ids.
		preCircleIds = (List<Integer>)getIntent().getIntegerArrayListExtra("preList");
		circleAdapter = new SelectCircleAdapter(application,
				activity, campaignList, preCircleIds);

		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(circleAdapter);
	}

	@Override
	public void onClick(View view) {

		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {

			Intent intent = new Intent();
			List<Integer> circleIds = new ArrayList<Integer>();
			// Walks the adapter's items in list order. An id missing from checkedMap counts as
			// unchecked. Because containsKey is tested first, get is never unboxed on a missing
			// key.
			for (Entity entity : circleAdapter.getItems()) {
				Campaign campaign = (Campaign) entity;
				if (circleAdapter.checkedMap.containsKey(campaign.id)
						&& circleAdapter.checkedMap.get(campaign.id)) {
					circleIds.add(campaign.id);
				}
			}
			intent.putIntegerArrayListExtra("list",(ArrayList<Integer>) circleIds);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_circle);
		bindViews();
		bindListeners();
		loadCircles();

	}

}
