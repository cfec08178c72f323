/*
 * Entry screen that either shows register and login buttons or moves on to MainTabActivity.
 * onCreate builds views, wires both buttons, then runs initData, which reads stored credentials,
 * records first launch, binds the network service and navigates at once if online. Otherwise
 * navigation waits for a com.message broadcast handled by WelcomeActivity$MyBroadcastReceiver.
 * onDestroy unregisters that receiver and, when no user is stored and backPressed is set, stops
 * the remote service and exits the process.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.activity.register.RegisterActivity;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private Button registerButton;
	private Button loginButton;

	String savedUserId;
	String token;
	boolean isLoggedIn;
	boolean isFirstLaunch;
	View loginLayout;
	ImageView splashImage;

	WelcomeActivity$MyBroadcastReceiver receiver;

	/**
	 * finish plus overridePendingTransition(0, 0) drop the welcome screen without animation; on a
	 * first launch GuideActivity is started right after MainTabActivity.
	 */
	private void enterMainTab() {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(0, 0);
		if (isFirstLaunch) {
			launchActivity(GuideActivity.class);
		}
	}

	private void initData() {
		savedUserId = userId;
		token = application.getPassword();
		// Both user id and password must be non-empty; if either is empty the login buttons are
		// shown at once.
		isLoggedIn = !TextUtils.isEmpty(savedUserId) && !TextUtils.isEmpty(token);
		if (!isLoggedIn) {
			loginLayout.setVisibility(View.VISIBLE);
		}
		// First launch means the "first" key is absent; committing it immediately makes only the
		// very first run see true.
		isFirstLaunch = !preferences.contains("first");
		preferences.edit().putBoolean("first", false).commit();
		application.bindNetworkService();
		this.application.fromWelcome = true;
		// When already online it navigates now; otherwise a later "service" broadcast reaches
		// checkAndNavigate through the receiver.
		if (application.isOnline()) {
			this.checkAndNavigate();
		}
		this.receiver = new WelcomeActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		// 给filter添加aciton
		filter.addAction("com.message");
		// The receiver is registered after the online check, so a broadcast sent before this point
		// is not received.
		localBroadcastManager = LocalBroadcastManager.getInstance(activity
				.getApplicationContext());
		// 注册接收类
		localBroadcastManager.registerReceiver(receiver, filter);
		splashImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
		if (TextUtils.isEmpty(userId) && backPressed) {
			application.stopRemoteService();
			System.exit(0);
		}
	}

	/**
	 * A logged-in user goes to the main tabs; otherwise GuideActivity opens at most once, since
	 * isFirstLaunch is cleared before it starts.
	 */
	final void checkAndNavigate() {
		if (application.isLoggedIn()) {
			enterMainTab();
		} else {
			if (isFirstLaunch) {
				isFirstLaunch = false;
				launchActivity(GuideActivity.class);
			}
		}
	}

	/**
	 * Must run before initListeners and initData, which use the buttons, loginLayout and
	 * splashImage found here.
	 */
	protected void initViews() {
		setContentView(R.layout.welcome);
		registerButton = (Button) findViewById(R.id.registerButton);
		loginButton = (Button) findViewById(R.id.loginButton);
		loginLayout = findViewById(R.id.layout);
		splashImage = (ImageView) findViewById(R.id.splashImage);
	}

	protected void initListeners() {
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.registerButton:
			launchActivity(RegisterActivity.class);
			break;

		case R.id.loginButton:
			launchActivity(LoginActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
		initData();
	}
}
