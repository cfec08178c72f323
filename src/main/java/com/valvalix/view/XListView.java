/*
 * ListView that reports every size change to an optional listener, together with the screen
 * orientation and whether it differs from the orientation seen at the previous size change.
 */
package com.valvalix.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

public class XListView extends ListView {
	public static final int WINDOW_ORIENTATION_LANDSCAPE = 1;
	public static final int WINDOW_ORIENTATION_POERRAIT = 2;
	private OnSizeChangeListener mSizeChangeListener;
	/**
	 * 0 matches neither orientation, so the first size change always reports orientationChanged as
	 * true.
	 */
	private int mWindowOrientation = 0;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Edge effects are off, and the inherited mOverscrollDistance gets the largest int value.
		setEdgeEffectEnabled(false);
		mOverscrollDistance = 2147483647 ;
	}

	private int getWindowOrientation() {
		Resources resources = getContext().getResources();
		int i;
		// Judged from the display, not from this view; a square display such as 1080 by 1080
		// counts as portrait.
		if (resources.getDisplayMetrics().widthPixels > resources
				.getDisplayMetrics().heightPixels)
			i = WINDOW_ORIENTATION_LANDSCAPE;
		else
			i = WINDOW_ORIENTATION_POERRAIT;
		return i;
	}

	private void notifySizeChanged(int width, int height, int oldWidth,
			int oldHeight, boolean orientationChanged, int orientation) {
		if (this.mSizeChangeListener != null)
			this.mSizeChangeListener.onSizeChanged(width, height, oldWidth,
					oldHeight, orientationChanged, orientation);
	}

	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int i = getWindowOrientation();
		// Compared before mWindowOrientation is updated, so the flag reflects the previous call.
		notifySizeChanged(w, h, oldw, oldh,
				this.mWindowOrientation != i, i);
		this.mWindowOrientation = i;
	}

	public void setOnSizeChangeListener(
			OnSizeChangeListener listener) {
		this.mSizeChangeListener = listener;
	}
}
