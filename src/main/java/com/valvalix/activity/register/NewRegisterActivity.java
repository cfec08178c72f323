/*
 * A registration screen that verifies a phone number by SMS code, then registers the phone with a
 * hashed password. Asking for a code runs validatePhone, which stores phone, then getVerify sends
 * "verify_phone" and schedules CountdownRunnable and a TimerHandler message. Submitting runs
 * validateCode and validatePwd, which stores passwordMd5, then submitVerifyCode sends
 * "verify_code". register and goToMainTab reuse the stored phone and passwordMd5, so those
 * validators must have passed first.
 */
package com.valvalix.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.dialog.WebDialog;
import com.valvalix.dialog.WebDialog.OnWebDialogErrorListener;
import com.valvalix.proto.MsgProto.RegisterInfo;
import com.valvalix.proto.MsgProto.VerifyCode;
import com.valvalix.proto.MsgProto.VerifyPhone;
import com.valvalix.util.SecurityUtils;
import com.valvalix.view.ClearEditText;
import com.valvalix.view.HeaderLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明；新的注册Activiy 提供发短信验证功能。
 * 
 */
public class NewRegisterActivity extends BaseActivity implements
		OnClickListener, OnWebDialogErrorListener {
	private HeaderLayout headerLayout;
	/* 显示UI */
	private ClearEditText phoneEdit;
	private ClearEditText verifyCodeEdit;
	Button getVerifyButton;
	private ClearEditText passwordEdit;
	private ClearEditText confirmPwdEdit;
	private Button submitButton;
	private Button licenseButton;
	WebDialog webDialog;
	private String verifyCode;
	/**
	 * Set by validatePhone only when the trimmed text matches the number pattern, and overwritten
	 * by register with the untrimmed field text.
	 */
	String phone;
	/**
	 * Filled only by validatePwd on success; register sends it and goToMainTab passes it to
	 * application.login.
	 */
	String passwordMd5;

	/**
	 * Cleared by getVerify before each new code request.
	 */
	public boolean verifyEnabled = false;// 验证码是否有效
	boolean resendAllowed = true;
	Handler timerHandler = new TimerHandler(this);

	int countdown = 60;

	private void init() {
		findViews();
		initData();
		setListeners();
	}

	private void initData() {
	}

	/**
	 * Starts the main tab screen, saves phone and passwordMd5 through application.login, then
	 * finishes this activity so Back does not return to the form.
	 */
	final void goToMainTab() {
		// 跳转到主界面
		Intent i = new Intent(activity, MainTabActivity.class);
		startActivity(i);
		// 记住此次登录密码
		application.login(phone, passwordMd5);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.finish();
	}

	/**
	 * 提交验证码
	 */
	private void submitVerifyCode() {
		// The code is sent untrimmed, paired with the phone kept from the last successful
		// validatePhone.
		verifyCode = verifyCodeEdit.getText().toString();
		VerifyCode vc = new VerifyCode();
		vc.phone.set(phone);
		vc.code.set(verifyCode);
		showLoadingDialog("正在验证……");
		requestHelper.sendRequestWithOption("verify_code", vc.toByteArray(),
				new VerifyCodeCallback(this), false);
	}

	/**
	 * 判断输入框内容是否为空
	 */
	protected boolean isEmpty(EditText editText) {
		// Trimming makes whitespace-only input count as empty: "   " becomes "" with length 0.
		String text = editText.getText().toString().trim();
		if (text == null || text.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Must run before setListeners, which dereferences the buttons found here; init keeps that
	 * order.
	 */
	protected void findViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.new_register_header);
		headerLayout.setDefaultTitle("找回密码", null);
		phoneEdit = (ClearEditText) findViewById(R.id.new_register_phonenumber);
		verifyCodeEdit = (ClearEditText) findViewById(R.id.new_register_verifycode);
		getVerifyButton = (Button) findViewById(R.id.new_register_request_verifycode);
		passwordEdit = (ClearEditText) findViewById(R.id.new_register_password);
		confirmPwdEdit = (ClearEditText) findViewById(R.id.new_register_confirm_password);
		submitButton = (Button) findViewById(R.id.new_register_submit_button);
		licenseButton = (Button) findViewById(R.id.new_register_license_button);
	}

	protected void setListeners() {
		submitButton.setOnClickListener(this);
		licenseButton.setOnClickListener(this);
		getVerifyButton.setOnClickListener(this);
	}

	/**
	 * Sends whatever phone holds, so it relies on validatePhone having just succeeded; onClick
	 * guarantees that.
	 */
	public void getVerify() {
		// 说明 发送验证
		VerifyPhone vp = new VerifyPhone();
		vp.phone.set(phone);
		requestHelper.sendRequestWithOption("verify_phone", vp.toByteArray(),
				new VerifyPhoneCallback(this), false);
		verifyEnabled = false;
		// 延时验证
		phoneEdit.postDelayed(new CountdownRunnable(this), 5000);
		showLoadingDialog("正在验证……");
	}

	@Override
	public void onNetworkError() {
		showToast("当前网络不可用,请检查");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_register_submit_button:
			// && short-circuits, so password checks run only when a code is present, and
			// passwordMd5 changes only if both pass.
			if (validateCode() && validatePwd()) {
				submitVerifyCode();
			}
			break;
		case R.id.new_register_license_button:
			// 转跳到网络页面
			webDialog = new WebDialog(this);
			webDialog.setTitleAndButton("用户协议", "确认",
					new LicenseCallback(this));
			// 设置error错误
			webDialog.setOnWebDialogErrorListener(this);
			webDialog.loadUrl("http://www.sportapp.example/license.htm");
			webDialog.show();
			break;
		case R.id.new_register_request_verifycode:
			if (validatePhone()) {
				try {
					getVerify();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Still queued when getVerify throws, because the catch only prints the stack
				// trace.
				timerHandler.sendEmptyMessageDelayed(0, 1000);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_findback);
		init();
	}

	public void register() {
		// Without a network the method returns before touching phone or sending anything.
		if (!application.isNetworkAvailable()) {
			showToast("没有网络连接，请检查网络设置");
			return;
		}
		phone = phoneEdit.getText().toString();
		RegisterInfo info = new RegisterInfo();
		info.uid.set(phone);
		info.password.set(passwordMd5);
		requestHelper.sendRequestWithOption("register", info.toByteArray(),
				new RegisterCallback(this), false);
		showLoadingDialog("请稍后,正在提交...");
	}

	@Override
	public void onEmptyUrl() {
		showToast("网页地址错误,请检查");
	}

	public boolean validateCode() {
		// 检查验证码
		if (isEmpty(verifyCodeEdit)) {
			showToast("请填写验证码");
			verifyCodeEdit.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	public boolean validatePhone() {
		if (isEmpty(phoneEdit)) {
			showToast("请填写手机号码");
			phoneEdit.requestFocus();
		} else {
			String phone1 = phoneEdit.getText().toString().trim();
			// Eleven digits, starting with 1 then 3, 5 or 8: "13800000000" matches; "12800000000"
			// or a 10-digit number fails.
			Pattern pattern = Pattern.compile("[1][358]\\d{9}");
			Matcher m = pattern.matcher(phone1);
			if (m.matches()) {
				phone = phone1;
				return true;
			} else {
				showToast("手机号码格式不正确");
				phoneEdit.requestFocus();
			}
		}
		return false;
	}

	public boolean validatePwd() {
		// 验证密码
		if (isEmpty(passwordEdit)) {
			showToast("请输入密码");
			passwordEdit.requestFocus();
		} else {
			String pwd = passwordEdit.getText().toString().trim();
			// Length is counted after trimming, so "abc12" (5 chars) is rejected and "abc123"
			// passes on to the confirmation check.
			if (pwd.length() < 6) {
				showToast("密码不能小于6位");
				passwordEdit.requestFocus();
			} else {
				if (isEmpty(confirmPwdEdit)) {
					showToast("请重复输入一次密码");
					confirmPwdEdit.requestFocus();
				} else {
					String confirmPwd = confirmPwdEdit.getText().toString()
							.trim();
					if (!pwd.equals(confirmPwd)) {
						showToast("两次输入的密码不一致");
						confirmPwdEdit.requestFocus();
					} else {
						// Hashes the trimmed password's bytes in the platform default charset; the
						// confirmation must equal it exactly after trimming.
						passwordMd5 = SecurityUtils.getMD5(pwd.getBytes());
						return true;
					}
				}
			}
		}
		return false;
	}
}
