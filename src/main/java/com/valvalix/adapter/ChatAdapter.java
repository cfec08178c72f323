/*
 * Chat list adapter that hands each row to MessageItem along with the message, the previous
 * message (null for the first row) and the recycled view.
 */
package com.valvalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.activity.message.MessageItem;
import com.valvalix.entity.Message;

import java.util.List;

/**
 * Chat rows built by MessageItem from each message and the one before it. A row is reused only
 * for a message of the same content type and direction.
 */
public class ChatAdapter extends BaseObjectListAdapter<Message> {

	public ChatAdapter(BaseApplication application, Activity activity, List<Message> list) {
		super(application, activity, list);
	}

	@Override
	public int getViewTypeCount() {
		return 12;
	}

	@Override
	public int getItemViewType(int position) {
		Message message = getItem(position);
		// Gives twelve types: contentType modulo 6, times 2, plus 0 when sourceType is 1 and 1
		// otherwise. For example, contentType 2 with sourceType 0 gives 2*2+1 = 5.
		return message.contentType % 6 * 2 + (message.sourceType == 1 ? 0 : 1);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Message previous = position > 0 ? getItem(position - 1) : null;
		return MessageItem.getInstance(getItem(position), mContext, previous, view).getView();
	}
}
