package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scroll view that asks for a refresh when let go after being pulled down past a quarter of its
 * height; pulled again while refreshing, the refresh is cancelled.
 */
public class RefreshView extends ScrollView {
	private boolean mRefreshing;
	private OnRefreshListener mOnRefreshListener;
	private OnCancelListener mOnCancelListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public RefreshView(Context context) {
		super(context);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScrollY() < -getHeight() / 4) {
			if (mRefreshing) {
				mRefreshing = false;
				if (mOnCancelListener != null) {
					mOnCancelListener.onCancel();
				}
			} else {
				mRefreshing = true;
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mOnCancelListener = listener;
	}
}
