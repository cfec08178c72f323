/*
 * Scrolls the venue chat list to position 0, the end at which VenueTalkHandler inserts new
 * batches.
 */
package com.valvalix.activity;

class VenueTalkScrollLatestRunnable
  implements Runnable
{
  final VenueTalkActivity activity;

  VenueTalkScrollLatestRunnable(VenueTalkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.chatList.setSelection(0);
  }
}
