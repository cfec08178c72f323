/*
 * Click handler that forwards a click to the header layout's mOnHeaderClickListener and does
 * nothing while that field is null; the field is read again on each click.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class HeaderClickListener implements OnClickListener {
	final HeaderLayout mHeaderLayout;

	HeaderClickListener(HeaderLayout headerLayout) {
		this.mHeaderLayout = headerLayout;
	}

	@Override
	public void onClick(View v) {
		if (null != this.mHeaderLayout.mOnHeaderClickListener) {
			this.mHeaderLayout.mOnHeaderClickListener.onClick();
		}
	}
}
