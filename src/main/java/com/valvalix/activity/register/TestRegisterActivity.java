/*
 * Single-screen registration form that reads a phone number, password and name, hashes the
 * password with MD5 and sends them as a "register_noverify" request. The reply goes to
 * TestRegisterResultCallback. onCreate must run initViews before setListeners and fillInputs,
 * because both read the view fields. phone and passwordMd5 are shared state: fillInputs seeds
 * them, validatePhone and hashPassword refill them on each register click, and register reads them
 * to build the MsgProto.RegisterInfo.
 */
package com.valvalix.activity.register;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.SimpleListDialogAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.SecurityUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class TestRegisterActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout header;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText nameInput;
	private Button backButton;
	private Button registerButton;

	private SimpleListDialog countryDialog;

	private String phone;

	private String passwordMd5;

	// 国家区号
	private String countryCode = "+86";
	private String[] countryCodes;

	/**
	 * Trims before testing, so input made only of spaces counts as empty.
	 */
	private boolean isEmpty(EditText editText) {
		String textStr = editText.getText().toString().trim();
		return textStr == null || textStr.length() <= 0;
	}

	private void fillInputs() {
		// 填入已保存的帐号和密码
		phone = userId;
		passwordMd5 = application.getPassword();
		phoneInput.setText(phone);
		passwordInput.setText(passwordMd5);
	}

	private boolean validatePhone() {
		// Cleared first so a failed check never leaves the previous number behind.
		phone = null;
		if (isEmpty(phoneInput)) {
			showMessage("请输入号码或登录邮箱");
			phoneInput.requestFocus();
			return false;
		}
		phone = phoneInput.getText().toString().trim();
		return true;
	}

	/**
	 * Always returns true; an empty password is hashed too, from its bytes in the platform default
	 * charset.
	 */
	private boolean hashPassword() {
		passwordMd5 = null;
		String passwordText = passwordInput.getText().toString().trim();
		passwordMd5 = SecurityUtils.getMD5(passwordText.getBytes());
		return true;
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("登录", null);
		phoneInput = (EditText) findViewById(R.id.phone);
		passwordInput = (EditText) findViewById(R.id.password);
		nameInput = (EditText) findViewById(R.id.name);
		backButton = (Button) findViewById(R.id.back_button);
		registerButton = (Button) findViewById(R.id.register_btn);
	}

	protected void setListeners() {
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// The && short-circuits, so the password is hashed only after the phone passes;
			// exceptions from register are logged and the screen stays open.
			if (validatePhone() && hashPassword()) {
				try {
					register();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.chose_country_code_btn:
			// The country code list is reloaded from resources and a new dialog is built on every
			// click.
			countryCodes = getResources().getStringArray(R.array.country_codes);
			countryDialog = new SimpleListDialog(this);
			countryDialog.setTitle("选择国家区号");
			countryDialog.setAdapter(new SimpleListDialogAdapter(this,
					countryCodes));
			countryDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		setListeners();
		fillInputs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void register() {
		MsgProto.RegisterInfo info = new MsgProto.RegisterInfo();
		// The name is trimmed but may be empty; uid and password come from the fields set by
		// validatePhone and hashPassword, so this must run after them.
		String name = nameInput.getText().toString().trim();
		info.name.a(name);
		info.uid.a(phone);
		info.password.a(passwordMd5);

		requestHelper.sendRequestWithOption("register_noverify", info.toByteArray(),
				new TestRegisterResultCallback(this), false);
		showToast("请稍后,正在提交...");
	}
}
