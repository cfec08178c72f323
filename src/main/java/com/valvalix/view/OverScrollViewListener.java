package com.valvalix.view;

import android.view.View;

/**
 * Callbacks take the same position codes defined below.
 */
public interface OverScrollViewListener {
	/**
	 * Top edge is 0, bottom edge is 1.
	 */
	public static final int OVERSCROLL_POSITION_TOP = 0;
	public static final int OVERSCROLL_POSITION_BOTTOM = 1;
	
	
	/**
	 * scroll start 
	 * @param position
	 * @param header
	 */
	public void onOverScrollStart(int position,View header);
	
	/**
	 *  translate header	
	 * @param position
	 * @param header
	 */
	public void onOverScrollUpdate(int position,View header);
	
	/**
	 * scroll end
	 * @param position
	 * @param header
	 */
	public void onOverScrollEnd(int position,View header);
	
	/**
	 * hide header
	 */
	public void onOverScrollReset();
	
	
	/**
	 * validate if can over scroll
	 * @param overScrollPosition
	 * @param header
	 */
	boolean canOverScroll(int overScrollPosition,View header);
	
	
	/**
	 *  and to judge whether intercepts the event 
	 * @param absDiffX
	 * @param absDiffY
	 */
	public boolean shouldOverScroll(float absDiffX, float absDiffY);
	
}
