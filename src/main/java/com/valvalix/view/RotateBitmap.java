package com.valvalix.view;

import android.graphics.Bitmap;

/**
 * The bitmap an ImageViewTouchBase shows; a null bitmap has size 0.
 */
public class RotateBitmap {
	private Bitmap mBitmap;

	public RotateBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight();
	}
}
