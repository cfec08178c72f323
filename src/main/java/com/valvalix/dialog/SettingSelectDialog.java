package com.valvalix.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;

/**
 * Dialog with three clickable rows, each with a checkbox, plus a description and a confirm button.
 * The fields are public so callers can read and set them.
 */
public class SettingSelectDialog extends BaseDialog
{
    public RelativeLayout firstOptionRow;
    public RelativeLayout secondOptionRow;
    public RelativeLayout thirdOptionRow;
    public CheckBox firstOptionCheck;
    public CheckBox secondOptionCheck;
    public CheckBox thirdOptionCheck;
    public TextView descriptionText;
    public TextView confirmButton;

    public SettingSelectDialog(final Context context) {
        super(context);
        this.setCustomView(2130903276);
        // initBaseViews runs before bindViews here, the reverse of HobbyDialog.
        this.initBaseViews();
        this.bindViews();
        this.bindListeners();
    }

    /**
     * The row listeners are separate objects that receive this dialog; the checkbox views are
     * found by bindViews below.
     */
    private void bindListeners() {
        this.firstOptionRow.setOnClickListener(new SettingSelectDialog$FirstRowClickListener(this));
        this.secondOptionRow.setOnClickListener(new SettingSelectDialog$SecondRowClickListener(this));
        this.thirdOptionRow.setOnClickListener(new SettingSelectDialog$ThirdRowClickListener(this));
        this.confirmButton.setOnClickListener(new SettingSelectDialog$ConfirmClickListener(this));
    }

    private void bindViews() {
        this.firstOptionRow = (RelativeLayout)this.findViewById(2131428187);
        this.secondOptionRow = (RelativeLayout)this.findViewById(2131428189);
        this.thirdOptionRow = (RelativeLayout)this.findViewById(2131428191);
        this.firstOptionCheck = (CheckBox)this.findViewById(2131428188);
        this.secondOptionCheck = (CheckBox)this.findViewById(2131428190);
        this.thirdOptionCheck = (CheckBox)this.findViewById(2131428192);
        this.confirmButton = (TextView)this.findViewById(2131428194);
        this.descriptionText = (TextView)this.findViewById(2131428193);
    }
}
