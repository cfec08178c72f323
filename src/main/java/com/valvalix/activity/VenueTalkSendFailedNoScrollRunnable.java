/*
 * Marks a message whose send is not yet confirmed as failed and redraws the chat list without
 * moving it. If VenueTalkSendResultCallback has already set isSend, it does nothing.
 */
package com.valvalix.activity;

import com.valvalix.entity.Message;

class VenueTalkSendFailedNoScrollRunnable implements Runnable
{
  final VenueTalkActivity activity;
  private final Message message;

  VenueTalkSendFailedNoScrollRunnable(VenueTalkActivity activity, Message message)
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
    }
  }
}
