/*
 * Deferred call that hands the stored RotateBitmap and the boolean given to the constructor as
 * resetSupp to the view's setImageRotateBitmapResetBase.
 */
package com.valvalix.view;

class SetRotateBitmapRunnable implements Runnable {
	private final RotateBitmap mBitmap;
	private final boolean mAnimate;
	final ImageViewTouchBase mView;

	SetRotateBitmapRunnable(ImageViewTouchBase view,
			RotateBitmap bitmap, boolean resetSupp) {
		this.mView = view;
		this.mBitmap = bitmap;
		this.mAnimate = resetSupp;
	}
	
	public void run() {
		this.mView.setImageRotateBitmapResetBase(this.mBitmap, this.mAnimate);
	}
}
