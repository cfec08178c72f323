/*
 * Builds the settings screen as a column of ConfigView rows and handles taps on them. onCreate
 * runs initView, initListener and initData in that order, so the header and row container exist
 * before initData looks up the current user, fills the rows and sends a version request. onClick
 * compares the tapped view's id with the same numbers used as ConfigItem ids. That id decides
 * which table, preference key or image cache is cleared, or which screen opens.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.urldrawable.URLDrawable;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.SwitchButton;
import com.valvalix.view.SwitchButton$SwitcherButtonState;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout configContainer;
	People currentUser;
	ConfigView aboutItemView;

	/**
	 * The rows are rebuilt from nothing, and removeAllViews drops any earlier rows so that a
	 * second call does not duplicate them. The switch row takes its first state from the stored
	 * receive-on-exit flag, with RIGHT meaning on. It gets its own switcher listener instead of
	 * the activity's click handler.
	 */
	private void populateConfigItems() {
		List<ConfigItem> list = new ArrayList<ConfigItem>();
		ConfigItem item = new ConfigItem(10001, "退出后接收消息", "开", "关");
		list.add(item);
		item = new ConfigItem(10002, "清除活动缓存");
		list.add(item);
		item = new ConfigItem(10003, "清除聊天记录");
		list.add(item);
		item = new ConfigItem(10005, "清除好友列表缓存");
		list.add(item);

		item = new ConfigItem(10006, "清除图片缓存");
		list.add(item);

		// This row is built with an icon argument of 0 and the arrow drawable, unlike the plain
		// rows above.
		item = new ConfigItem(10004, "关于约球会", 0, R.drawable.arrow);
		list.add(item);

		configContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ConfigView t = new ConfigView(this);
			t.init(item);
			configContainer.addView(t);
			// type 4 is a switcher item
			if (item.type != 4) {
				t.setOnClickListener(this);
			} else {
				SwitchButton b = t.getSwitchButton();
				if (application.isReceiveOnExit()) {
					b.setState(SwitchButton$SwitcherButtonState.RIGHT);
				} else {
					b.setState(SwitchButton$SwitcherButtonState.LEFT);
				}

				b.setOnSwitcherButtonClickListener(new SettingActivity$OnSwitcherButtonClickListener(this));
			}
			// After the loop, aboutItemView holds the view built for the about row.
			if (item.id == 10004) {
				aboutItemView = t;
			}
		}
	}

	/**
	 * Sends get_version with no payload, and SettingVersionCallback receives the reply.
	 */
	private void checkVersion() {
		requestHelper.sendRequest("get_version", null, new SettingVersionCallback(
				this));
	}

	private HeaderLayout header;

	protected void initView() {
		setContentView(R.layout.setting);
		header = (HeaderLayout) findViewById(R.id.pullto_refresh_bar);
		configContainer = (LinearLayout) findViewById(R.id.layout_container);
		header.setDefaultTitle("设置", null);
	}

	protected void initListener() {

	}

	protected void initData() {
		currentUser = dataManager.findPeople(userId);
		populateConfigItems();
		checkVersion();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Tapping this row does nothing here. Its value changes only through the switch button
		// listener.
		case 10001:
			break;
		// Drops both the message and conversation tables. It then broadcasts contact_change on the
		// com.message action through the local broadcast manager, so receivers registered for that
		// action learn of the change.
		case 10003:
			dataManager.dropTable(Message.class);
			dataManager.dropTable(Conversation.class);
			showMessage("聊天记录已删除");
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "contact_change");
			localBroadcastManager.sendBroadcast(intent);
			break;
		// The keys end in userId, so only the current user's stored list timestamps are reset to
		// 0.
		case 10002:
			preferences.edit().putLong("get_activity_list" + userId, 0)
					.commit();
			dataManager.dropTable(Campaign.class);
			dataManager.dropTable(CourseInfo.class);
			preferences.edit().putLong("get_my_join_list" + userId, 0)
					.commit();
			showMessage("清除缓存成功");
			break;
		// Only the per-user contact_time value is set to 0, and no table is dropped for the friend
		// list.
		case 10005:
			preferences.edit().putLong("contact_time" + userId, 0).commit();
			showMessage("已清除好友列表缓存");
			break;
		case 10004:
			launchActivity(AboutActivity.class);
			break;
		// Clears both the in-memory and the on-disk image caches held by URLDrawable.
		case 10006:
			URLDrawable.clearMemoryCache();
			URLDrawable.clearFileCache();
			showMessage("已清除图片缓存");
			break;
		}
	}
}
