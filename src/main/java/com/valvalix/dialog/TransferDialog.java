package com.valvalix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.view.ClearEditText;

/**
 * Dialog with a title, two clearable inputs and confirm and cancel buttons, which callers wire up
 * through the public fields.
 */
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
        this.setCustomView(2130903175);
        this.optionalRow = this.findViewById(2131427743);
        // This row is always hidden when the dialog is built.
        this.optionalRow.setVisibility(View.GONE);
        this.titleText = (TextView)this.findViewById(2131427909);
        this.firstInput = (ClearEditText)this.findViewById(2131427910);
        this.secondInput = (ClearEditText)this.findViewById(2131427911);
        this.confirmButton = (Button)this.findViewById(2131427913);
        this.cancelButton = (Button)this.findViewById(2131427912);
    }
}
