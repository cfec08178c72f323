/*
 * Horizontal pager that lays its children side by side, each measured to the layout's full size,
 * and shows one screen at a time by scrolling. Touch events are intercepted once a drag is clearly
 * horizontal; onTouchEvent then drags the content and, on release, picks the target screen from
 * the fling speed or the nearest screen. snapToScreen animates there through the Scroller, which
 * computeScroll advances each frame. The current screen index is a static field, so every
 * ScrollLayout instance shares it, and each change of screen is reported to the listener.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	public static boolean startTouch;
	private static final int SNAP_VELOCITY = 600;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Static, so there is one index for all instances; setDefaultScreen sets it before layout and
	 * onMeasure then scrolls to it.
	 */
	private static int mCurScreen;
	private float mLastMotionX;
	private float mLastMotionY;
	private ScrollLayout$OnScrollToScreenListener mOnScrollToScreenListener;
	private Scroller mScroller;
	private int mTouchSlop;
	/**
	 * Either TOUCH_STATE_REST or TOUCH_STATE_SCROLLING; only SCROLLING makes onInterceptTouchEvent
	 * take the gesture.
	 */
	private int mTouchState;
	/**
	 * Obtained lazily on the first touch event and recycled on ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker;

	static {
		mCurScreen = 0;
		startTouch = true;
	}

	public ScrollLayout(Context ctx) {
		super(ctx);
		mTouchState = TOUCH_STATE_REST;
		mOnScrollToScreenListener = null;
		mScroller = new Scroller(ctx);
		// Distance in pixels, scaled for the display, that a finger must move before the gesture
		// counts as a scroll.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchState = TOUCH_STATE_REST;
		mOnScrollToScreenListener = null;
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public ScrollLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mTouchState = TOUCH_STATE_REST;
		mOnScrollToScreenListener = null;
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void notifyScrollToScreen(int screen) {
		if (mOnScrollToScreenListener != null)
			mOnScrollToScreenListener.onScrollToScreen(screen);
	}

	/**
	 * Called during drawing; while the Scroller is still running it moves the view to the
	 * Scroller's current position and asks for another frame, which drives the snap animation.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		boolean bool = true;
		int i = motionEvent.getAction();
		// Actions are MotionEvent codes: 0 down, 1 up, 2 move, 3 cancel. A move during an active
		// scroll is taken at once without further checks.
		if ((i != 2) || (mTouchState == TOUCH_STATE_REST)) {
			float f1 = motionEvent.getX();
			float f2 = motionEvent.getY();
			switch (i) {
			default:
				break;
			case 0:
				this.mLastMotionX = f1;
				this.mLastMotionY = f2;
				// A touch that lands while a snap is still animating is intercepted right away,
				// and onTouchEvent then stops the animation.
				if (mScroller.isFinished())
					mTouchState = TOUCH_STATE_REST;
				else
					mTouchState = TOUCH_STATE_SCROLLING;
				break;
			case 2:
				// a mostly horizontal move past the touch slop starts scrolling
				int j = (int) Math.abs(this.mLastMotionX - f1);
				// Example with a slop of 8: moving 20 px across and 10 px down gives 20 > 8 and 10
				// / 20 = 0.5 < 1, so scrolling starts; moving 20 across and 25 down stays at rest.
				if ((j > this.mTouchSlop)
						&& (Math.abs(this.mLastMotionY - f2) / Math
								.abs(this.mLastMotionX - f1) < 1.0F))
					mTouchState = TOUCH_STATE_SCROLLING;
				break;
			case 1:
			case 3:
				mTouchState = TOUCH_STATE_REST;
				break;
			}
			// Returning true steals the gesture from the children; at rest they keep receiving
			// events.
			if (mTouchState == TOUCH_STATE_REST)
				bool = false;
			return bool;
		} else {
			return true;
		}
	}

	/**
	 * The bounds passed in are ignored: children are placed left to right from x = 0 at their
	 * measured sizes, so in a 480 px wide layout the second visible child spans 480 to 960.
	 */
	protected void onLayout(boolean changed, int i, int j, int k, int m) {
		int n = getChildCount();
		int i1 = 0;
		for (int i2 = 0; i2 < n; i2++) {
			View child = getChildAt(i2);
			// 8 is View.GONE; gone children take no horizontal space.
			if (child.getVisibility() != 8) {
				int i3 = child.getMeasuredWidth();
				child.layout(i1, 0, i1 + i3,
						child.getMeasuredHeight());
				i1 += i3;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY because each child is measured with the same specs and
		// the screen width sets each screen's scroll offset.
		if (widthMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY)
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Every measure pass jumps to the current screen and notifies the listener, so the
		// listener can be called repeatedly with the same index.
		scrollTo(ScrollLayout.mCurScreen * width, 0);
		notifyScrollToScreen(ScrollLayout.mCurScreen);
	}

	/**
	 * Always returns true, so once this view receives a gesture it consumes all of it.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (this.mVelocityTracker == null)
			this.mVelocityTracker = VelocityTracker.obtain();
		this.mVelocityTracker.addMovement(motionEvent);
		int i = motionEvent.getAction();
		float f1 = motionEvent.getX();
		switch (i) {
		default:
			break;
		case 0:
			if (!this.mScroller.isFinished())
				this.mScroller.abortAnimation();
			this.mLastMotionX = f1;
			break;
		case 2:
			// A positive j means the finger moved left, which scrolls the content right toward the
			// next screen.
			int j = (int) (this.mLastMotionX - f1);
			this.mLastMotionX = f1;
			// no dragging past the first or the last screen
			if (((ScrollLayout.mCurScreen != 0) || (j >= 0))
					&& ((ScrollLayout.mCurScreen != getChildCount() - 1) || (j <= 0)))
				scrollBy(j, 0);
			break;
		case 1:
			VelocityTracker velocityTracker = this.mVelocityTracker;
			// Velocity is in pixels per second. Above 600 goes back one screen and below -600 goes
			// forward one; e.g. a release at 900 px/s on screen 2 snaps to screen 1, while 300
			// px/s snaps to whichever screen is nearest.
			velocityTracker.computeCurrentVelocity(1000);
			int k = (int) velocityTracker.getXVelocity();
			if ((k > SNAP_VELOCITY) && (mCurScreen > 0))
				snapToScreen(mCurScreen - 1);
			else if ((k < -SNAP_VELOCITY)
					&& (mCurScreen < -1 + getChildCount()))
				snapToScreen(mCurScreen + 1);
			else
				snapToDestination();
			if (this.mVelocityTracker != null) {
				this.mVelocityTracker.recycle();
				this.mVelocityTracker = null;
			}
			this.mTouchState = TOUCH_STATE_REST;
			break;
		case 3:
			this.mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	/**
	 * Sets the shared index without scrolling or clamping; the next onMeasure scrolls to it.
	 */
	public void setDefaultScreen(int screen) {
		mCurScreen = screen;
	}

	public void setOnScrollToScreen(
			ScrollLayout$OnScrollToScreenListener listener) {
		this.mOnScrollToScreenListener = listener;
	}

	/**
	 * Jumps without animation. The index is clamped to the children, so 5 with 3 children gives 2,
	 * and with no children it gives 0.
	 */
	public void setToScreen(int whichScreen) {
		int i = Math.max(0, Math.min(whichScreen, -1 + getChildCount()));
		mCurScreen = i;
		scrollTo(i * getWidth(), 0);
		notifyScrollToScreen(i);
	}

	/**
	 * Rounds the scroll offset to the nearest screen: with width 480, scrollX 700 gives (240 +
	 * 700) / 480 = 1 and scrollX 730 gives 2.
	 */
	public void snapToDestination() {
		int i = getWidth();
		snapToScreen((i / 2 + getScrollX()) / i);
	}

	/**
	 * Clamps like setToScreen and does nothing when already at the target offset. The animation
	 * lasts 2 ms per pixel, so a full 480 px page takes 960 ms; the index and listener are updated
	 * when it starts, not when it ends, and invalidate makes computeScroll run.
	 */
	public void snapToScreen(int whichScreen) {
		int i = Math.max(0, Math.min(whichScreen, -1 + getChildCount()));
		if (getScrollX() != i * getWidth()) {
			int j = i * getWidth() - getScrollX();
			this.mScroller.startScroll(getScrollX(), 0, j, 0, 2 * Math.abs(j));
			mCurScreen = i;
			notifyScrollToScreen(mCurScreen);
			invalidate();
		}
	}
}
