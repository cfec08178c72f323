/*
 * Scrolls the venue chat list to its head, position 0, the same action as the other
 * VenueTalkScroll runnables.
 */
package com.valvalix.activity;

class VenueTalkScrollHeadRunnable
  implements Runnable
{
  final VenueTalkActivity activity;

  VenueTalkScrollHeadRunnable(VenueTalkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.chatList.setSelection(0);
  }
}
