/*
 * Dialog button listener that only dismisses the venue detail screen's confirm dialog, whichever
 * button was pressed.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class VenueDetailDismissListener
  implements DialogInterface.OnClickListener
{
  final VenueDetailActivity activity;

  VenueDetailDismissListener(VenueDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.confirmDialog.dismiss();
  }
}
