/*
 * Scrolls the venue chat list to position 0, where VenueTalkHandler places newly loaded messages.
 */
package com.valvalix.activity;

class VenueTalkScrollFirstRunnable
  implements Runnable
{
  final VenueTalkActivity activity;

  VenueTalkScrollFirstRunnable(VenueTalkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.chatList.setSelection(0);
  }
}
