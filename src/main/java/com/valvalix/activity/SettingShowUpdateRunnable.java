/*
 * Posted to the UI thread by SettingVersionCallback to show the about item's unread indicator when
 * a newer version exists.
 */
package com.valvalix.activity;

class SettingShowUpdateRunnable implements Runnable
{
	SettingShowUpdateRunnable(final SettingVersionCallback handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.activity.aboutItemView.showNoRead();
	}
	
	final SettingVersionCallback handler;
}
