/*
 * Wrapper over a TypedArray where a negative index means the attribute is absent: each getter then
 * returns its default, or null for getDrawable and getTextArray, without touching the array.
 * hashCode, toString and recycle pass straight through.
 */
package com.valvalix.view;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class TypedArrayWarpper {
	private TypedArray mTypedArray;

	public TypedArrayWarpper(TypedArray typedArray) {
		this.mTypedArray = typedArray;
	}

	public boolean getBoolean(int index, boolean defValue) {
		if (index >= 0)
			defValue = this.mTypedArray.getBoolean(index, defValue);
		return defValue;
	}

	public int getColor(int index, int defValue) {
		if (index >= 0)
			defValue = this.mTypedArray.getColor(index, defValue);
		return defValue;
	}

	public int getDimensionPixelSize(int index, int defValue) {
		if (index >= 0)
			defValue = this.mTypedArray.getDimensionPixelSize(index,
					defValue);
		return defValue;
	}

	public Drawable getDrawable(int index) {
		Drawable drawable = null;
		if (index >= 0)
			drawable = this.mTypedArray.getDrawable(index);
		return drawable;
	}

	public int getInt(int index, int defValue) {
		if (index >= 0)
			defValue = this.mTypedArray.getInt(index, defValue);
		return defValue;
	}

	public CharSequence[] getTextArray(int index) {
		if (index >= 0)
			return this.mTypedArray.getTextArray(index);
		else
			return null;
	}

	public int hashCode() {
		return this.mTypedArray.hashCode();
	}

	/**
	 * After this the wrapped TypedArray is handed back to the framework and must not be read
	 * through this wrapper.
	 */
	public void recycle() {
		this.mTypedArray.recycle();
	}

	public String toString() {
		return this.mTypedArray.toString();
	}
}
