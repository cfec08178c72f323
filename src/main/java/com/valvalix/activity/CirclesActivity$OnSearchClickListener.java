/*
 * Search listener that holds a CirclesActivity; access$0 is a static accessor that returns that
 * activity.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class CirclesActivity$OnSearchClickListener implements HeaderLayout.onSearchListener {

	CirclesActivity activity;

	static CirclesActivity access$0(CirclesActivity$OnSearchClickListener listener) {
		return listener.activity;
	}
}
