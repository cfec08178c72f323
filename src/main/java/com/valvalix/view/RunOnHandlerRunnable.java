package com.valvalix.view;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a task off the handler thread, bracketed by message 0 before and message 1 after.
 */
class RunOnHandlerRunnable implements Runnable {
	Handler mHandler;
	private Runnable mTask;
	final CropImage mOwner;
	private String mPath;

	public RunOnHandlerRunnable(CropImage paramHandler, String paramString,
			Runnable paramRunnable, Handler paramString1) {
		this.mOwner = paramHandler;
		this.mPath = paramString;
		this.mTask = paramRunnable;
		this.mHandler = paramString1;
	}

	public void run() {
		CountDownLatch localCountDownLatch = new CountDownLatch(1);
		this.mHandler.post(new HandlerPostRunnable(this, localCountDownLatch));
		try {
			// Waits until message 0 has been posted from the handler thread before the task
			// starts.
			localCountDownLatch.await();
		} catch (InterruptedException localInterruptedException) {
			throw new RuntimeException(localInterruptedException);
		}
		try {
			this.mTask.run();
		} finally {
			// Message 1 is sent even when the task throws.
			this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
		}
	}
}
