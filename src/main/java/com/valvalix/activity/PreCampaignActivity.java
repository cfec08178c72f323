/*
 * Hosts a campaign list fragment fixed to status 3, under a header whose right button opens a
 * multi-select category dialog. onCreate runs initHeader, initListeners and initContent in that
 * order. initContent builds the fragment and registers a local broadcast receiver that reloads the
 * status-3 campaigns on campaign messages. It then fills the selection array before the dialog is
 * built around it. Dialog clicks toggle entries of that shared SparseBooleanArray, and onOk hands
 * it to the fragment as a type filter, or null when nothing is checked; onDestroy unregisters the
 * receiver.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.manager.ResourceManager.ListItem;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.SearchState;
import com.valvalix.view.HeaderLayout.onMiddleImageButtonClickListener;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;
import com.valvalix.view.HeaderLayout.onSearchListener;

import java.util.List;

public class PreCampaignActivity extends BaseActivity implements
		SimpleListDialog.DialogListener {
	HeaderLayout header;
	CampaignFragment campaignFragment;
	SimpleListDialog categoryDialog;
	/**
	 * One flag per category position, shared by reference with the dialog's adapter and later with
	 * the fragment filter; created in initContent with every entry false.
	 */
	private SparseBooleanArray selectedItems;

	/**
	 * 初始化球类筛选对话框
	 */
	private void initCategoryDialog() {
		// Must run after selectedItems is created, since the adapter is given that array;
		// initContent keeps this order.
		categoryDialog = new SimpleListDialog(activity);
		categoryDialog.setTitle("选择球类");
		categoryDialog.setAdapter(new CategoryFilterAdapter(activity,
				selectedItems));
		categoryDialog.setDialogListener(this);
	}

	// 接受自定义广播,用以处理应用内的消息事件
	private MyBroadcastReceiver broadcastReceiver;

	public class MyBroadcastReceiver extends BroadcastReceiver {
		final PreCampaignActivity activity;

		public MyBroadcastReceiver(PreCampaignActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Every recognised type reloads the same status-3 list the fragment was set to in
			// initContent; other types change nothing.
			if (type.equals("exit_activity") || type.equals("join_activity")
					|| type.equals("delete_activity")) {
				activity.campaignFragment.setCampaigns(
						activity.dataManager.listCampaignsByStatus(3));

			} else if (type.equals("update_activity")) {
				activity.campaignFragment.setCampaigns(
						activity.dataManager.listCampaignsByStatus(3));
			}
		}
	};

	protected void initHeader() {
		header = (HeaderLayout) findViewById(R.id.campaign_header);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("推荐活动", null, R.drawable.btn_search,
				new OnRightImageButtonClickListener(this));

	}

	protected void initListeners() {
	}

	protected void initContent() {
		campaignFragment = new CampaignFragment(application, this, this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, campaignFragment);
		fragmentTransaction.commit();
		campaignFragment.setCacheKey("get_activity_list");
		campaignFragment.setType(3);

		// 注册广播接收器
		broadcastReceiver = new MyBroadcastReceiver(PreCampaignActivity.this);
		IntentFilter intentFilter = new IntentFilter();
		// The receiver only sees intents with this action sent through localBroadcastManager;
		// onDestroy unregisters it.
		intentFilter.addAction("com.message");
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

		// 将项目设为未选择的状态
		selectedItems = new SparseBooleanArray();
		// One false entry per category index, so dialog position i maps to category i.
		for (int i = 0; i < resourceManager.getCategories().size(); i++) {
			selectedItems.put(i, false);
		}
		initCategoryDialog();
	}

	/**
	 * 中间搜索按钮
	 */
	public class OnMiddleImageButtonClickListener implements
			onMiddleImageButtonClickListener {

		PreCampaignActivity activity;

		@Override
		public void onClick() {
			activity.header.showSearch();
		}
	}

	/**
	 * 分类选择框
	 */
	public class OnRightImageButtonClickListener implements
			onRightImageButtonClickListener {

		final PreCampaignActivity activity;

		public OnRightImageButtonClickListener(PreCampaignActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick() {
			activity.categoryDialog.show();
		}
	}

	/**
	 * 搜索回调
	 */
	public class OnSearchClickListener implements onSearchListener {

		PreCampaignActivity activity;
	}

	@Override
	public void onBackPressed() {
		// While the search bar is showing, Back cancels running tasks and resets the search to its
		// input state instead of leaving the screen.
		if (header.searchIsShowing()) {
			cancelAllTasks();
			header.dismissSearch();
			header.clearSearch();
			header.changeSearchState(SearchState.INPUT);
		} else {
			this.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preactivity_fragment);
		initHeader();
		initListeners();
		initContent();
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows without a checkbox, and disabled checkboxes, are ignored. Otherwise the stored flag
		// is flipped and the checkbox mirrors it, e.g. an unchecked position 2 becomes true in
		// selectedItems and checked on screen.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		if (checkBox != null) {
			if (checkBox.isEnabled()) {
				boolean isChecked = !selectedItems.get(position);
				selectedItems.put(position, isChecked);
				checkBox.setChecked(isChecked);
			}
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onOk() {
		// 遍历选中对象
		boolean isSelect = false;
		List<ListItem> list = resourceManager.getCategories();
		for (int i = 0; i < list.size(); i++) {
			if (selectedItems.get(i)) {
				isSelect = true;
				break;
			}
		}
		if (isSelect) {
			campaignFragment.setTypeFilter(selectedItems);
		} else {
			campaignFragment.setTypeFilter(null);
		}
	}
}
