/*
 * Gives an unconfirmed message a failed status, redraws the list, then scrolls to position 0. A
 * message already confirmed as sent is left untouched, so running this after confirmation cannot
 * overwrite the sent state.
 */
package com.valvalix.activity;

import com.valvalix.entity.Message;

class VenueTalkSendFailedRunnable implements Runnable
{
  final VenueTalkActivity activity;
  private final Message message;

  VenueTalkSendFailedRunnable(VenueTalkActivity activity, Message message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run()
  {
    if (!this.message.isSend) {
      this.message.showStatus = true;
      this.message.status = "发送失败";
      this.activity.adapter.notifyDataSetChanged();
      this.activity.chatList.setSelection(0);
    }
  }
}
