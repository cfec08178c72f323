/*
 * Chat text view whose long-click handler puts the shown text on the system clipboard and confirms
 * it with a toast.
 */
package com.valvalix.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Chat bubble text; a long press copies it.
 */
public class ActionTextView extends TextView implements View.OnLongClickListener {
	public ActionTextView(Context context) {
		super(context);
	}

	public ActionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Copies the text as a plain clip without a label and returns true, so the long press counts
	 * as handled and no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, getText()));
		Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
		return true;
	}
}
