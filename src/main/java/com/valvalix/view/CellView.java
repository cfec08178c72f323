/*
 * Draws a fixed 20 by 16 grid of colored rectangles and flips a cell between two colors when it is
 * tapped. A touch counts as a tap only if the finger lifts close to where it went down. The tap
 * point is then mapped to a column and row, the color stored for that cell is swapped, the view
 * redraws, and a listener gets the running count.
 */
package com.valvalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.lang.reflect.Array;

/**
 * 场地状态控件
 */
public class CellView extends View implements OnTouchListener {
	/**
	 * Indexed [column][row]; each entry holds the ARGB color drawn for that cell, either colorOn
	 * or colorOff.
	 */
	int[][] cells;
	int cellWidth, cellHeight, stepX, stepY, originX, originY, columns, rows,
			downX, downY; // 手指按下的坐标
	private Paint paint = new Paint();
	Rect cellRect = new Rect();

	float density;
	int textColor = 0xffa0a0a0;
	OnSelectListener selectListener;
	/**
	 * Starts at 0, rises by one for each cell turned from colorOn to colorOff and falls by one for
	 * the reverse.
	 */
	int selectedCount;
	final int colorOn = 0xff4caf50;
	final int colorOff = 0xff03a9f4;

	public CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets up the sizes, the grid and the touch listener.
		init(context);
	}

	public CellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CellView(Context context) {
		super(context);
	}

	private void toggleCell(int x, int y) {
		// Offset within one cell-plus-gap step; a tap in the gap fails the size check. With
		// density 2 (cell 92x48, step 112x60), x=250,y=70 gives offsets 26 and 10, so column 2,
		// row 1; x=100 gives offset 100, which is past 92, so the tap is ignored.
		int x2 = (x - originX) % stepX;
		int y2 = (y - originY) % stepY;
		if (x2 < cellWidth && y2 < cellHeight) {
			x = (x - x2) / stepX;
			y = (y - y2) / stepY;

			if (x < columns && y < rows) {
				switch (cells[x][y]) {
				case colorOn:
					cells[x][y] = colorOff;
					selectedCount++;
					invalidate();
					break;
				case colorOff:
					cells[x][y] = colorOn;
					selectedCount--;
					invalidate();
					break;
				}
				if (selectListener != null) {
					selectListener.onSelectChanged(selectedCount);
				}
			}
		}
	}

	private void init(Context context) {
		paint.setColor(Color.RED);

		density = context.getResources().getDisplayMetrics().density;
		originY = 0;
		cellWidth = (int) (46 * density);
		cellHeight = (int) (24 * density);
		stepX = (int) (cellWidth + 10 * density);
		stepY = (int) (cellHeight + 6 * density);
		columns = 20;
		rows = 16;
		int arr[] = { columns, rows };
		cells = (int[][]) Array.newInstance(Integer.TYPE, arr);
		for (int i = 0; i < columns; i++) {
			for (int k = 0; k < rows; k++) {
				cells[i][k] = colorOn;
			}
		}

		setOnTouchListener(this);
	}

	// 返回场地状态的二维数组
	public int[][] getArray() {
		return cells;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = originX, y;
		paint.setColor(colorOn);

		for (int i = 0; i < columns; i++) {
			y = originY;

			for (int k = 0; k < rows; k++) {
				cellRect.set(x, y, x + cellWidth, y + cellHeight);
				paint.setColor(cells[i][k]);
				canvas.drawRect(cellRect, paint);
				y += stepY;
			}

			x += stepX;
		}

		paint.setColor(textColor);
		paint.setTextSize(density * 14);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and includes a trailing gap: at density 2 this is 112*20 by
		// 60*16, or 2240 by 960 pixels.
		setMeasuredDimension(stepX * columns, stepY * rows);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 判断是否是点击事件
			int x2 = (int) event.getX();
			int y2 = (int) event.getY();
			// Movement under 5 dp on both axes counts as a tap; returning true keeps this view
			// receiving the rest of the gesture.
			if (Math.abs(x2 - downX) < density * 5
					&& Math.abs(y2 - downY) < density * 5) {
				// 触发的点在cell中,不在边缘缝隙中
				toggleCell(x2, y2);

			}
		}
		return true;
	}

	public interface OnSelectListener {
		void onSelectChanged(int count);
	}

	public void setListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
}
