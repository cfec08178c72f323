/*
 * Click handler that forwards a click to the header layout's mOnSecondButtonClickListener when
 * that field is set, and otherwise ignores the click.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class HeaderSecondClickListener implements OnClickListener {
	final HeaderLayout mHeaderLayout;

	HeaderSecondClickListener(HeaderLayout headerLayout) {
		this.mHeaderLayout = headerLayout;
	}

	@Override
	public void onClick(View v) {
		if (null != this.mHeaderLayout.mOnSecondButtonClickListener) {
			this.mHeaderLayout.mOnSecondButtonClickListener.onClick();
		}
	}
}
