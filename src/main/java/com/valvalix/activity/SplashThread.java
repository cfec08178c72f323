/*
 * The same Runnable runs twice. First it runs as this thread and sleeps 1500 ms; then it is posted
 * to the UI thread to do the launch.
 */
package com.valvalix.activity;

/**
 * Shows the splash for a moment, then opens the welcome screen and closes the splash.
 */
class SplashThread extends Thread {

	final SplashActivity activity;
	/**
	 * Set on the first pass before posting, so the second run takes the else branch.
	 */
	boolean waited;

	SplashThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!waited) {
			waited = true;
			try {
				sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.runOnUiThread(this);
		} else {
			activity.launchActivity(WelcomeActivity.class);
			activity.finish();
		}
	}
}
