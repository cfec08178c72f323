/*
 * Key handler bound to a header layout that never acts: onKey returns false for every key, so the
 * event is left unconsumed for other handlers.
 */
package com.valvalix.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class HeaderKeyListener implements OnKeyListener {
	final HeaderLayout mHeaderLayout;

	HeaderKeyListener(HeaderLayout headerLayout) {
		this.mHeaderLayout = headerLayout;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
