/*
 * Inflates a grid of emoticon strings and a delete button. Both act on whichever EmoticonsEditText
 * was given through setEditText, and do nothing until one is set.
 */
package com.valvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.valvalix.R;

/**
 * Emoticon panel under the chat input: a tap types the emoticon into the field, the delete key
 * removes the character before the cursor.
 */
public class EmoteInputView extends android.widget.LinearLayout implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Grid positions index this array directly, since the adapter is built from it; several
	 * entries are two chars long.
	 */
	private static final String[] EMOTES = { "😀", "😂", "😊", "😍", "😎", "😭", "😡", "👍", "👏", "💪", "⚽", "🏀" };
	private EmoticonsEditText mEditText;

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_emotionbar, this);
		GridView grid = (GridView) findViewById(R.id.emotionbar_gv_display);
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.listitem_emote, R.id.emote_item_tv_text, EMOTES));
		grid.setOnItemClickListener(this);
		findViewById(R.id.emotionbar_iv_delete).setOnClickListener(this);
	}

	public void setEditText(EmoticonsEditText editText) {
		mEditText = editText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mEditText != null) {
			// Selection ends are -1 when the field has no cursor, so they are clamped to 0. An
			// equal start and end inserts at the cursor, and a selection is replaced by the
			// emoticon.
			mEditText.getText().replace(Math.max(mEditText.getSelectionStart(), 0),
					Math.max(mEditText.getSelectionEnd(), 0), EMOTES[position]);
		}
	}

	@Override
	public void onClick(View v) {
		if (mEditText != null) {
			// Sends only a key-down delete event, so the field applies its own delete handling.
			mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		}
	}
}
