package com.valvalix.dialog;

import android.view.View;

import com.valvalix.view.AdapterView;

/**
 * Gets the item clicks and the two button results from SimpleListDialog.
 */
public interface SimpleListDialog$DialogListener {
	void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);
	void onCancel();
	void onOk();
}
