/*
 * Keeps a crop rectangle in image coordinates and maps it to the screen through a copied matrix.
 * setup seeds it, getHit classifies a touch, handleMotion moves or resizes the rectangle in place,
 * and draw dims everything outside the box when focused. The caller's RectF is kept and changed
 * directly, and drawRect is recomputed after each change.
 */
package com.valvalix.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Crop box over an image: cropRect is in image coordinates, drawRect the same box on screen
 * through matrix. Hit codes: 1 outside, 2/4/8/16 the left/right/top/bottom edge, 32 inside.
 */
public class HighlightView {
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 2;
	static final int GROW_RIGHT_EDGE = 4;
	static final int GROW_TOP_EDGE = 8;
	static final int GROW_BOTTOM_EDGE = 16;
	static final int MOVE = 32;
	/**
	 * Touch slack in screen pixels around each edge.
	 */
	private static final float HYSTERESIS = 20f;
	/**
	 * Smallest crop width and height, in image pixels.
	 */
	private static final float MIN_SIZE = 25f;

	public enum ModifyMode {
		None, Move, Grow
	}

	private final View mView;
	Rect drawRect;
	RectF cropRect;
	Matrix matrix;
	boolean focused;
	private boolean mHidden;
	private RectF mImageRect;
	private boolean mKeepAspect;
	private float mAspect;
	private ModifyMode mMode = ModifyMode.None;
	private final Paint mOutlinePaint = new Paint();
	private final Paint mDimPaint = new Paint();

	public HighlightView(View view) {
		this.mView = view;
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(3f);
		mOutlinePaint.setAntiAlias(true);
		mDimPaint.setColor(0x88000000);
	}

	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
		// Copied, so changes to the caller's matrix are not seen until the next setup.
		this.matrix = new Matrix(m);
		this.cropRect = cropRect;
		this.mImageRect = new RectF(imageRect);
		this.mKeepAspect = keepAspect;
		// The aspect kept when resizing comes from the starting crop.
		this.mAspect = cropRect.width() / cropRect.height();
		this.drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void invalidate() {
		drawRect = computeLayout();
	}

	public void setFocus(boolean focus) {
		focused = focus;
	}

	public boolean hasFocus() {
		return focused;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	public void setMode(ModifyMode mode) {
		if (mode != mMode) {
			mMode = mode;
			mView.invalidate();
		}
	}

	public void draw(Canvas canvas) {
		if (mHidden) {
			return;
		}
		if (focused) {
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			// The strips above and below span the full width, while the side strips cover only the
			// box's height, so no area is dimmed twice.
			canvas.drawRect(0, 0, w, drawRect.top, mDimPaint);
			canvas.drawRect(0, drawRect.bottom, w, h, mDimPaint);
			canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, mDimPaint);
			canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, mDimPaint);
		}
		mOutlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		canvas.drawRect(drawRect, mOutlinePaint);
	}

	public int getHit(float x, float y) {
		Rect r = computeLayout();
		int retval = GROW_NONE;
		// Edges count only when the point lies within the box's span widened by the slack. For a
		// box from 100 to 300, a touch at (110, 200) gives 1|2 = 3, and a touch near the top-left
		// corner gives 1|2|8 = 11. The GROW_NONE bit stays set; MOVE replaces it only when no edge
		// is hit and the point is inside.
		boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if (Math.abs(r.top - y) < HYSTERESIS && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}
		return retval;
	}

	/**
	 * dx, dy are screen pixels; they are turned into image pixels before the box changes.
	 */
	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
			return;
		}
		// A crop 400 wide drawn 200 wide gives a factor of 2, so dx 10 becomes 20.
		float xDelta = dx * (cropRect.width() / r.width());
		float yDelta = dy * (cropRect.height() / r.height());
		RectF newRect = new RectF(cropRect);
		if (edge == MOVE) {
			// Clamped so the box stays in the image: with the right edge at 990 of 1000, an xDelta
			// of 20 moves it only 10.
			newRect.offset(Math.max(mImageRect.left - newRect.left, Math.min(mImageRect.right - newRect.right, xDelta)),
					Math.max(mImageRect.top - newRect.top, Math.min(mImageRect.bottom - newRect.bottom, yDelta)));
		} else {
			if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
				xDelta = 0;
			}
			if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
				yDelta = 0;
			}
			// Dragging a left or top edge outward gives a negative delta, so it is flipped to mean
			// growth.
			xDelta *= (edge & GROW_LEFT_EDGE) != 0 ? -1 : 1;
			yDelta *= (edge & GROW_TOP_EDGE) != 0 ? -1 : 1;
			// With a kept aspect, a horizontal change drives the vertical one; otherwise the
			// vertical change drives the horizontal.
			if (mKeepAspect) {
				if (xDelta != 0) {
					yDelta = xDelta / mAspect;
				} else {
					xDelta = yDelta * mAspect;
				}
			}
			// A negative inset grows both sides around the center: width 200 with xDelta 10
			// becomes 220.
			newRect.inset(-xDelta, -yDelta);
			// A box that is too small or leaves the image is dropped whole, and cropRect stays as
			// it was.
			if (newRect.width() < MIN_SIZE || newRect.height() < MIN_SIZE || !mImageRect.contains(newRect)) {
				return;
			}
		}
		cropRect.set(newRect);
		drawRect = computeLayout();
		mView.invalidate();
	}

	public Rect getCropRect() {
		// The casts truncate toward zero.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
