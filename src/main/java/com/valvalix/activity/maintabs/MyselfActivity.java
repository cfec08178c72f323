package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.CoachActivity;
import com.valvalix.activity.EditAvatarActivity;
import com.valvalix.activity.ImageBrowserActivity;
import com.valvalix.activity.MeActivity;
import com.valvalix.activity.SettingActivity;
import com.valvalix.activity.ShareActivity;
import com.valvalix.activity.WelcomeActivity;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.People;
import com.valvalix.util.Utils;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * "Me" tab: profile header, a login/logout button and a list of settings entries.
 */
public class MyselfActivity extends TabItemActivity implements
		OnClickListener, OnTouchListener, OnLongClickListener {
	Button logButton;
	RelativeLayout profileLayout;
	ImageView avatar;
	TextView nameView;
	TextView signView;
	LinearLayout configContainer;

	View tipOverlay;
	private HeaderLayout header;
	private BaseDialog loginDialog;

	/**
	 * The ids 10001–10003 are matched in onClick, so they must stay in step with the switch. The
	 * list is rebuilt on every onResume, so old views are removed first.
	 */
	private void addConfigItems() {
		List<ConfigItem> items = new ArrayList<ConfigItem>();
		items.add(new ConfigItem(10001, "设置", R.drawable.setting_icon, R.drawable.arrow_icon));
		items.add(new ConfigItem(10002, "邀请好友", R.drawable.me_share_icon, R.drawable.arrow_icon));
		items.add(new ConfigItem(10003, "教练管理", R.drawable.coach_icon, R.drawable.arrow_icon));
		configContainer.removeAllViews();
		for(int i = 0; i < items.size(); i++) {
			ConfigItem configItem = items.get(i);
            ConfigView configView = new ConfigView(MyselfActivity.this);
            configView.init(configItem);
            configContainer.addView(configView);
            configView.setOnClickListener(this);
		}
	}
	
	protected void initViews() {
		logButton = (Button)findViewById(R.id.submit_log_btn);
		avatar = (ImageView)findViewById(R.id.avatar);
		nameView = (TextView)findViewById(R.id.name);
		signView = (TextView)findViewById(R.id.signature);
		header = (HeaderLayout)findViewById(R.id.myTitleBarLayout);
		configContainer = (LinearLayout)findViewById(R.id.config_container);
		profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
		header.setDefaultTitle("我", null);
		
		tipOverlay = findViewById(R.id.myselfTipsContainer);
		// The tip overlay shows only once, because the flag is cleared before the overlay is
		// shown.
		if(preferences.getBoolean("myself_tip", true)) {
			preferences.edit().putBoolean("myself_tip", false).commit();
			tipOverlay.setVisibility(View.VISIBLE);
			tipOverlay.setOnTouchListener(this);
		}
		
		// loginDialog is made here when the user was not authorized at creation; onClick makes it
		// when a later logout finds none.
		if(!application.isLoggedIn()) {
			logButton.setText("注册或登录");
			loginDialog = Utils.makeLoginDialog(this);
		}
	}

	protected void bindListeners() {
		logButton.setOnClickListener(this);
		// Avatar clicks and long clicks are wired only for authorized users.
		if(application.isLoggedIn()) {
			avatar.setOnClickListener(this);
			avatar.setOnLongClickListener(this);
		}
		profileLayout.setOnClickListener(this);
	}
	
	protected void refreshData() {
		if(application.isLoggedIn())
		{
			drawableManager.showAvatarByUid(userId, avatar);
			People people = dataManager.findPeople(userId);
			if(people != null) {
				nameView.setText(people.name);
				signView.setText(people.sign);
			}
		}
		addConfigItems();
	}
	
	/**
	 * The log button logs out if the user is logged in, then always reopens WelcomeActivity in
	 * login mode and closes this tab.
	 */
	public void onClick(View v) {
		if(v == logButton) {
			if(application.isLoggedIn()) {
				application.logoutAccount();
			}
			Intent intent = new Intent(activity, WelcomeActivity.class);
			intent.putExtra("login", true);
			activity.startActivity(intent);
			this.finish();
		} else if(v == avatar) {
			Intent intent = new Intent(this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "url");
			intent.putExtra("url", drawableManager.getSelfAvatarUrl());
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, 0);
		} else if(v == profileLayout) {
			if(!application.isLoggedIn()) {
				if(loginDialog == null)
					loginDialog = Utils.makeLoginDialog(this);
				loginDialog.show();
			} else {
				launchActivity(MeActivity.class);
			}
		} else {
			int id = v.getId();
			switch(id) {
			case 10001:
				launchActivity(SettingActivity.class);
				break;
			case 10002:
				launchActivity(ShareActivity.class);
				break;
			case 10003:
				launchActivity(CoachActivity.class);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_activity);
		initViews();
		bindListeners();
	}

	/**
	 * Consumes the long click only for the avatar.
	 */
	public boolean onLongClick(View v) {
		boolean flag = false;
		if (v == avatar) {
			launchActivity(EditAvatarActivity.class);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * Any touch on the overlay hides it and is consumed, so the views underneath do not receive
	 * it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		tipOverlay.setVisibility(View.GONE);
		return true;
	}
}
