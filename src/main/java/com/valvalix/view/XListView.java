package com.valvalix.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * List with edge effects off that reports size changes along with whether the orientation flipped.
 */
public class XListView extends ListView {
	public static final int WINDOW_ORIENTATION_LANDSCAPE = 1;
	public static final int WINDOW_ORIENTATION_POERRAIT = 2;
	private OnSizeChangeListener mSizeChangeListener;
	private int mWindowOrientation = 0;

	public XListView(Context paramContext) {
		this(paramContext, null);
	}

	public XListView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, android.R.attr.listViewStyle);
	}

	public XListView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		setEdgeEffectEnabled(false);
		// Overscroll distance set to Integer.MAX_VALUE.
		mOverscrollDistance = 2147483647 ;
	}

	private int getWindowOrientation() {
		Resources localResources = getContext().getResources();
		int i;
		// Equal width and height count as portrait (2).
		if (localResources.getDisplayMetrics().widthPixels > localResources
				.getDisplayMetrics().heightPixels)
			i = 1;
		else
			i = 2;
		return i;
	}

	private void notifySizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4, boolean paramBoolean, int paramInt5) {
		if (this.mSizeChangeListener != null)
			this.mSizeChangeListener.onSizeChanged(paramInt1, paramInt2, paramInt3,
					paramInt4, paramBoolean, paramInt5);
	}

	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// The first change always reports a flip because the stored value starts at 0, which
		// matches neither orientation.
		int i = getWindowOrientation();
		notifySizeChanged(paramInt1, paramInt2, paramInt3, paramInt4,
				this.mWindowOrientation != i, i);
		this.mWindowOrientation = i;
	}

	public void setOnSizeChangeListener(
			OnSizeChangeListener paramOnSizeChangeListener) {
		this.mSizeChangeListener = paramOnSizeChangeListener;
	}
}
