/*
 * Posted to the UI thread by ContactListCallback to rebuild the select-contact adapter from the
 * freshly filled list.
 */
package com.valvalix.activity;

class ContactListRefreshRunnable implements Runnable
{
	ContactListRefreshRunnable(final ContactListCallback handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.activity.setupAdapter();
	}
	
	final ContactListCallback handler;
}
