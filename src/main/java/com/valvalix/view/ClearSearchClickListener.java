/*
 * Click handler that forwards any click on its view to the header layout's clearSearch method,
 * using the layout it was built with.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class ClearSearchClickListener implements OnClickListener {
	final HeaderLayout mHeaderLayout;

	ClearSearchClickListener(HeaderLayout headerLayout) {
		this.mHeaderLayout = headerLayout;
	}

	@Override
	public void onClick(View v) {
		this.mHeaderLayout.clearSearch();
	}
}
