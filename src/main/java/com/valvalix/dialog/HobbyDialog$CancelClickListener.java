/*
 * Acts on the cancel button's current text, which the confirm listener changes when it moves the
 * pager on. Going back only flips the pager and keeps the dialog open; any other text dismisses
 * it.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * On the detail page: "上一步" goes back to the icons, "删除" removes the sport, "取消" only closes.
 */
class HobbyDialog$CancelClickListener implements View.OnClickListener {
	final HobbyDialog dialog;

	HobbyDialog$CancelClickListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String text = dialog.cancelButton.getText().toString();
		if ("上一步".equals(text)) {
			dialog.flipper.showPrevious();
			return;
		}
		if ("删除".equals(text)) {
			dialog.removeSelection();
		}
		dialog.dismiss();
	}
}
