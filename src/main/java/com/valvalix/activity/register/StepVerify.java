/*
 * Verification-code step with a custom next. submit sends verify_code with the phone and the
 * trimmed code to StepVerifyNextResultCallback, and the resend button sends verify_phone again to
 * StepVerifyResultCallback. A countdown driven by VerifyCountdownHandler keeps resend disabled
 * between sends.
 */
package com.valvalix.activity.register;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.R;
import com.valvalix.proto.MsgProto;

/**
 * 填写验证码: "verify_code" checks the code; the resend button unlocks after a countdown.
 */
public class StepVerify extends RegisterStep implements View.OnClickListener {

	private EditText codeEdit;
	private TextView phoneText;
	Button resendButton;
	Handler countdownHandler;
	int countdown;
	boolean checkPending;

	public StepVerify(RegisterActivity activity, View contentView) {
		super(activity, contentView);
	}

	/** Also run each time the step is shown again: clears the code and restarts the countdown. */
	@Override
	public void initViews() {
		codeEdit = (EditText) findChildView(R.id.reg_verify_et_verifycode);
		phoneText = (TextView) findChildView(R.id.reg_verify_htv_phonenumber);
		resendButton = (Button) findChildView(R.id.reg_verify_btn_resend);
		phoneText.setText("+86 " + getPhone());
		codeEdit.setText("");
		// The handler is created once and reused when the step is shown again, so its pending
		// ticks can be removed.
		if (countdownHandler == null) {
			countdownHandler = new VerifyCountdownHandler(this);
		}
		// Removing queued ticks first means only one chain of ticks runs after a re-entry.
		countdownHandler.removeMessages(0);
		// Starts at 45, and the button reads 重发(45) until the first tick one second later.
		countdown = 45;
		resendButton.setEnabled(false);
		resendButton.setText("重发(" + countdown + ")");
		countdownHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void initListeners() {
		resendButton.setOnClickListener(this);
	}

	@Override
	public boolean isValid() {
		if (isBlank(codeEdit)) {
			showToast("请输入验证码");
			codeEdit.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public boolean hasCustomNext() {
		return true;
	}

	@Override
	public void submit() {
		MsgProto.VerifyCode vc = new MsgProto.VerifyCode();
		vc.phone.set(getPhone());
		vc.code.set(codeEdit.getText().toString().trim());
		// checkPending is set just before the request, together with the loading message.
		checkPending = true;
		showLoading("正在验证...");
		requestHelper.sendRequest("verify_code", vc.toByteArray(), new StepVerifyNextResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		MsgProto.VerifyPhone vp = new MsgProto.VerifyPhone();
		vp.phone.set(getPhone());
		// Disables resend and queues the next countdown tick; countdown keeps its current value
		// here.
		resendButton.setEnabled(false);
		countdownHandler.sendEmptyMessageDelayed(0, 1000);
		requestHelper.sendRequest("verify_phone", vp.toByteArray(), new StepVerifyResultCallback(this));
	}
}
