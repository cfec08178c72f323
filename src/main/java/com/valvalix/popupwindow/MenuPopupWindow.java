/*
 * Popup built from a fixed layout whose item container setItems refills. Each item is a TextView
 * inflated from a row layout, with a click handler that carries its own index. The listener is
 * read at click time, so it may be set before or after setItems.
 */
package com.valvalix.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalix.R;

/**
 * Drop-down menu of text items; a tap closes it and reports the item's index.
 */
public class MenuPopupWindow extends PopupWindow {
	private final Context mContext;
	private final LinearLayout mLayoutItems;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onClick(int index);
	}

	public MenuPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.include_popupwindow, null), width, height, true);
		this.mContext = context;
		mLayoutItems = (LinearLayout) getContentView().findViewById(R.id.popupwindow_layout_items);
		// A non-null background, here fully transparent, together with outside-touchable lets a
		// tap outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void setItems(String[] items) {
		// Clears earlier rows, so repeated calls replace the items instead of appending to them.
		mLayoutItems.removeAllViews();
		for (int i = 0; i < items.length; i++) {
			TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listitem_popupwindow, mLayoutItems, false);
			item.setText(items[i]);
			// Each click handler captures a final copy of the loop index, so each row reports its
			// own position; for example, the third row reports 2.
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup closes before the listener runs, so the listener may open another
					// popup or screen.
					dismiss();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(index);
					}
				}
			});
			mLayoutItems.addView(item);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
