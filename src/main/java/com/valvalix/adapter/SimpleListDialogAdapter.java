/*
 * Adapts a plain string array for a dialog list. Each position maps straight to texts[position]
 * and also serves as the row id. Recycled rows are reused and only their text is set again.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalix.R;

/**
 * One text per row of a SimpleListDialog.
 */
public class SimpleListDialogAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The array is kept exactly as passed in, so a caller's later change to an element shows at
	 * the next redraw.
	 */
	private final String[] texts;

	public SimpleListDialogAdapter(Context context, String[] texts) {
		inflater = LayoutInflater.from(context);
		this.texts = texts;
	}

	public int getCount() {
		return texts.length;
	}

	public Object getItem(int position) {
		return texts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_dialog, null);
		}
		((TextView) view.findViewById(R.id.listitem_dialog_text)).setText(texts[position]);
		return view;
	}
}
