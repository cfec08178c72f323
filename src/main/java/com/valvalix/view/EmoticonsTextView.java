/*
 * Adds nothing to TextView: the three constructors pass through for creation in code, from layout
 * XML, or with a default style.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows chat text with its emoticons.
 */
public class EmoticonsTextView extends TextView {
	public EmoticonsTextView(Context context) {
		super(context);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
