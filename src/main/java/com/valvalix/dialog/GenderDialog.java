/*
 * Two-choice gender picker: setGender and the radio group's change callback both keep the female
 * flag in step with the checked button, and isFemale reads it back; setButtons adds a positive and
 * a neutral button.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvalix.BaseDialog;
import com.valvalix.R;

public class GenderDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener{
	public GenderDialog(Context context) {
		super(context);
		setCustomView(R.layout.include_dialog_gender);
		radioGroup = (RadioGroup)findViewById(R.id.sexFilter);
		radioMale = (RadioButton)findViewById(R.id.tab1);
		radioFemale = (RadioButton)findViewById(R.id.tab2);
		radioGroup.setOnCheckedChangeListener(this);
	}
	public void setButtons(CharSequence p, DialogInterface.OnClickListener ok, CharSequence n, DialogInterface.OnClickListener cancel){
		super.setPositiveButton(p, ok);
		super.setNeutralButton(n, cancel);
	}
	private RadioGroup radioGroup;
	private RadioButton radioMale,radioFemale;
	/**
	 * False means male (tab1), true means female (tab2); starts as male until setGender or a user
	 * choice changes it.
	 */
	boolean female = false;
	public void setGender(boolean female){
		this.female = female;
		(female ? radioFemale : radioMale).setChecked(true);
	}
	public boolean isFemale(){
		return female;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than tab1 or tab2 leaves the flag as it was.
        switch (checkedId) {
        case R.id.tab1:
            radioMale.setChecked(true);
            female = false;
            break;
        case R.id.tab2:
            radioFemale.setChecked(true);
            female = true;
            break;
        }
	}
	@Override
	public void setTitle(CharSequence message) {
		super.setTitle(message);
	}
	
}
