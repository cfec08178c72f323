/*
 * Shows a transfer dialog with a title, two input fields and confirm and cancel buttons, all
 * looked up once in the constructor and exposed as public fields. No listeners are attached here,
 * so callers wire the buttons and read the inputs themselves.
 */
package com.valvalix.dialog;

import com.valvalix.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.view.ClearEditText;

public class TransferDialog extends BaseDialog
{
    public TextView titleText;
    public ClearEditText firstInput;
    public ClearEditText secondInput;
    public Button confirmButton;
    public Button cancelButton;
    private View optionalRow;

    public TransferDialog(final Context context) {
        super(context);
        this.setCustomView(R.layout.dialog_transfer);
        this.optionalRow = this.findViewById(R.id.transfer_optional_row);
        // Hidden at construction, and nothing in this class shows it again.
        this.optionalRow.setVisibility(View.GONE);
        this.titleText = (TextView)this.findViewById(R.id.transfer_title_text);
        this.firstInput = (ClearEditText)this.findViewById(R.id.transfer_first_input);
        this.secondInput = (ClearEditText)this.findViewById(R.id.transfer_second_input);
        this.confirmButton = (Button)this.findViewById(R.id.transfer_confirm_button);
        this.cancelButton = (Button)this.findViewById(R.id.transfer_cancel_button);
    }
}
