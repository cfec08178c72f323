/*
 * Shows a settings dialog with three clickable option rows, each holding a check box, plus a
 * description text and a confirm button. The constructor loads the layout, runs the base view
 * setup, looks up its own views and only then attaches one helper listener to each row and to the
 * confirm button, so that order must be kept. The views are public fields for callers to read and
 * change.
 */
package com.valvalix.dialog;

import com.valvalix.R;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;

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
        this.setCustomView(R.layout.dialog_setting_select);
        this.initBaseViews();
        this.bindViews();
        // Must run after bindViews, since each listener is attached to a view found there and a
        // null view would throw.
        this.bindListeners();
    }

    private void bindListeners() {
        // Each helper listener is given this dialog so it can reach the public check boxes.
        this.firstOptionRow.setOnClickListener(new SettingSelectDialog$FirstRowClickListener(this));
        this.secondOptionRow.setOnClickListener(new SettingSelectDialog$SecondRowClickListener(this));
        this.thirdOptionRow.setOnClickListener(new SettingSelectDialog$ThirdRowClickListener(this));
        this.confirmButton.setOnClickListener(new SettingSelectDialog$ConfirmClickListener(this));
    }

    private void bindViews() {
        this.firstOptionRow = (RelativeLayout)this.findViewById(R.id.setting_select_first_option_row);
        this.secondOptionRow = (RelativeLayout)this.findViewById(R.id.setting_select_second_option_row);
        this.thirdOptionRow = (RelativeLayout)this.findViewById(R.id.setting_select_third_option_row);
        this.firstOptionCheck = (CheckBox)this.findViewById(R.id.setting_select_first_option_check);
        this.secondOptionCheck = (CheckBox)this.findViewById(R.id.setting_select_second_option_check);
        this.thirdOptionCheck = (CheckBox)this.findViewById(R.id.setting_select_third_option_check);
        this.confirmButton = (TextView)this.findViewById(R.id.setting_select_confirm_button);
        this.descriptionText = (TextView)this.findViewById(R.id.setting_select_description_text);
    }
}
