/*
 * Two-position toggle that inflates view_switcher_button, adds it as a child and flips between a
 * left and a right circle. A click on the switcher area swaps which circle is visible, moves
 * mState to the other position and then reports the new position to the listener. setState sets
 * the position from code without reporting it.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalix.R;

public class SwitchButton extends LinearLayout {
	
	private LayoutInflater mInflater;
	private View mRootView;
	
	private RelativeLayout mSwitcherLayout;
	private View mLeftView;
	private View mRightView;
	
	/**
	 * Starts at LEFT; init does not change the circles' visibility, so their first look is
	 * whatever the inflated layout gives them.
	 */
	SwitchButton$SwitcherButtonState mState;
	SwitchButton$onSwitcherButtonClickListener mOnSwitcherButtonClickListener;
	
	public SwitchButton(Context context) {
		super(context);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SwitchButton(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * switcher_layout is looked up through the inflated root and the circles through this view;
	 * both lookups work because the root is a child of this view.
	 */
	private void findViews(){
		mSwitcherLayout = (RelativeLayout) findViewBySwitcherId(R.id.switcher_layout);
		mLeftView = findViewById(R.id.left_circle);
		mRightView = findViewById(R.id.right_circle);
	}
	
	private void init(Context context){
		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(R.layout.view_switcher_button, null);
		addView(mRootView);
		// Views must be found before setListeners, which uses mSwitcherLayout.
		findViews();
		setListeners();
		mState = SwitchButton$SwitcherButtonState.LEFT;
	}
	
	private void setListeners(){
		mSwitcherLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mState) {
				case LEFT:
					mLeftView.setVisibility(View.GONE);
					mRightView.setVisibility(View.VISIBLE);
					mState = SwitchButton$SwitcherButtonState.RIGHT;
					break;
				case RIGHT:
					mLeftView.setVisibility(View.VISIBLE);
					mRightView.setVisibility(View.GONE);
					mState = SwitchButton$SwitcherButtonState.LEFT;
					break;
				default:
					break;
				}
				// The listener receives the state after the flip.
				if(null != mOnSwitcherButtonClickListener){
					mOnSwitcherButtonClickListener.onSwitcherButtonClick(mState);
				}
			}
		});
	}
	
	/**
	 * Searches only the inflated root, so it works only once init has run.
	 */
	public View findViewBySwitcherId(int viewId){
		return mRootView.findViewById(viewId);
	}
	
	public void setOnSwitcherButtonClickListener(SwitchButton$onSwitcherButtonClickListener listener){
		this.mOnSwitcherButtonClickListener = listener;
	}
	
	/**
	 * Does not call the listener. A null state throws NullPointerException at the switch.
	 */
	public void setState(SwitchButton$SwitcherButtonState state){
		mState = state;
		switch (mState) {
		case LEFT:
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.GONE);
			break;
		case RIGHT:
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
