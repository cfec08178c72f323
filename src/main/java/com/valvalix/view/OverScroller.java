/*
 * Animates scrolling on two axes, with one SplineOverScroller per axis. A shared mode decides how
 * computeScrollOffset advances them. startScroll selects SCROLL_MODE: time elapsed since the X
 * scroller started becomes a 0–1 fraction, which is eased and applied to both axes. fling,
 * flingWithOverScroll and springBack select FLING_MODE, where each axis updates itself and is
 * finished when it cannot continue. Callers start a motion, then call computeScrollOffset each
 * frame and read getCurrX/getCurrY while it returns true.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.FloatMath;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.valvalix.util.AnimateUtils;

public class OverScroller {
	private static final int DEFAULT_DURATION = 250;

	private static final int SCROLL_MODE = 0;

	private static final int FLING_MODE = 1;

	private final Interpolator interpolator;

	/**
	 * When true, a new fling in the same direction as a running one adds the old velocity.
	 */
	private final boolean flywheel;

	private int mode;

	private final SplineOverScroller scrollerX;
	private final SplineOverScroller scrollerY;

	public OverScroller(Context context) {
		this(context, null);
	}

	public OverScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	public OverScroller(Context context, Interpolator interpolator, boolean flywheel) {
		this.interpolator = interpolator;
		this.flywheel = flywheel;
		scrollerX = new SplineOverScroller();
		scrollerY = new SplineOverScroller();
		SplineOverScroller.initFromContext(context);
	}

	public final void setFriction(float friction) {
		scrollerX.setFriction(friction);
		scrollerY.setFriction(friction);
	}

	/**
	 * Updates the vertical scroller with the given start, end and duration.
	 * @param startY
	 * @param endY
	 * @param duration
	 */
	public void setVerticalFinal(int startY,int endY,int duration){
		// Changes only the Y axis and leaves mode unchanged.
		scrollerY.setFinalScroll(startY,endY,duration);
	}
	
	
	public void startScroll(int startX, int startY, int dx, int dy) {
		startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mode = SCROLL_MODE;
		scrollerX.startScroll(startX, dx, duration);
		scrollerY.startScroll(startY, dy, duration);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY) {
		flingWithOverScroll(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
	}

	public void flingWithOverScroll(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY) {
		// Continue a scroll or fling in progress
		if (flywheel && !isFinished()) {
			float oldVelocityX = scrollerX.currVelocity;
			float oldVelocityY = scrollerY.currVelocity;
			// Both axes must agree in sign, and Math.signum(0) is 0. Example: a running velocity
			// of (0, -800) and a new one of (0, -1200) give -2000 on Y; a mismatch on either axis
			// means no boost.
			if (Math.signum(velocityX) == Math.signum(oldVelocityX)
					&& Math.signum(velocityY) == Math.signum(oldVelocityY)) {
				velocityX += oldVelocityX;
				velocityY += oldVelocityY;
			}
		}

		mode = FLING_MODE;
		scrollerX.fling(startX, velocityX, minX, maxX, overX);
		scrollerY.fling(startY, velocityY, minY, maxY, overY);
	}

	public final boolean isFinished() {
		return scrollerX.finished && scrollerY.finished;
	}

	/**
	 * Returns whether the scroll in progress moves in the direction of the
	 * given velocities.
	 */
	public boolean isScrollingInDirection(float xvel, float yvel) {
		// Direction is taken from start to final position, not from the current velocity.
		final int dx = scrollerX.finalPosition - scrollerX.start;
		final int dy = scrollerY.finalPosition - scrollerY.start;
		return !isFinished() && Math.signum(xvel) == Math.signum(dx) && Math.signum(yvel) == Math.signum(dy);
	}

	/**
	 * Springs back into the given range.
	 *
	 * @return true if a spring back was started on either axis.
	 */
	public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
		mode = FLING_MODE;

		// Both axes are sprung before the OR, so the Y axis is never skipped by short-circuiting.
		boolean spingbackX = scrollerX.springBack(startX, minX, maxX);
		boolean spingbackY = scrollerY.springBack(startY, minY, maxY);
		return spingbackX || spingbackY;
	}

	public final int getCurrX() {
		return scrollerX.currentPosition;
	}

	public final int getCurrY() {
		return scrollerY.currentPosition;
	}

	public float getCurrVelocity() {
		// Returns the length of the velocity vector, for example 300 and 400 give 500.
		return FloatMath.sqrt(scrollerX.currVelocity * scrollerX.currVelocity + scrollerY.currVelocity * scrollerY.currVelocity);
	}

	public boolean computeScrollOffset() {
		if (isFinished()) {
			// Returns true on any frame where work remained, including the frame on which
			// abortAnimation finishes the motion.
			return false;
		}

		switch (mode) {
		case SCROLL_MODE:
			long time = AnimationUtils.currentAnimationTimeMillis();
			// Time and duration come from the X scroller alone; startScroll gives both axes the
			// same duration.
			final long elapsedTime = time - scrollerX.startTime;

			final int duration = scrollerX.duration;
			if (elapsedTime < duration) {
				// Example: 125 ms into 250 ms gives 0.5 before easing.
				float q = (float) elapsedTime / duration;
				// With no interpolator, the fraction is passed through AnimateUtils.viscousFluid
				// instead.
				if (interpolator == null) 
					q = AnimateUtils.viscousFluid(q);

				else
					q = interpolator.getInterpolation(q);
				
				if(!scrollerX.finished){
					scrollerX.updateScroll(q);
				}
				
				if(!scrollerY.finished){
					scrollerY.updateScroll(q);
				}
			} else {
				abortAnimation();
			}
			break;

		case FLING_MODE:
			// update runs only on an unfinished axis, and continueWhenFinished is consulted only
			// if update returned false. The axis finishes only when both return false.
			if (!scrollerX.finished && !scrollerX.update() && !scrollerX.continueWhenFinished()) {
				scrollerX.finish();
			}

			if (!scrollerY.finished && !scrollerY.update() && !scrollerY.continueWhenFinished()) {
				scrollerY.finish();
			}
			break;
		}

		return true;
	}

	/**
	 * Stops the animation on both axes.
	 */
	public void abortAnimation() {
		scrollerX.finish();
		scrollerY.finish();
	}
}
