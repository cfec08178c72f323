/*
 * Binds each Conversation to a list row, keeping a ConversationViewHolder in the row's tag so a
 * recycled row skips its view lookups. getView picks the title and avatar by totype. A single chat
 * loads the person's avatar by uid, and every other type gets the group name and a fixed group
 * picture. The time is formatted through DateUtils with the adapter's context, and the unread mark
 * is shown or removed on every bind.
 */
package com.valvalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.Conversation;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * Conversation rows: avatar (people for single chats), name or group name, last message, time and
 * the unread mark.
 */
public class ConversationAdapter extends BaseObjectListAdapter<Conversation> {

	public ConversationAdapter(BaseApplication application, Activity activity, List<Conversation> list) {
		super(application, activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ConversationViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_conversation, null);
			holder = new ConversationViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.time = (TextView) view.findViewById(R.id.lastMsgTime);
			holder.noRead = (ImageView) view.findViewById(R.id.noread);
			// The unread picture is set once, when the row is inflated; later binds only change
			// its visibility.
			holder.noRead.setImageResource(R.drawable.icon_noread);
			view.setTag(holder);
		} else {
			holder = (ConversationViewHolder) view.getTag();
		}
		Conversation item = getItem(position);
		// totype 1 is a chat with one person; groups, campaigns and circles show their name.
		if (item.totype == 1) {
			holder.name.setText(item.name);
			imageLoader.showAvatarByUid(item.uid, holder.avatar);
		} else {
			holder.name.setText(item.groupName);
			// A recycled row may last have shown a person's avatar, so its tag is cleared here as
			// well as its picture.
			holder.avatar.setTag(null);
			holder.avatar.setImageResource(R.drawable.jpg_std_header75x75_group);
		}
		holder.message.setText(item.lastMessage);
		holder.time.setText(DateUtils.formatDate(mContext, item.time));
		// GONE rather than INVISIBLE gives the mark's space back to the row once the conversation
		// is read.
		holder.noRead.setVisibility(item.noRead ? View.VISIBLE : View.GONE);
		return view;
	}
}

class ConversationViewHolder {
	ImageView avatar;
	TextView name, message, time;
	ImageView noRead;
}
