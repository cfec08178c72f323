/*
 * Header button handler that opens the campaign detail screen for the group this chat belongs to,
 * passing the chat's activityId under the "id" extra.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.valvalix.activity.CampaignDetailActivity;
import com.valvalix.view.HeaderLayout;

public class ActivityChatActivity$OnRightImageButtonClickListener
  implements HeaderLayout.onRightImageButtonClickListener
{
  final ActivityChatActivity activity;

  /**
   * Keeps the owning chat screen so that onClick can read its context and its current activityId.
   */
  protected ActivityChatActivity$OnRightImageButtonClickListener(ActivityChatActivity chatActivity)
  {
    this.activity = chatActivity;
  }

  @Override
  public void onClick()
  {
    Intent intent = new Intent(this.activity.activity, CampaignDetailActivity.class);
    intent.putExtra("id", this.activity.activityId);
    intent.addFlags(67108864);
    this.activity.startActivity(intent);
  }
}
