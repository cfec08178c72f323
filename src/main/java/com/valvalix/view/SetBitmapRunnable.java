/*
 * Step that puts a new bitmap into the crop view and then releases a latch so a waiting thread can
 * go on. The constructor stores its first argument as the owner, the second as the bitmap and the
 * third as the latch.
 */
package com.valvalix.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class SetBitmapRunnable implements Runnable {
	private final Bitmap mBitmap;
	private final CountDownLatch mLatch;
	final CropImageRunnable mOwner;

	SetBitmapRunnable(CropImageRunnable paramBitmap, Bitmap paramCountDownLatch,
			CountDownLatch paramRunnable) {
		this.mOwner = paramBitmap;
		this.mBitmap = paramCountDownLatch;
		this.mLatch = paramRunnable;
	}

	public void run() {
		// A null bitmap, or the one already used as the source, leaves the view unchanged.
		if ((this.mBitmap != this.mOwner.mCropImage.sourceBitmap)
				&& (this.mBitmap != null)) {
			// The view gets the new bitmap before the old source is recycled, so it is not left
			// drawing a recycled bitmap.
			this.mOwner.mCropImage.cropImageView.setImageBitmapResetBase(this.mBitmap,
					true);
			this.mOwner.mCropImage.sourceBitmap.recycle();
			this.mOwner.mCropImage.sourceBitmap = this.mBitmap;
		}
		// The image is centered on both axes only when the view's scale is exactly 1.
		if (this.mOwner.mCropImage.cropImageView.getScale() == 1.0F)
			this.mOwner.mCropImage.cropImageView.center(true, true);
		this.mLatch.countDown();
	}
}
