/*
 * Dialog holding a single text field in the base dialog's custom view; callers prefill it with
 * setText, add buttons with setButtons, and read the entry with getInputText, which gives the
 * trimmed text or null when blank.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valvalix.BaseDialog;
import com.valvalix.R;

public class EditTextDialog extends BaseDialog {
	private EditText editText;

	public EditTextDialog(Context context) {
		super(context);
		setCustomView(R.layout.include_dialog_edittext);
		editText = (EditText) findViewById(R.id.edit);
	}
	/**
	 * Whitespace-only text counts as empty because the string is trimmed before the length test,
	 * e.g. "   " becomes "" and returns true.
	 */
	private boolean isEmpty(EditText edt){
		String str = edt.getText().toString().trim();
		if(str == null || str.length() <= 0)
			return true;
		else
			return false;
	}
	/**
	 * @return the trimmed input, or null if it is empty
	 */
	public String getInputText(){
		if(isEmpty(editText))
			return null;
		else
			return editText.getText().toString().trim();
	}
	/**
	 * The second button goes in the neutral slot, not the negative one.
	 */
	public void setButtons(CharSequence p, DialogInterface.OnClickListener ok, CharSequence n, DialogInterface.OnClickListener cancel){
		super.setPositiveButton(p, ok);
		super.setNeutralButton(n, cancel);
	}
	
	public void setText(String txt){
		this.editText.setText(txt);
	}
	@Override
	public void setTitle(CharSequence message) {
		super.setTitle(message);
	}
}
