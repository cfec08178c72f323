/*
 * Runnable holding its creating callback; its run method does nothing.
 */
package com.valvalix.activity;

class EmptyRunnable implements Runnable
{
	final CreateGroupResultCallback owner;
	EmptyRunnable(CreateGroupResultCallback owner)
	{
		this.owner = owner;
	}
	public void run() { }
}
