package com.valvalix.activity.maintabs;

/**
 * Ends the process. It is posted with a delay from onDestroy.
 */
class KillProcessTask implements Runnable {
	final MainTabActivity activity;

	KillProcessTask(MainTabActivity baseActivity) {
		activity = baseActivity;
	}

	public void run() {
		System.exit(0);
	}
}
