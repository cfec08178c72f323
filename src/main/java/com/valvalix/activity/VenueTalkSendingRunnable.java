/*
 * Flags an unconfirmed message as sending, redraws, then scrolls the chat list to position 0.
 * Messages already confirmed by VenueTalkSendResultCallback are skipped.
 */
package com.valvalix.activity;

import com.valvalix.entity.Message;

class VenueTalkSendingRunnable implements Runnable
{
  final VenueTalkActivity activity;
  private final Message message;

  VenueTalkSendingRunnable(VenueTalkActivity activity, Message message)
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
      this.activity.chatList.setSelection(0);
    }
  }
}
