/*
 * Three-option gender picker that maps the checked radio button tab0, tab1 or tab2 to
 * selectedGender 0, 1 or 2.
 */
package com.valvalix.dialog;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalix.BaseDialog;
import com.valvalix.R;

public class GenderDialog2 extends BaseDialog implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Protected and passes a null context to the base dialog, so it can only be built from a
	 * subclass or this package.
	 */
	protected GenderDialog2() {
		super(null);
	}
	int selectedGender;
	private RadioButton radioGender1,radioGender2, radioGender0;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids leave selectedGender unchanged.
        switch (checkedId) {
        case R.id.tab1:
            radioGender1.setChecked(true);
            selectedGender = 1;
            break;
        case R.id.tab2:
            radioGender2.setChecked(true);
            selectedGender = 2;
            break;
        case R.id.tab0:
            radioGender0.setChecked(true);
            selectedGender = 0;
            break;
        }
	}
	@Override
	public void setTitle(CharSequence message) {
		super.setTitle(message);
	}
	
}
