/*
 * RelativeLayout that shows and hides its children with a reveal: dispatchDraw clips drawing to a
 * strip at the right edge whose width is mClipFraction of the view, and show and hide run a 200 ms
 * linear animation built around this layout. mHiding tracks the requested state, so isShow turns
 * false as soon as a hide starts even while the view is still VISIBLE. The direct variants skip
 * the animation and set the fraction themselves.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.valvalix.util.VersionUtils;

/**
 * 将动画应用到控件内的所有子控件中的.
 */
public class ShaderAnimLayout extends RelativeLayout {
	/**
	 * Guards initAnimation so the duration and interpolator are set only once.
	 */
	private boolean mAnimInitialized = false;
	private Animation.AnimationListener mAnimationListener;
	private Animation mAnimation = new ShaderAnimation(this);
	private Path mClipPath;
	/**
	 * Share of the width that is drawn, measured from the right: 0 draws nothing and 1 draws
	 * everything.
	 */
	float mClipFraction = 0.0f;
	public static final long ANIM_DURATION = 200;
	boolean mHiding = false;

	public ShaderAnimLayout(Context context) {
		super(context);
		this.mClipPath = new Path();
		// hide attaches this listener; show and the direct methods remove it.
		mAnimationListener = new HideAnimationListener(this);
		initAnimation();
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mClipPath = new Path();
		mAnimationListener = new HideAnimationListener(this);
		initAnimation();
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mClipPath = new Path();
		mAnimationListener = new HideAnimationListener(this);
		initAnimation();
	}

	private void initAnimation() {
		if (!mAnimInitialized) {
			// 200 ms, the same value as ANIM_DURATION.
			mAnimation.setDuration(200);
			mAnimation.setInterpolator(new LinearInterpolator());
			mAnimInitialized = true;
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		this.mClipPath.reset();
		// Example: width 400 and fraction 0.25 keep x from 300 to 400.
		this.mClipPath.addRect(getWidth() * (1.0F - this.mClipFraction), 0.0F,
				getWidth(), getBottom(), Path.Direction.CW);
		try {
			canvas.clipPath(this.mClipPath,
					android.graphics.Region.Op.INTERSECT);
		} catch (Exception e) {
			// If clipping to a path throws, this frame draws unclipped, and on Honeycomb or later
			// the view switches to a software layer (type 1).
			if (VersionUtils.isHoneycomb())
				setLayerType(1, null);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Explain 隐藏View
	 **/
	public void hide() {
		if (getVisibility() != View.VISIBLE) {
			// 已经隐藏则不执行
			return;
		}

		// Set before the animation starts so isShow reports false for its whole run.
		mHiding = true;
		// 清除动画
		clearAnimation();

		// 执行动画
		mAnimation.setAnimationListener(mAnimationListener);
		startAnimation(mAnimation);
	}

	/**
	 * Explain 直接隐藏View
	 **/
	public void hideDirectly() {
		// 清除动画
		clearAnimation();

		// 直接隐藏面板
		mAnimation.setAnimationListener(null);
		mHiding = true;
		setVisibility(View.GONE);

		// Fraction 0, so a later draw clips everything, matching the hidden state.
		mClipFraction = 0.0f;
	}

	/**
	 * Explain 直接隐藏View，无动画
	 **/
	public void hideWithoutAnimation() {
		// Changes only the visibility: mHiding, the fraction and any running animation stay as
		// they are, so isShow turns false only because the view is gone.
		setVisibility(View.GONE);
	}

	/**
	 * Explain 判断是否已显示
	 *
	 * @return 是否已显示
	 **/
	public boolean isShow() {
		return ((!mHiding) && (getVisibility() == View.VISIBLE));
	}

	/**
	 * Explain 显示View
	 **/
	public void show() {
		// 已经显示则不执行
		if (getVisibility() == View.VISIBLE) {
			return;
		}

		// Cleared first so isShow is true as soon as the show starts.
		mHiding = false;

		// 清除动画
		mAnimation.setAnimationListener(null);
		clearAnimation();

		// 执行动画
		setVisibility(View.VISIBLE);
		// No listener is attached, so nothing runs when the show animation ends.
		startAnimation(mAnimation);
	}

	/**
	 * Explain 直接显示
	 **/
	public void showDirectly() {
		// 清除动画
		clearAnimation();

		// 直接显示面板
		mAnimation.setAnimationListener(null);
		mHiding = false;
		setVisibility(View.VISIBLE);

		// Fraction 1, so the whole width is drawn at once.
		mClipFraction = 1.0f;
	}
}
