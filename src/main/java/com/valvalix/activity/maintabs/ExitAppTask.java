package com.valvalix.activity.maintabs;

/**
 * Ends the process. It is posted with a delay after the menu exit.
 */
class ExitAppTask implements Runnable {
	ExitAppTask(MainTabActivity baseActivity) {
		activity = baseActivity;
	}

	public void run() {
		System.exit(0);
	}

	final MainTabActivity activity;
}
