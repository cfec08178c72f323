/*
 * Runs a task on the calling thread, bracketed by two messages to a handler: message 0 is sent
 * from the handler's own thread before the task starts, and message 1 is sent after the task ends,
 * even if it throws.
 */
package com.valvalix.view;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class RunOnHandlerRunnable implements Runnable {
	Handler mHandler;
	private Runnable mTask;
	final CropImage mOwner;
	private String mPath;

	public RunOnHandlerRunnable(CropImage owner, String message,
			Runnable task, Handler handler) {
		this.mOwner = owner;
		this.mPath = message;
		this.mTask = task;
		this.mHandler = handler;
	}

	public void run() {
		// Must not run on the handler's own thread: the posted step could then never run and await
		// would block forever.
		CountDownLatch latch = new CountDownLatch(1);
		this.mHandler.post(new HandlerPostRunnable(this, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting aborts the run as a RuntimeException, before the task
			// runs and without message 1.
			throw new RuntimeException(e);
		}
		try {
			this.mTask.run();
		} finally {
			this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
		}
	}
}
