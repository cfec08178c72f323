/*
 * Lays out adapter items side by side and scrolls them horizontally, creating only the views that
 * fit on screen. Touch events go to a gesture detector, and onDown and onFling drive a Scroller.
 * Each layout pass reads the scroller, clamps the position to 0..maxScrollX, moves children that
 * left the view into a recycle queue, fills gaps on both sides from the adapter reusing those
 * views, and places the children. leftIndex and rightIndex bracket the adapter positions shown,
 * and leftOffset holds the left edge of the first child.
 */
package com.valvalix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends AdapterView<ListAdapter> {

	public boolean enabled = true;
	/**
	 * Adapter position of the item just left of the first child; -1 when item 0 is first.
	 */
	int leftIndex = -1;
	/**
	 * displayOffset is the scroll position used by the last layout; startX is the value it takes
	 * on each reset.
	 */
	protected int displayOffset, startX;
	protected ListAdapter adapter;
	protected int scrollPosition;
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	private int rightIndex = 0;
	/**
	 * Stays unbounded until the last item has been added, so scrolling right has no limit before
	 * then.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	private int leftOffset = 0;

	/*** 缓存上一个显示在界面内，随后又被移除的View */
	private Queue<View> recycler = new LinkedList<View>();

	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	boolean dataChanged = false;
	private DataSetObserver dataObserver = new AdapterDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}

	/** 私有重置方法，恢复最初的默认状态，注意须配合requestLayout 使用 */
	private synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		leftOffset = 0;
		displayOffset = startX;
		scrollPosition = 0;
		maxScrollX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		// gestureListener is already set here, because field initializers run before the
		// constructor body.
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * 先向右、再向左从缓冲区获取子view填充空缺
	 * 
	 * @param dx
	 *            : 水平位移
	 */
	private void fillFromScroll(int dx) {
		View rightChild = getChildAt(getChildCount() - 1);
		int right = 0;
		if (rightChild != null) {
			right = rightChild.getRight();
		}
		int left = 0;
		fillRight(right, dx);
		View leftChild = getChildAt(0);
		if (leftChild != null) {
			left = leftChild.getLeft();
		}
		fillLeft(left, dx);
	}

	private void fillRight(int rightEdge, int dx) {

		while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
			View child = adapter.getView(rightIndex, recycler.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			// 已经添加最后一个子view时，更新最大滚动距离
			if (rightIndex == adapter.getCount() - 1) {
				// With displayOffset 0, width 1080 and five items 300 wide, the last item ends at
				// 1500, so maxScrollX is 420; content narrower than the view gives 0.
				maxScrollX = displayOffset + rightEdge - getWidth();
			}

			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			rightIndex++;
		}
	}

	/** 两个填充循环中的公共代码，给当前添加的子view确定缺省的布局参数，添加到容器中并作尺寸测量 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}

		// Adding in layout skips the requestLayout that addView would trigger while onLayout is
		// running.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.AT_MOST));
	}

	/** 重置状态，移除所有子view并重新布局 */
	final synchronized void refresh() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	// 移除看不到的子布局对象并缓存在recycler队列
	private void removeNonVisibleChildren(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// Grow leftOffset by the removed width so the new first child keeps its position.
			leftOffset += child.getMeasuredWidth();
			recycler.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);

		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycler.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View child = adapter.getView(leftIndex, recycler.poll(), this);
			addAndMeasureChild(child, 0);

			leftEdge -= child.getMeasuredWidth();
			leftIndex--;
			leftOffset -= child.getMeasuredWidth();
		}
	}

	/** 布局中的水平位移处理 */
	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Applies the scroll delta once to leftOffset, then lays children end to end from
			// there, each step also adding the child's right padding; all are top-aligned.
			leftOffset += dx;
			int l = leftOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int left = l;
				int top = 0;
				int right = left + child.getMeasuredWidth();
				int bottom = top + child.getMeasuredHeight();
				child.layout(left, top, right, bottom);
				l += child.getMeasuredWidth() + child.getPaddingRight();
			}
		}
	}

	// 手势监听
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

	protected boolean onDown(MotionEvent e) {
		// Stops a running fling so a touch halts the list; returning true lets the detector track
		// the rest of the gesture.
		scroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
			float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// Velocity is negated: a leftward fling has negative velocity and must increase the
			// scroll position, which is bounded to 0..maxScrollX.
			scroller.fling(scrollPosition, 0, (int) -velocityX, 0, 0,
					maxScrollX, 0, 0);
		}
		requestLayout();

		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		// super.dispatchTouchEvent is not called, so child views get no touch events from here and
		// every event is reported handled.
		boolean handled = gestureDetector.onTouchEvent(evt);

		// 当前列表内移动到系统边界的处理
		requestDisallowInterceptTouchEvent(handled && maxScrollX >= 0);
		return true;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}

		if (dataChanged) {
			// Rebuilds from item 0 but keeps the old position. reset sets displayOffset to startX,
			// so dx shifts the re-added items back to where they were; with startX 0 and an old
			// offset of 400, item 0 lands at -400.
			int oldCurrentX = displayOffset;
			reset();
			removeAllViewsInLayout();
			scrollPosition = oldCurrentX;
			dataChanged = false;
		}

		if (scroller.computeScrollOffset()) {
			int scrollx = scroller.getCurrX();
			scrollPosition = scrollx;
		}

		if (scrollPosition <= 0) {
			scrollPosition = 0;
			scroller.forceFinished(true);
		}

		if (scrollPosition >= maxScrollX) {
			scrollPosition = maxScrollX;
			scroller.forceFinished(true);
		}

		// Positive when scrolling back toward item 0, negative when moving toward the end.
		int dx = displayOffset - scrollPosition;// 水平距离
		removeNonVisibleChildren(dx);// 消除不可见子项
		fillFromScroll(dx);// 填充缺口子项
		positionItems(dx);

		displayOffset = scrollPosition;

		// redraw when fling animation is active
		if (!scroller.isFinished()) {
			post(new ScrollRunnable(this));
		}
	}

	public synchronized void scrollTo(int x) {
		// Animated by the scroller; targets outside 0..maxScrollX are clamped during layout.
		scroller.startScroll(scrollPosition, 0, x - scrollPosition, 0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Detaches from the old adapter so its changes no longer reach this view.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		refresh();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void setSelection(int position) {
	}

	public void setStartX(int startX) {
		// Takes effect at the next reset, such as from setAdapter or a data change.
		this.startX = startX;
	}
}
