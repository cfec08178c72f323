/*
 * Acts on the delete button's current text. Only 删除 calls removeSelection, and every tap dismisses
 * the dialog.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * On the icon page: "删除" removes the saved sport, "取消" only closes.
 */
class HobbyDialog$DeleteClickListener implements View.OnClickListener {
	final HobbyDialog dialog;

	HobbyDialog$DeleteClickListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if ("删除".equals(dialog.deleteButton.getText().toString())) {
			dialog.removeSelection();
		}
		dialog.dismiss();
	}
}
