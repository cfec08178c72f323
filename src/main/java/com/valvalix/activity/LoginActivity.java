/*
 * Login screen that fills in the saved account and a shortened saved password, checks the phone
 * field, works out the password to send and calls application.login. The outcome comes back as a
 * local "com.message" broadcast to LoginActivity$MyBroadcastReceiver, which is registered in
 * initData and released in onDestroy.
 */
package com.valvalix.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.SimpleListDialogAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.util.MyTextUtils;
import com.valvalix.util.SecurityUtils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private String[] countryCodes;
	private SimpleListDialog countryDialog;
	private EditText phoneEdit;
	private String account;
	private EditText passwordEdit;
	private String password;
	private Button cancelButton;
	private Button loginButton;
	private String countryCode = "+86";
	private HandyTextView countryCodeView;
	private LoginActivity$MyBroadcastReceiver receiver;
	LocalBroadcastManager broadcastManager;
	private HeaderLayout header;
	private boolean ready = true;

	/**
	 * The text is trimmed first, so a field holding only spaces counts as empty.
	 */
	private boolean isEmpty(EditText editText) {
		String content = editText.getText().toString().trim();
		return content == null || content.length() <= 0;
	}
	

	private void initData() {
		account = userId;
		password = application.getPassword();
		if (!TextUtils.isEmpty(account))
			phoneEdit.setText(account);
		if (!TextUtils.isEmpty(password))
			passwordEdit.setText(password.substring(0, Math.min(6, password.length())));
		
		receiver = new LoginActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		// Registered on the local broadcast manager of the application context, so only in-process
		// broadcasts reach it.
		broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		broadcastManager.registerReceiver(receiver, filter);
	}

	private boolean validatePhone() {
		// Cleared first so a failed check leaves no stale account behind.
		account = null;
		if (isEmpty(phoneEdit)) {
			showMessage("请输入号码或登录邮箱");
			phoneEdit.requestFocus();
			return false;
		} else
			account = phoneEdit.getText().toString().trim();
		return true;
	}

	private boolean hashPassword() {
		password = null;
		String rawPassword = passwordEdit.getText().toString().trim();
		String stored = application.getPassword();
		// If the field still holds the six-character prefix of the stored password, the stored
		// value is reused rather than hashed again. For example, a stored value of 32 characters
		// shows as its first 6, and submitting those 6 sends all 32. Any other text is MD5-hashed.
		if (!TextUtils.isEmpty(stored) && rawPassword.equals(stored.substring(0, Math.min(6, stored.length())))) {
			password = stored;
			return true;
		}
		String md5 = SecurityUtils.getMD5(rawPassword.getBytes());
		password = md5;		
		return true;
	}

	private void doLogin() {
		showToast("正在登录,请稍后...");
		application.login(account, password);
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header_layout);
		header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("登录", null);
		phoneEdit = (EditText) findViewById(R.id.edit_login_phone);
		passwordEdit = (EditText) findViewById(R.id.edit_login_password);
		countryCodeView = (HandyTextView) findViewById(R.id.htv_login_countrycode);
		MyTextUtils.addUnderlineText(this, countryCodeView, 0, countryCodeView.getText().length());
		cancelButton = (Button) findViewById(R.id.btn_login_cancel);
		loginButton = (Button) findViewById(R.id.btn_login_submit);
	}

	protected void initListeners() {
		countryCodeView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.htv_login_countrycode:
			countryCodes = getResources().getStringArray(R.array.country_code);
			countryDialog = new SimpleListDialog(this);
			countryDialog.setTitle("选择国家区号");
			countryDialog.setAdapter(new SimpleListDialogAdapter(this,
					countryCodes));
			countryDialog.show();
			break;
		case R.id.btn_login_cancel:
			this.finish();
			backPressed = true;
			break;
		case R.id.btn_login_submit:
			// Login goes ahead only after the phone check; hashPassword returns true on every path
			// shown.
			if (!validatePhone())
				return;
			if (!hashPassword())
				return;
			doLogin();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Views are looked up before initData, which writes into the phone and password fields.
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked because the receiver is created only in initData.
		if (receiver != null)
			broadcastManager.unregisterReceiver(receiver);
	}

}
