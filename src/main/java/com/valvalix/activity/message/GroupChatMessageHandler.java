package com.valvalix.activity.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Routes UI updates for the group chat onto the thread that owns this handler. what 0 sends the
 * uploaded message, 1 appends a batch of messages, 2 only redraws.
 */
class GroupChatMessageHandler extends Handler {
  final GroupChatActivity activity;
  GroupChatMessageHandler(GroupChatActivity a)
  {
    activity=a;
  }
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case GroupChatActivity.SEND_IMAGE:
      com.valvalix.entity.Message m = (com.valvalix.entity.Message) msg.obj;
      activity.sendMessage2(m);
      break;
    case GroupChatActivity.UPDATE_MESSAGE_LIST:
      List<com.valvalix.entity.Message> list = (List<com.valvalix.entity.Message>) msg.obj;
      activity.messages.addAll(list);
      activity.adapter.notifyDataSetChanged();
      // Selecting position messages.size() scrolls the list to its last row.
      activity.chatList.setSelection(activity.messages.size());
      break;
    case GroupChatActivity.REFRESH:
      activity.adapter.notifyDataSetChanged();
      activity.chatList.setSelection(activity.messages.size());
      break;
    }
  }
};
