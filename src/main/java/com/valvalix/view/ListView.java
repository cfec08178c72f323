/*
 * Platform ListView that limits touch-driven over-scroll to a configurable distance and wraps item
 * listeners so they receive this list as the package's AdapterView.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

/**
 * Stock list that takes this package's item listeners and a drag over-scroll distance its
 * subclasses may change (at most the list's height).
 */
public class ListView extends android.widget.ListView implements AdapterView<ListAdapter> {
	protected int mOverscrollDistance;

	public ListView(Context context) {
		this(context, null);
	}

	public ListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Starts from the system's scaled over-scroll distance.
		mOverscrollDistance = ViewConfiguration.get(context).getScaledOverscrollDistance();
	}

	/**
	 * The stock list draws its edge glow only while it may over-scroll; nothing else to switch here.
	 */
	public void setEdgeEffectEnabled(boolean enabled) {
	}

	/**
	 * Only touch drags use mOverscrollDistance: a distance of 100 on a 60-pixel list gives 60.
	 * Flings and other scrolls keep the platform value.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? Math.min(mOverscrollDistance, getHeight()) : maxOverScrollY, isTouchEvent);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		// Each call installs a new wrapper over the platform listener, replacing the one before.
		super.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ListView.this, view, position, id);
			}
		});
	}

	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The listener's result is returned to the platform, which treats true as handled.
				return listener.onItemLongClick(ListView.this, view, position, id);
			}
		});
	}
}
