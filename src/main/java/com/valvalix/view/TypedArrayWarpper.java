package com.valvalix.view;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Any negative index skips the lookup and yields the default value or null.
 */
public class TypedArrayWarpper {
	private TypedArray mTypedArray;

	public TypedArrayWarpper(TypedArray paramTypedArray) {
		this.mTypedArray = paramTypedArray;
	}

	public boolean getBoolean(int paramInt, boolean paramBoolean) {
		if (paramInt >= 0)
			paramBoolean = this.mTypedArray.getBoolean(paramInt, paramBoolean);
		return paramBoolean;
	}

	public int getColor(int paramInt1, int paramInt2) {
		if (paramInt1 >= 0)
			paramInt2 = this.mTypedArray.getColor(paramInt1, paramInt2);
		return paramInt2;
	}

	public int getDimensionPixelSize(int paramInt1, int paramInt2) {
		if (paramInt1 >= 0)
			paramInt2 = this.mTypedArray.getDimensionPixelSize(paramInt1,
					paramInt2);
		return paramInt2;
	}

	public Drawable getDrawable(int paramInt) {
		Drawable localDrawable = null;
		if (paramInt >= 0)
			localDrawable = this.mTypedArray.getDrawable(paramInt);
		return localDrawable;
	}

	public int getInt(int paramInt1, int paramInt2) {
		if (paramInt1 >= 0)
			paramInt2 = this.mTypedArray.getInt(paramInt1, paramInt2);
		return paramInt2;
	}

	/**
	 * Returns null for a negative index.
	 */
	public CharSequence[] getTextArray(int paramInt) {
		if (paramInt >= 0)
			return this.mTypedArray.getTextArray(paramInt);
		else
			return null;
	}

	public int hashCode() {
		return this.mTypedArray.hashCode();
	}

	/**
	 * The wrapped array must not be read after this.
	 */
	public void recycle() {
		this.mTypedArray.recycle();
	}

	public String toString() {
		return this.mTypedArray.toString();
	}
}
