/*
 * A ScrollView whose two- and three-argument constructors force over-scrolling on in every case.
 * The two-argument constructor also removes the fading edge, and the overridden methods only
 * delegate to the parent.
 */
package com.valvalix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BounceScrollView extends ScrollView {

	public BounceScrollView(Context context) {
		// This constructor keeps the parent's over-scroll mode and fading edge.
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		setFadingEdgeLength(0);
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}
	
	/**
	 * These overrides only call super, so drawing, layout and measuring behave as in the parent.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
