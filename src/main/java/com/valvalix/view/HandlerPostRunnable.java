package com.valvalix.view;

import java.util.concurrent.CountDownLatch;

/**
 * Sends message 0 from the handler thread, then frees the waiting thread.
 */
class HandlerPostRunnable implements Runnable {
	private final CountDownLatch mLatch;
	final RunOnHandlerRunnable mOwner;

	HandlerPostRunnable(RunOnHandlerRunnable paramCountDownLatch,
			CountDownLatch paramRunOnHandlerRunnable) {
		this.mOwner = paramCountDownLatch;
		this.mLatch = paramRunOnHandlerRunnable;
	}

	public void run() {
		try {
			this.mOwner.mHandler
					.sendMessage(this.mOwner.mHandler.obtainMessage(0));
		} catch (Exception localException) {
		}
		// Counted down even if sending failed, so the waiter never hangs.
		this.mLatch.countDown();
	}
}
