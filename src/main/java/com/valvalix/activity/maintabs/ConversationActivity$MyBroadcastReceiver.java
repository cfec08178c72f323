/*
 * Reloads the conversation list for send_message, message, contact_change, account_change and
 * conversation_change broadcasts. On enterchat it clears the unread flag of the matching
 * conversation, refreshes the adapter, updates the red dot state and saves the conversation. Any
 * other type is ignored.
 */
package com.valvalix.activity.maintabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalix.entity.Conversation;

public class ConversationActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final ConversationActivity activity;

	public ConversationActivity$MyBroadcastReceiver(ConversationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("send_message")) {
			activity.loadConversations();
		} else if (type.equals("message")) {
			activity.loadConversations();
		} else if (type.equals("contact_change")) {
			activity.loadConversations();
		} else if (type.equals("account_change")) {
			activity.loadConversations();
		} else if (type.equals("conversation_change")) {
			activity.loadConversations();
		} else if (type.equals("enterchat")) {
			// Mark the conversation that was just opened as read
			int chatType = intent.getIntExtra("chatType", 0);
			for (int i = 0; i < activity.conversations.size(); i++) {
				Conversation conv = activity.conversations.get(i);
				// Conversations with totype 1 match on uid. The others must match chatType and
				// then gid, and both extras default to 0.
				if (conv.totype == 1) {
					if (conv.uid.equals(intent.getStringExtra("uid"))) {
						conv.noRead = false;
						activity.adapter.notifyDataSetChanged();
						activity.sendRedDotState();
						activity.dataManager.persistEntity(conv);
						return;
					}
				} else if (conv.totype == chatType) {
					if (conv.gid == intent.getIntExtra("gid", 0)) {
						conv.noRead = false;
						activity.adapter.notifyDataSetChanged();
						activity.sendRedDotState();
						activity.dataManager.persistEntity(conv);
						// Returns at the first match, so at most one conversation is updated.
						return;
					}
				}
			}

		}
	}
}
