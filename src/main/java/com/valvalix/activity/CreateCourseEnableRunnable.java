package com.valvalix.activity;

/**
 * Re-enables the next button on the UI thread.
 */
class CreateCourseEnableRunnable implements Runnable {

	final CreateCourseCallback callback;
	
	CreateCourseEnableRunnable(CreateCourseCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		// Runs through the callback's activity so it touches the same screen that sent the
		// request.
		callback.activity.nextButton.setEnabled(true);
	}
	
}
