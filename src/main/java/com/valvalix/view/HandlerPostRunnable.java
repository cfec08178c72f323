/*
 * Step run on a handler's thread for RunOnHandlerRunnable: it sends message 0 to the owner's
 * handler, then releases the latch the owner waits on.
 */
package com.valvalix.view;

import java.util.concurrent.CountDownLatch;

class HandlerPostRunnable implements Runnable {
	private final CountDownLatch mLatch;
	final RunOnHandlerRunnable mOwner;

	HandlerPostRunnable(RunOnHandlerRunnable owner,
			CountDownLatch latch) {
		this.mOwner = owner;
		this.mLatch = latch;
	}

	public void run() {
		try {
			// Any exception from sending is swallowed so the countdown below still happens and the
			// waiting thread is released.
			this.mOwner.mHandler
					.sendMessage(this.mOwner.mHandler.obtainMessage(0));
		} catch (Exception e) {
		}
		this.mLatch.countDown();
	}
}
