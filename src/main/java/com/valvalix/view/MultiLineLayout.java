/*
 * Lays out children left to right and wraps to a new line when the next child would not fit, with
 * an optional cap on the number of lines. onMeasure stores the width for onLayout and estimates
 * the height from the first child's size, as if every child had that size. onLayout then places
 * each child and recounts the lines. Children past the cap are set GONE and recorded, and
 * setShowLine makes them visible again. Both passes overwrite lineCount.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行布局 
 */
public class MultiLineLayout extends ViewGroup {
	
	private float density;
	private int totalHeight;//总高度
	private int lineCount = 0;//有多少行
	/**
	 * -1 means no limit on lines.
	 */
	private int showLine = -1;//默认显示全部的行数据
	/**
	 * Only the children this layout itself set GONE because of the line cap.
	 */
	private final List<View> hiddenByLimit = new ArrayList<View>();
	
	public int getLineCount() {
		return lineCount;
	}

	public int getShowLine() {
		return showLine;
	}
	
	/**
	 * Set in onMeasure and read in onLayout, so layout relies on a measure pass having run first.
	 */
	private int availableWidth;//可用宽度
	
	public MultiLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
	}

	public MultiLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public MultiLineLayout(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	public static boolean startTouch = true;
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int maxLeft = 0;
		int maxTop = 0;
		int maxHeight = 0;
		int childCount = getChildCount();
		lineCount = childCount > 0 ? 1 : 0;
		int spaceX = 0;
		if(childCount > 0){
			// spread the leftover width evenly between the children of a line
			View v = getChildAt(0);
			int viewWidth = v.getMeasuredWidth();
			// Example: availableWidth 1000 and viewWidth 300 give 3 per line and 100 left over, so
			// spaceX is 100/4 = 25. At density 2 the 5dp floor of 10 leaves it at 25.
			int countPerLine = viewWidth > 0 ? availableWidth / viewWidth : 0;
			int balanceWidth = viewWidth > 0 ? availableWidth - viewWidth * countPerLine : 0;
			spaceX = balanceWidth / (countPerLine + 1);
			spaceX = (int) Math.max(spaceX, density * 5);
		}
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Past the showLine limit every later child is made GONE; setShowLine makes them
			// visible again.
			if(showLine != -1 && lineCount > showLine || view.getVisibility() == View.GONE){
				if(view.getVisibility() != View.GONE)
					hiddenByLimit.add(view);
				view.setVisibility(View.GONE);
				continue;
			}
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			int tLeft = maxLeft + width + spaceX;
			// Trailing spacing counts toward the fit. With widths 300 and spacing 25, the lefts
			// are 0, 325 and 650, and a fourth child needs 975+325=1300 ≥ 1000, so it wraps.
			if (tLeft < availableWidth) {
				view.layout(maxLeft, maxTop, maxLeft + width, maxTop + height);
				// Row height is the tallest child plus a 5dp gap.
				if(maxHeight < height + density * 5)
					maxHeight = (int) (height + density * 5);
				maxLeft = tLeft;
			} else {
				lineCount++;
				if(showLine != -1 && lineCount > showLine){
					hiddenByLimit.add(view);
					view.setVisibility(View.GONE);
				} else {
					maxTop += maxHeight;
					view.layout(0, maxTop, width, maxTop + height);
				}
				// The wrapped child sits at x=0, so the next one starts at its width plus spacing.
				maxLeft = spaceX + width;
				maxHeight = height;
			}
		}
		if(totalHeight == 0){
			totalHeight = maxTop + maxHeight;
		} else {
			totalHeight = maxTop + maxHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = this.getChildCount();
		
		int spaceY = 0;
		int width = 0;
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		if(count > 0){
			View view = getChildAt(0);
			width = view.getMeasuredWidth();
			spaceY = (int) (view.getMeasuredHeight() + density * 5);
		
			int countPerLine = 1;
			if (width > 0) {
				// Example: 1000 / (300 + 10) gives 3 per line, and 7 children give (7-1)/3+1 = 3
				// lines. Children wider than the layout give 0, and lines stays 1.
				countPerLine = (int) (availableWidth / (width + density * 5));
			}
			
			int lines = 1;
			if(countPerLine > 0){
				lines = (count - 1) / countPerLine + 1;
			}
			lineCount = lines;

			
			if (lines > showLine && showLine != -1) {
				lines = showLine;
			} 
			
			// One 5dp gap is dropped because the last line needs none. For child height 100 at
			// density 2, this is 3*110-10 = 320.
			setMeasuredDimension(availableWidth, (int) (lines * spaceY - density * 5));
		} else {
			setMeasuredDimension(availableWidth, 0);
		}
	}
	
	public void setShowLine(int showLine) {
		// Setting -1 removes the cap.
		this.showLine = showLine;
		for (View v : hiddenByLimit) {
			v.setVisibility(View.VISIBLE);
		}
		hiddenByLimit.clear();
	}
}
