/*
 * The OK button's current text picks the path. When it reads 确定, the sport is saved and the dialog
 * closes. Otherwise the pager moves forward and the cancel button is relabelled as a back step.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * On the icon page: a sport with no rows is taken at once, otherwise its detail page opens.
 */
class HobbyDialog$ConfirmClickListener implements View.OnClickListener {
	final HobbyDialog dialog;

	HobbyDialog$ConfirmClickListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if ("确定".equals(dialog.okButton.getText().toString())) {
			dialog.confirmSelection();
			dialog.dismiss();
		} else {
			dialog.flipper.showNext();
			dialog.cancelButton.setText("上一步");
		}
	}
}
