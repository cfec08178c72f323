/*
 * Shows an about screen made of rows built from ConfigItem entries: the installed version name,
 * then rows for checking updates, opening the guide and opening the app market page. onCreate sets
 * the layout, builds the update dialog ahead of time and calls refresh, which builds the rows and
 * sends a version check with sayIfNew false. A click on the update row shows the stored dialog
 * when hasNewVersion is set, or else sends another check with sayIfNew true.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout headerLayout;
	LinearLayout containerLayout;
	private HandyTextView versionText;
	ConfigView updateItemView;
	
	BaseDialog updateDialog;
	
	boolean hasNewVersion = false;

	/**
	 * Sends a get_version request with no body; the callback gets this activity and the sayIfNew
	 * flag.
	 */
	private void checkVersion(boolean sayIfNew) {
		requestHelper.sendRequest("get_version", null,
				new AboutVersionCallback(this, sayIfNew));
	}

	private void refresh() {
		populateConfigItems();
		checkVersion(false);
	}

	private void openMarket() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.valvalix"));
			startActivity(intent);
		} catch (Exception e) {
			showMessage("找不到应用市场,无法对约球会评分");
		}
	}

	private void populateConfigItems() {
		List<ConfigItem> configItems = new ArrayList<ConfigItem>();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			configItems.add(new ConfigItem("当前版本", packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setVisibility(View.GONE);
		}
		configItems.add(new ConfigItem(10001, "检查更新",0, R.drawable.next));
		configItems.add(new ConfigItem(10002, "版本介绍",0, R.drawable.next));
		configItems.add(new ConfigItem(10003, "给我评分",0, R.drawable.next));
		
		// Clearing first keeps repeated calls from stacking duplicate rows.
		containerLayout.removeAllViews();
		
		for(int i=0;i<configItems.size();i++){
			ConfigItem configItem = configItems.get(i);
			ConfigView configView = new ConfigView(this);
			configView.init(configItem);
			configView.setDarkTitle();
			containerLayout.addView(configView);
			// Rows whose item is not enabled get no listener.
			if (configItem.enabled) {
				configView.setOnClickListener(this);
			}
			if (configItem.id == 10001) {
				updateItemView = configView;
			}
		}
	}
	
	/**
	 * Built once from initViews and kept so onClick can show it; both listeners receive this
	 * activity.
	 */
	private void showUpdateDialog() {
		updateDialog = BaseDialog.getDialog(this, "提示", "软件有更新，是否立即下载",
				"确认", new AboutDownloadListener(this), "取消",
				new AboutDismissListener(this));

	}

	@Override
	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.layout_header);
		headerLayout.init(HeaderStyle.DEFAULT_TITLE);
		containerLayout = (LinearLayout)findViewById(R.id.layout_container);
		
		headerLayout.setDefaultTitle("关于约球会",null);
		
		showUpdateDialog();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View view) {
		// The cases match the item ids set in populateConfigItems.
		switch (view.getId()) {
		case 10002:
			launchActivity(GuideActivity.class);
			break;
		case 10003:
			openMarket();
			break;
		case 10001:
			if (hasNewVersion) {
				updateDialog.show();
			} else {
				checkVersion(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		// initViews must run after setContentView to find its views, and before refresh, which
		// adds rows to containerLayout.
		initViews();
		initListeners();
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
