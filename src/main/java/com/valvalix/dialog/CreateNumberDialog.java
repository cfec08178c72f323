/*
 * A BaseDialog whose number layout is set in the constructor. Its title, edit field and confirm
 * button are then found and exposed for the caller.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.R;

/**
 * Asks for one number; callers set the title and value and wire the confirm button through the
 * public fields.
 */
public class CreateNumberDialog extends BaseDialog {
	public TextView titleText;
	public EditText numberEdit;
	public Button confirmButton;

	public CreateNumberDialog(Context context) {
		super(context);
		// The layout is set first because the lookups that follow search it.
		setCustomView(R.layout.include_dialog_number);
		titleText = (TextView) findViewById(R.id.dialog_number_title);
		numberEdit = (EditText) findViewById(R.id.dialog_number_edit);
		confirmButton = (Button) findViewById(R.id.dialog_number_confirm);
	}
}
