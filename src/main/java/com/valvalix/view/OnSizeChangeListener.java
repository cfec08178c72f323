/*
 * Callback carrying new and old width and height, a finished flag and a displayed count.
 */
package com.valvalix.view;

/**
 * 大小改变事件处理接口
 */
public interface OnSizeChangeListener {
	
	void onSizeChanged(int w, int h, int oldw, int oldh, boolean isFinished, int displayedCount);
	
}
