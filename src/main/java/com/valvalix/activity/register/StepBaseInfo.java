/*
 * Registration step for name and gender: isValid checks both before submit copies them onto the
 * activity and advances through the shared next listener.
 */
package com.valvalix.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valvalix.R;

/**
 * 填写基本资料: name and gender (true = female, as in People.gender).
 */
public class StepBaseInfo extends RegisterStep {

	private EditText nameEdit;
	private RadioGroup genderGroup;

	public StepBaseInfo(RegisterActivity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	public void initViews() {
		nameEdit = (EditText) findChildView(R.id.reg_baseinfo_et_name);
		genderGroup = (RadioGroup) findChildView(R.id.reg_baseinfo_rg_gender);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public boolean isValid() {
		if (isBlank(nameEdit)) {
			showToast("请输入用户名");
			nameEdit.requestFocus();
			return false;
		}
		// RadioGroup reports -1 when no button is checked.
		if (genderGroup.getCheckedRadioButtonId() == -1) {
			showToast("请选择性别");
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
		activity.name = nameEdit.getText().toString().trim();
		// Any checked button other than the female one, for example male, stores false.
		activity.gender = genderGroup.getCheckedRadioButtonId() == R.id.reg_baseinfo_rb_female;
		nextListener.next();
	}
}
