/*
 * Handles venue chat work on the handler's thread. Code 0 sends the Message carried in obj,
 * REFRESH redraws the list, and UPDATE_MESSAGE_LIST inserts the List carried in obj at the top.
 * Both redraw paths then scroll to position 0.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class VenueTalkHandler extends Handler
{
  final VenueTalkActivity activity;

  VenueTalkHandler(VenueTalkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      com.valvalix.entity.Message message = (com.valvalix.entity.Message)msg.obj;
      this.activity.sendMessageRequest(message);
      break;
    case VenueTalkActivity.REFRESH:
      this.activity.adapter.notifyDataSetChanged();
      this.activity.chatList.setSelection(0);
      break;
    case VenueTalkActivity.UPDATE_MESSAGE_LIST:
      List messages = (List)msg.obj;
      // The batch is inserted at index 0 in its received order, so it sits ahead of earlier
      // messages, and position 0 brings it into view.
      this.activity.messages.addAll(0, messages);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.chatList.setSelection(0);
    }
  }
}
