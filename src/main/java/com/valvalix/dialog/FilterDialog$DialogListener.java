/*
 * Callback through which FilterDialog passes on item clicks from its list.
 */
package com.valvalix.dialog;

import android.view.View;

import com.valvalix.view.AdapterView;

public interface FilterDialog$DialogListener {
	void onDialogItemClick(AdapterView<?> parent, View view, int position, long id);
}
