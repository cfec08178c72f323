/*
 * Mutable pair of ints whose getters are public, while only code in this package can set both
 * values through set.
 */
package com.valvalix.view;

class IntPair {
	private int mFirst;
	private int mSecond;

	public int getFirst() {
		return mFirst;
	}

	void set(int first, int second) {
		this.mFirst = first;
		this.mSecond = second;
	}

	public int getSecond() {
		return mSecond;
	}
	
	
}
