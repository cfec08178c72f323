/*
 * Runnable that ends the refresh state of CircleFragment's list view.
 */
package com.valvalix.activity;

class CircleRefreshTask implements Runnable {
	final CircleFragment fragment;

	CircleRefreshTask(CircleFragment CircleFragment) {
		fragment = CircleFragment;
	}

	public void run() {
		fragment.listView.onRefreshComplete();
	}
}
