/*
 * Click handler that forwards a click to the header layout's mOnButtonClickListener when that
 * field is non-null; nothing happens otherwise.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class HeaderRightClickListener implements OnClickListener {
	final HeaderLayout mHeaderLayout;

	HeaderRightClickListener(HeaderLayout layout) {
		this.mHeaderLayout = layout;
	}

	@Override
	public void onClick(View v) {
		if (null != this.mHeaderLayout.mOnButtonClickListener) {
			this.mHeaderLayout.mOnButtonClickListener.onClick();
		}
	}
}
