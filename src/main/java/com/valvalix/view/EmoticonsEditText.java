/*
 * Adds nothing to EditText: its three constructors pass through so the field can be built in code,
 * from layout XML, or with a default style.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input field; emoticons are typed into it as text.
 */
public class EmoticonsEditText extends EditText {
	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
