/*
 * While the application's showSplash flag is set, the splash layout is shown, SplashThread is
 * started and the flag is cleared. Otherwise the activity opens WelcomeActivity straight away and
 * finishes.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;

public class SplashActivity extends BaseActivity {

	protected void initView() {
		setContentView(R.layout.splash);
		if (application.showSplash) {
			new SplashThread(this).start();
			application.showSplash = false;
		} else {
			launchActivity(WelcomeActivity.class);
			finish();
		}
	}

	protected void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
