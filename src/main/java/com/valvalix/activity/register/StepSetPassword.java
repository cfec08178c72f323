/*
 * Password step: isValid requires at least six characters after trimming and a matching repeat,
 * and submit stores the MD5 of the trimmed password on the activity before moving on.
 */
package com.valvalix.activity.register;

import android.view.View;
import android.widget.EditText;

import com.valvalix.R;
import com.valvalix.util.SecurityUtils;

/**
 * 设置密码: the password is kept as its MD5, the form the login sends.
 */
public class StepSetPassword extends RegisterStep {

	private EditText passwordEdit;
	private EditText repeatEdit;

	public StepSetPassword(RegisterActivity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	public void initViews() {
		passwordEdit = (EditText) findChildView(R.id.reg_setpwd_et_pwd);
		repeatEdit = (EditText) findChildView(R.id.reg_setpwd_et_repwd);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public boolean isValid() {
		String pwd = passwordEdit.getText().toString().trim();
		// Length counts after trimming, so '  12345 ' fails with only five characters.
		if (pwd.length() < 6) {
			showToast("密码不能小于6位");
			passwordEdit.requestFocus();
			return false;
		}
		// The repeat is trimmed too, so trailing spaces in either field do not cause a mismatch.
		if (!pwd.equals(repeatEdit.getText().toString().trim())) {
			showToast("两次输入的密码不一致");
			repeatEdit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public boolean hasCustomNext() {
		return false;
	}

	@Override
	public void submit() {
		// getBytes() uses the platform default charset, so for non-ASCII input the digest depends
		// on it.
		activity.password = SecurityUtils.getMD5(passwordEdit.getText().toString().trim().getBytes());
		nextListener.next();
	}
}
