package com.valvalix.view;

/**
 * Deferred call that sets a rotated bitmap and resets the base matrix.
 */
class SetRotateBitmapRunnable implements Runnable {
	private final RotateBitmap mBitmap;
	private final boolean mAnimate;
	final ImageViewTouchBase mView;

	SetRotateBitmapRunnable(ImageViewTouchBase paramImageViewTouchBase,
			RotateBitmap paramRotateBitmap, boolean paramBoolean) {
		this.mView = paramImageViewTouchBase;
		this.mBitmap = paramRotateBitmap;
		this.mAnimate = paramBoolean;
	}
	
	public void run() {
		this.mView.setImageRotateBitmapResetBase(this.mBitmap, this.mAnimate);
	}
}
