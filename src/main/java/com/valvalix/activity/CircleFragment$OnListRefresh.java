/*
 * Callback telling a listener whether the campaign list has entries.
 */
package com.valvalix.activity;

public interface CircleFragment$OnListRefresh {

	public void onListNotEmpty();
	public void onListEmpty();
}
