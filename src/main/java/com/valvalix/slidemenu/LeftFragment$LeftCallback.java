/*
 * Receives the position of a selected drawer menu item; LeftFragment requires its host activity to
 * implement it.
 */
package com.valvalix.slidemenu;

public interface LeftFragment$LeftCallback {
		public void listViewItemSelected(int position);

	}
