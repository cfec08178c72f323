/*
 * Relays local broadcasts to the campaign screen that registered it for "com.message". When the
 * intent's "type" extra is "login" or "update_activity", it asks the activity to request the
 * campaign info again. Any other type is ignored, including the "delete_activity" broadcast the
 * activity sends itself.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignDetailActivity$MyBroadcastReceiver extends BroadcastReceiver {
    final CampaignDetailActivity activity;
    
    public CampaignDetailActivity$MyBroadcastReceiver(
            CampaignDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String type = intent.getStringExtra("type");
        if (type.equals("login"))
        {
            activity.requestActivityInfo();
        }
        else if (type.equals("update_activity"))
        {
            activity.requestActivityInfo();
        }
    }
}
