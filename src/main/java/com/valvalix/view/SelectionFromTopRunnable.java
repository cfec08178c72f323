/*
 * Deferred call to the list's setSelectionFromTop with a stored position and offset, which stay 0
 * until setPositionOffset is called.
 */
package com.valvalix.view;

class SelectionFromTopRunnable implements Runnable {
	final ListView mListView;
	private int mPosition;
	private int mOffset;

	SelectionFromTopRunnable(ListView listView) {
		this.mListView = listView;
	}

	/**
	 * Returns this so the runnable can be set and posted in one expression.
	 */
	public SelectionFromTopRunnable setPositionOffset(int position,
			int offset) {
		this.mPosition = position;
		this.mOffset = offset;
		return this;
	}

	public void run() {
		this.mListView.setSelectionFromTop(this.mPosition, this.mOffset);
	}
}
