/*
 * Adds a scroll callback to a horizontal scroll view that reports each new scroll offset from both
 * onScrollChanged and onDraw. The last reported offset is kept so that a draw reports only a
 * position not yet sent.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	OnScrollListener scrollListener;
	int lastScrollX, lastScrollY;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reports only when the offset differs from the last one recorded, so a redraw at the same
		// position stays silent.
		if (getScrollX() != lastScrollX || getScrollY() != lastScrollY) {
			lastScrollX = getScrollX();
			lastScrollY = getScrollY();
			if (scrollListener != null) {
				scrollListener.onScrolled(lastScrollX, lastScrollY);
			}
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (scrollListener != null) {
			scrollListener.onScrolled(l, t);
			lastScrollX = l;
			lastScrollY = t;

		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public interface OnScrollListener {
		void onScrolled(int x, int y);
	}

}
