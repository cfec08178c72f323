package com.valvalix.view;

/**
 * Mutable pair of ints, set together.
 */
class IntPair {
	private int mFirst;
	private int mSecond;

	public int getFirst() {
		return mFirst;
	}

	void set(int paramInt1, int paramInt2) {
		this.mFirst = paramInt1;
		this.mSecond = paramInt2;
	}

	public int getSecond() {
		return mSecond;
	}
	
	
}
