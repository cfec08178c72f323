/*
 * Applies VenueDetailCallback's results on the handler's thread. Code 1 redraws the venue and ends
 * the refresh, code 2 only ends the refresh, and other codes are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class VenueDetailHandler extends Handler
{
  final VenueDetailActivity activity;

  VenueDetailHandler(VenueDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 1:
      this.activity.showVenue();
      this.activity.refreshView.onRefreshComplete();
      break;
    case 2:
      this.activity.refreshView.onRefreshComplete();
    }
  }
}
