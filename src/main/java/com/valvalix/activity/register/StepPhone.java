/*
 * Phone step with a custom next. submit only opens a confirmation dialog, and the dialog's confirm
 * button, handled by onClick, stores the number as the activity's uid and sends verify_phone. The
 * reply goes to StepPhoneResultCallback; this class never calls next itself.
 */
package com.valvalix.activity.register;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.proto.MsgProto;

/**
 * 填写手机号: the number is confirmed in a dialog, then "verify_phone" asks the server to send the code.
 */
public class StepPhone extends RegisterStep implements DialogInterface.OnClickListener {

	private EditText phoneEdit;
	BaseDialog dialog;
	/**
	 * Both flags are set on each confirm in onClick, resultReceived to false and checkPending to
	 * true; nothing in this class reads them.
	 */
	boolean resultReceived;
	boolean checkPending;

	public StepPhone(RegisterActivity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	public void initViews() {
		phoneEdit = (EditText) findChildView(R.id.reg_phone_et_phone);
	}

	@Override
	public void initListeners() {
	}

	@Override
	protected String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	@Override
	public boolean isValid() {
		if (isBlank(phoneEdit)) {
			showToast("请输入手机号码");
			phoneEdit.requestFocus();
			return false;
		}
		if (!isPhoneValid(getPhone())) {
			showToast("手机号码格式不正确");
			phoneEdit.requestFocus();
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
		// A new dialog is built on every submit; its cancel button is handled by
		// DismissPhoneDialogClickListener.
		dialog = BaseDialog.getDialog(context, "确认手机号码", "我们将发送验证码短信到这个号码:\n+86 " + getPhone(),
				"确认", this, "取消", new DismissPhoneDialogClickListener(this));
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		// The trimmed phone number becomes the uid before the request is sent, and the request
		// carries that same value.
		activity.uid = getPhone();
		MsgProto.VerifyPhone vp = new MsgProto.VerifyPhone();
		vp.phone.set(activity.uid);
		resultReceived = false;
		checkPending = true;
		showLoading("正在发送验证码...");
		requestHelper.sendRequest("verify_phone", vp.toByteArray(), new StepPhoneResultCallback(this));
	}
}
