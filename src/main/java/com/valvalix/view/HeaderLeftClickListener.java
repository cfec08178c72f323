/*
 * Click handler that forwards a click to the header layout's mOnButtonClickListener when that
 * field is set, and otherwise ignores the click.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class HeaderLeftClickListener implements OnClickListener {
	final HeaderLayout mHeaderLayout;

	HeaderLeftClickListener(HeaderLayout headerLayout) {
		this.mHeaderLayout = headerLayout;
	}

	@Override
	public void onClick(View v) {
		if (null != this.mHeaderLayout.mOnButtonClickListener) {
			this.mHeaderLayout.mOnButtonClickListener.onClick();
		}
	}
}
