/*
 * An XListView that stacks its rows from the bottom; each constructor sets this.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListView extends XListView {
	
	public ChatListView(Context context) {
		super(context);
		getWindowOrientation();
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getWindowOrientation();
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getWindowOrientation();
	}

	/**
	 * Only turns on stack-from-bottom; it reads no orientation.
	 */
	private void getWindowOrientation() {
		setStackFromBottom(true);
	}
}
