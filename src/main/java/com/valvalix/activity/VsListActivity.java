/*
 * Shows the match list in a CampaignFragment with type 3, refreshed by broadcasts through
 * MyBroadcastReceiver. A multi-select category dialog filters the list. Its state lives in
 * checkedItems, indexed by category position and shared with the dialog's adapter. onCreate runs
 * initViews, which attaches the right-button listener, and then initContent, which builds the
 * dialog that listener opens. Back closes an open search before it leaves the screen.
 */
package com.valvalix.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;

import java.util.List;

public class VsListActivity extends BaseActivity implements SimpleListDialog.DialogListener {
	HeaderLayout headerLayout;
	private VsListActivity$MyBroadcastReceiver receiver;
	/**
	 * One entry per category position, all false at first; onDialogItemClick toggles entries and
	 * onOk reads them.
	 */
	private SparseBooleanArray checkedItems;
	SimpleListDialog categoryDialog;
	CampaignFragment campaignFragment;
	String requestName = "get_vs_list";

	private void initDialog() {
		categoryDialog = new SimpleListDialog(activity);
		categoryDialog.setTitle("选择球类");
		categoryDialog.setAdapter(new CategoryFilterAdapter(activity, checkedItems));
		categoryDialog.setDialogListener(this);
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.title_header);
		headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("比赛列表", null, R.drawable.icon_vs_catagory, new VsListActivity$OnRightImageButtonClickListener(this));
	}

	protected void initListeners() {
	}

	protected void initContent() {
		campaignFragment = new CampaignFragment(application, this, this);
		getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, campaignFragment).commit();
		
		// Set on the fragment right after the transaction is committed, and it uses the same key
		// as requestName.
		campaignFragment.setCacheKey("get_vs_list");
		campaignFragment.setType(3);

		receiver = new VsListActivity$MyBroadcastReceiver(this);
		IntentFilter statusIntentFilter = new IntentFilter();
		statusIntentFilter.addAction("com.message");
		// Paired with the unregister in onDestroy.
		localBroadcastManager.registerReceiver(receiver, statusIntentFilter);

		checkedItems = new SparseBooleanArray();
		// Filled before initDialog, because the dialog's adapter gets this same instance.
		for (int i = 0; i < resourceManager.getCategories().size(); i++)
			checkedItems.put(i, false);
		initDialog();
	}

	@Override
	public void onBackPressed() {
		// The first back press clears and closes an open search and resets it to INPUT; only a
		// later press finishes.
		if (headerLayout.searchIsShowing()) {
			hideKeyboard();
			headerLayout.dismissSearch();
			headerLayout.clearSearch();
			headerLayout.changeSearchState(HeaderLayout.SearchState.INPUT);
		} else {
			finish();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vs);
		initViews();
		initListeners();
		initContent();
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View v, int position, long id) {

		CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
		// Rows without a checkbox, or with a disabled one, are ignored.
		if (checkBox == null)
			return;
		if (!checkBox.isEnabled())
			return;

		// Flips the stored state and mirrors it on the checkbox: a row at position 2 that was
		// false becomes true and shows as checked.
		boolean bChk = !checkedItems.get(position);
		checkedItems.put(position, bChk);
		checkBox.setChecked(bChk);

	}

	@Override
	public void onOk() {
		// Scans only as many positions as there are categories and stops at the first checked one.
		// If none is checked, null is passed rather than an all-false array.
		boolean b = false;
		List<?> ens = resourceManager.getCategories();
		for (int i = 0; i < ens.size(); i++)
			if (checkedItems.get(i)) {
				b = true;
				break;
			}
		if (b)
			campaignFragment.setTypeFilter(checkedItems);
		else
			campaignFragment.setTypeFilter((SparseBooleanArray) null);
	}
}
