/*
 * Shows a bitmap through a matrix built from two parts. A base matrix fits and centers the bitmap
 * and is set when the bitmap changes; a supplementary matrix holds zoom and pan. Every change
 * recomputes their product and applies it. zoomTo recenters through panBy, and subclasses follow
 * the moves through the onScroll and onZoom hooks.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fits its bitmap into the view (the base matrix) and lets subclasses zoom and
 * pan on top of that (the supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {
	protected RotateBitmap bitmapDisplayed = new RotateBitmap(null);
	/**
	 * Bound to the thread that builds the view; the timed zoom posts its runnable here.
	 */
	Handler mHandler = new Handler();
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	/**
	 * Run once at the next layout, and cleared before running so the runnable may set a new one.
	 */
	private Runnable mOnLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
	}

	/**
	 * Before the view has a size the fit is put off until its layout.
	 */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
		bitmapDisplayed = bitmap;
		// A width of 0 means there has been no layout yet; only the latest deferred call is kept.
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new SetRotateBitmapRunnable(this, bitmap, resetSupp);
			return;
		}
		setImageBitmap(bitmap.getBitmap());
		mBaseMatrix.reset();
		if (bitmap.getBitmap() != null) {
			// Fits without enlarging: a 2000x1000 bitmap in a 1000x1000 view gets scale 0.5 and is
			// moved down 250 to center it.
			float scale = Math.min(Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()), 1f);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
					(getHeight() - bitmap.getHeight() * scale) / 2f);
		}
		// Passing false keeps the current zoom and pan across a bitmap change.
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Base first, then supplementary. The same matrix object is returned and overwritten on each
	 * call.
	 */
	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * Reads only the supplementary X scale, so 1 means the fitted size.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image so it fills the view where it can and is centered where it is smaller.
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			deltaY = centerDelta(rect.top, rect.bottom, getHeight());
		}
		if (horizontal) {
			deltaX = centerDelta(rect.left, rect.right, getWidth());
		}
		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	/**
	 * Content smaller than the view is centered: 0 to 500 in 1000 gives 250. Larger content is
	 * pulled flush: a start of 50 gives -50, and an end of 900 gives 100.
	 */
	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		// Relative to the current scale: going from 2 to 3 post-scales by 1.5 about the given
		// point.
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
		onZoom(scale, centerX, centerY);
	}

	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		// Linear: going from 1 to 3 over 200 ms adds 0.01 per ms.
		float incrementPerMs = (scale - oldScale) / durationMs;
		mHandler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
				incrementPerMs, centerX, centerY));
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
		// center also moves through here, so subclasses see recentering as a scroll.
		onScroll(dx, dy);
	}

	protected void onScroll(float distanceX, float distanceY) {
	}

	protected void onZoom(float scale, float centerX, float centerY) {
	}
}
