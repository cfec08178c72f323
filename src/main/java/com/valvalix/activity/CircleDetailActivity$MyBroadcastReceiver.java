/*
 * Listens for local broadcasts and, when the "type" extra is "login" or "update_circle", has the
 * detail activity request fresh circle info. Other types are ignored. The detail activity
 * registers it for action "com.message".
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CircleDetailActivity$MyBroadcastReceiver extends BroadcastReceiver {
    
    final CircleDetailActivity activity;
    
    public CircleDetailActivity$MyBroadcastReceiver(CircleDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getStringExtra("type");
        if(action.equals("login")) {
            activity.requestCircleInfo();
        } else if (action.equals("update_circle")) {
            activity.requestCircleInfo();
        }
    }
    
}
