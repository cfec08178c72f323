/*
 * Shows the sending status on a message that is not yet confirmed and redraws the chat list
 * without scrolling. A message already marked isSend is left alone, so this cannot replace a
 * confirmed state.
 */
package com.valvalix.activity;

import com.valvalix.entity.Message;

class VenueTalkSendingNoScrollRunnable implements Runnable
{
  final VenueTalkActivity activity;
  private final Message message;

  VenueTalkSendingNoScrollRunnable(VenueTalkActivity activity, Message message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run()
  {
    if (!this.message.isSend) {
      this.message.showStatus = true;
      this.message.status = "发送中……";
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
