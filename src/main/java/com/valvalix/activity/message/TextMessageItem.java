/*
 * Chat bubble for plain text: initView inflates a text view into bubbleLayout or finds the
 * existing one, sets the content, and sends long presses to the text view.
 */
package com.valvalix.activity.message;

import android.content.Context;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.valvalix.R;
import com.valvalix.entity.Message;
import com.valvalix.view.ActionTextView;

public class TextMessageItem extends MessageItem implements
		OnLongClickListener {
	private ActionTextView textView;

	public TextMessageItem(Message message, Context context,
			Message last_message, View view) {
		super(message, context, last_message, view);
	}

	@Override
	protected void initView() {
		if (view == null) {
			textView = (ActionTextView) inflater.inflate(R.layout.chat_my_item1, null);
			bubbleLayout.addView(textView);
		} else {
			textView = (ActionTextView) bubbleLayout.findViewById(R.id.text_view);
		}
		// Only when sourceType is 1 are setText failures caught and printed; in the other branch
		// they propagate.
		if (message.sourceType == 1) {
			try{
				textView.setText(message.content);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			textView.setText(message.content);
		}
		bubbleLayout.setOnLongClickListener(this);
	}

	@Override
	protected void bindData() {
	}

	@Override
	public boolean onLongClick(View v) {
		// The text view handles the long press itself, and returning true marks it as consumed.
		textView.onLongClick(v);
		return true;
	}

}
