/*
 * Posted to the UI thread by VenueTalkSendResultCallback after a send is confirmed. It redraws and
 * scrolls to the top only when the message was showing a status line.
 */
package com.valvalix.activity;

class VenueTalkSendDoneRunnable implements Runnable
{
  final VenueTalkSendResultCallback handler;

  VenueTalkSendDoneRunnable(VenueTalkSendResultCallback handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    if (this.handler.message.showStatus) {
      this.handler.activity.adapter.notifyDataSetChanged();
      this.handler.activity.chatList.setSelection(0);
    }
  }
}
