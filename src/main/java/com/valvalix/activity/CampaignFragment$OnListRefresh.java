/*
 * Callback that tells a listener whether the campaign list is empty or not.
 */
package com.valvalix.activity;

public interface CampaignFragment$OnListRefresh {

	public void onListNotEmpty();

	public void onListEmpty();
}
