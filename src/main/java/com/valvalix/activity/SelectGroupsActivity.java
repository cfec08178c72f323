/*
 * Shows the locally stored chat groups as a checkable list and returns the checked group ids. The
 * caller can pass a preList, which goes to SelectGroupAdapter. The adapter handles item clicks and
 * holds the checkedMap. Confirm gathers every group whose entry is true and returns them in the
 * "list" extra with RESULT_OK. Cancel finishes without setting a result.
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
import com.valvalix.adapter.SelectGroupAdapter;
import com.valvalix.entity.GroupInfo;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupsActivity extends BaseActivity implements
		OnClickListener {

	private HeaderLayout header;
	XListView listView;
	SelectGroupAdapter groupAdapter;
	private Button confirmButton;
	private Button cancelButton;

	List<GroupInfo> groups;
	List<Integer> preGroupIds;

	private void loadGroups() {
		groups = dataManager.listGroups();
		preGroupIds = (List<Integer>) getIntent().getIntegerArrayListExtra(
				"preList");
		// preGroupIds may be null when the caller sends no preList.
		groupAdapter = new SelectGroupAdapter(activity, groups, preGroupIds);
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(groupAdapter);
	}

	protected void bindViews() {
		setContentView(R.layout.activity_select_campaign);
		listView = (XListView) findViewById(R.id.list_view);
		confirmButton = (Button) findViewById(R.id.add_member_confirm);
		cancelButton = (Button) findViewById(R.id.add_member_cancel);
		header = (HeaderLayout) findViewById(R.id.title_layout);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setDefaultTitle("群聊", null);
	}

	protected void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	protected void init() {
		bindViews();
		bindListeners();
		loadGroups();
	}

	@Override
	public void onClick(View view) {

		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {

			Intent intent = new Intent();
			List<Integer> campaignIds = new ArrayList<Integer>();
			// Iterates the same groups list that was given to the adapter. Groups missing from
			// checkedMap count as unchecked, and containsKey guards the unboxing.
			for (GroupInfo group : groups) {
				if (groupAdapter.checkedMap.containsKey(group.id)
						&& groupAdapter.checkedMap.get(group.id)) {
					campaignIds.add(group.id);
				}
			}
			intent.putIntegerArrayListExtra("list",
					(ArrayList<Integer>) campaignIds);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is assigned before init because loadGroups passes it to the adapter.
		activity = this;
		init();
	}
}
