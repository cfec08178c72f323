/*
 * An ImageViewTouchBase that shows a bitmap with a crop frame (HighlightView) the user moves or
 * resizes. After each change the frame is kept on screen and the image is zoomed so the frame
 * fills about 60% of the view. cropImage.isSaving selects between two touch modes: picking one of
 * several frames, or editing the chosen frame. On scroll, zoom and layout, each frame's matrix is
 * updated to follow the image, and setCropImage must be called before any touch event arrives.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
	
	/**
	 * The hit code from getHit at ACTION_DOWN, passed to handleMotion on each move.
	 */
	int modifyMode;
	private CropImage cropImage;
	public ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
	HighlightView selectedView = null;
	
	float lastX;
	float lastY; 

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void handleCropTouch(MotionEvent e) {
		
		// Clears the focus of every frame first, so at most one frame is focused after the second
		// loop.
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = highlightViews.get(i);
			hv.setFocus(false);
			hv.invalidate();	
		}	
		
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = highlightViews.get(i);
			// 找到目标后给他改变状态
			int edge = hv.getHit(e.getX(), e.getY());
			// 如果不在框内
			if (edge == 1)
				continue;
			// 如果还没有选中
			if (!hv.hasFocus()) {
				// 设置选择状态
				hv.setFocus(true);
				hv.invalidate();
			}
			break;
		}
		
		CropImageView.this.invalidate();
	}
	
	private void keepInBounds(HighlightView hv) {

		Rect r = hv.drawRect;
		
		// Positive dx means the frame's left is past the view's left; a negative value from the
		// right side is used only when the left does not overshoot. For example, r.left -20 and
		// getLeft 0 pan by +20. The vertical values dw and dh work the same way.
		int dx = Math.max(0, this.getLeft() - r.left);
		int dy = Math.min(0, this.getRight() - r.right);
		int dw = Math.max(0, this.getTop() - r.top);
		int dh = Math.min(0, this.getBottom() - r.bottom);

		dx = dx == 0 ? dy : dx;
		dw = dw == 0 ? dh : dw;
		
		if ((dx != 0) || (dw != 0)) {
			panBy(dx, dw);
		}
	}
	
	/**
	 * 等比例放大，使选框约占View的60%。
	 */
	private void zoomToFitView(HighlightView hv) {
		Rect r = hv.drawRect;
		float width = r.width();
		float height = r.height();
		// For a 1000-px-wide view and a 300-px frame: 1000/300×0.6 = 2.0. The smaller axis ratio
		// wins, and the target never goes below scale 1.
		float leftRatio = getWidth() / width * 0.6f;
		
		float topRatio = getHeight() / height * 0.6f;
		
		float ratio = Math.min(leftRatio, topRatio);
		float targetZoom = Math.max(1, ratio * getScale());
		
		// Zooms only when the target differs from the current scale by more than 10%: from 1 to 2
		// is 50%, so it animates over 300 ms around the crop center mapped to view coordinates.
		if (Math.abs(targetZoom - getScale()) / targetZoom > .1) {
			float[] coordinates = new float[] { hv.cropRect.centerX(), hv.cropRect.centerY() };
			getImageMatrix().mapPoints(coordinates);
			zoomTo(targetZoom, coordinates[0], coordinates[1], 300);
		}
		
		keepInBounds(hv);
	}	
	
	@Override
	protected void onScroll(float distanceX, float distanceY) {
		super.onScroll(distanceX, distanceY);
		
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = highlightViews.get(i);
			// Every frame moves by the same distance as the image, so it stays over the same
			// pixels.
			hv.matrix.postTranslate(distanceX, distanceY);
			hv.invalidate();	
		}	
	}

	@Override
	protected void onZoom(float scale, float centerX, float centerY) {
		super.onZoom(scale, centerX, centerY);
		for (HighlightView hv : highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.invalidate();
		}
	}
	
	/**
	 * Clears the list first, so the view holds at most one frame.
	 */
	public void add(HighlightView hv) {
		highlightViews.clear();
		highlightViews.add(hv);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < highlightViews.size(); i++) {
			highlightViews.get(i).draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Frames follow the image matrix only once a bitmap is displayed; a focused frame is also
		// zoomed to fit.
		if (bitmapDisplayed.getBitmap() != null) {
			for (HighlightView hv : highlightViews) {
				hv.matrix.set(getImageMatrix());
				hv.invalidate();
				if (hv.focused) {
					zoomToFitView(hv);
				}
			}	
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropImage cropImage = this.cropImage;
		
		// While a crop is running, touches are ignored and not consumed.
		if (cropImage.isCropping) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (cropImage.isSaving) {
				// 选择模式下切换选中的框
				handleCropTouch(event);
			} else {
				// 判断点在几个框中，在的话把他变成Action状态，并保存他的引用
				for (int i = 0; i < highlightViews.size(); i++) {
					HighlightView hv = highlightViews.get(i);
					// Hit code 1 means outside; 32 starts a move, and any other code starts a
					// resize.
					int edge = hv.getHit(event.getX(), event.getY());
					
					if (edge != 1) {
						modifyMode = edge;
						selectedView = hv;			
						lastX = event.getX();
						lastY = event.getY();

						selectedView.setMode(
								edge == 32 ? // 
								HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
						
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The focused frame becomes the crop selection, the other frames are hidden, and
			// saving mode ends; returning here skips the recentering below.
			if (cropImage.isSaving) {
				for (int i = 0; i < highlightViews.size(); i++) {
					HighlightView hv = highlightViews.get(i);
					if (hv.hasFocus()) {
						cropImage.selectedView = hv;
						for (int j = 0; j < highlightViews.size(); j++) {
							if (j == i)
								continue;
							highlightViews.get(j).setHidden(true);
						}	
						zoomToFitView(hv);
						cropImage.isSaving = false;
						return true;
					}
				}	
			} else {
				if (selectedView != null) {
					zoomToFitView(selectedView);
					selectedView.setMode(HighlightView.ModifyMode.None);
				}
			}
			
			selectedView = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (cropImage.isSaving) {
				// 选择模式下切换选中的框
				handleCropTouch(event);
			} else {
				// 如果有选中则改变状态
				if (selectedView != null) {
					// Moves by the change since the previous event: a last x of 100 and a new x of
					// 112 give a step of 12.
					selectedView.handleMotion(modifyMode, event.getX() - lastX, event.getY() - lastY);
					
					lastX = event.getX();
					lastY = event.getY();
					
					keepInBounds(selectedView);
				}
			}
			break;
		}

		// Recentres the image after each move and each release that was not handled in saving
		// mode.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 把图片放到View的中央
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 把图片放到View的中央
			center(true, true);
			break;
		}

		return true;
	}
	
	public void resetView(Bitmap bitmap) {
		
		setImageBitmap(bitmap);
		
		// Sets the bitmap first, then resets the base matrix and applies the combined matrix, so
		// the crop frame below is set up against the new image.
		setImageBitmapResetBase(bitmap, true);
		
		setImageMatrix(getImageViewMatrix());
		
		int viewWidth = bitmapDisplayed.getWidth();
		int viewHeight = bitmapDisplayed.getHeight();
		
		Rect imageRect = new Rect(0, 0, viewWidth, viewHeight);
		
		// 创建一个居中的正方形
		int cropWidth = Math.min(viewWidth, viewHeight) * 4 / 5;
		@SuppressWarnings("SuspiciousNameCombination")
		int cropHeight = cropWidth;

		int x = (viewWidth - cropWidth) / 2;
		int y = (viewHeight - cropHeight) / 2;
		
		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		
		HighlightView hv = new HighlightView(this);
		hv.setup(getImageViewMatrix(), imageRect, cropRect, false, true);
		hv.setFocus(true);
		// Replaces any earlier frame; it is then zoomed to fit and left in the None mode until the
		// next touch.
		add(hv);
		
		zoomToFitView(hv);
		
		hv.setMode(HighlightView.ModifyMode.None);
		center(true, true);
		invalidate();
	}

	/**
	 * Called from the CropImage constructor; onTouchEvent uses this reference without checking it
	 * for null.
	 */
	public void setCropImage(CropImage cropImage) {
		this.cropImage = cropImage;
	}
	
}
