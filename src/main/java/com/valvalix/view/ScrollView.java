package com.valvalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Scroll view that may be pulled half its height past its top and bottom, and paints a header
 * background into the gap above the content.
 */
public class ScrollView extends android.widget.ScrollView {
	private Drawable mOverScrollHeader;
	private int mOverScrollHeaderHeight;

	public ScrollView(Context context) {
		super(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? getHeight() / 2 : maxOverScrollY, isTouchEvent);
	}

	public void setOverScrollHeaderBackground(Drawable drawable) {
		mOverScrollHeader = drawable;
		mOverScrollHeaderHeight = 0;
		invalidate();
	}

	/**
	 * The bitmap is drawn the given height tall, its bottom at the content's top.
	 */
	public void setOverScrollHeaderBackground(Bitmap bitmap, int height) {
		mOverScrollHeader = new BitmapDrawable(getResources(), bitmap);
		mOverScrollHeaderHeight = height;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		int scrollY = getScrollY();
		if (mOverScrollHeader != null && scrollY < 0) {
			mOverScrollHeader.setBounds(0, mOverScrollHeaderHeight > 0 ? -mOverScrollHeaderHeight : scrollY, getWidth(), 0);
			mOverScrollHeader.draw(canvas);
		}
		super.draw(canvas);
	}
}
