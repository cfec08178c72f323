/*
 * Reacts to local broadcasts carrying a "type" extra by updating the campaign screen. Campaign
 * changes reload the fragment's list from the data manager, and network events toggle the error
 * banner. Service events and successful logins trigger a fragment refresh. It reads
 * CampaignActivity's fields directly, so those must be set before any broadcast arrives.
 */
package com.valvalix.activity.maintabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class CampaignActivity$MyBroadcastReceiver extends BroadcastReceiver {

    final CampaignActivity activity;
    
    public CampaignActivity$MyBroadcastReceiver(CampaignActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast sent here must include a type extra, since equals is called on it
        // without a null check.
        String type = intent.getStringExtra("type");
        
        // Logged-in users get campaigns of status 4, matching the type 4 that loadFragment sets on
        // the fragment for them; everyone else gets status 3.
        if (type.equals("exit_activity") || type.equals("join_activity") || type.equals("delete_activity")) {
            // 更新我参加的活动
            if (activity.application.isLoggedIn()) {
                //有关活动的广播
                activity.campaignFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(4));
            } else {
                activity.campaignFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(3));
            }
        } else if (type.equals("create_activity") || type.equals("delete_activity") || type.equals("update_activity")) {
            if (activity.application.isLoggedIn()) {
                //有关活动的广播
                activity.campaignFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(4));
            } else {
                activity.campaignFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(3));
            }
        } else if (type.equals("network")) {
            int state = intent.getIntExtra("state", 0);
            
            // A state of 0, which is also the default when the extra is missing, hides the error
            // banner; any other value shows it.
            if (state == 0) {
                activity.networkErrorView.setVisibility(View.GONE);
            } else {
                activity.networkErrorView.setVisibility(View.VISIBLE);
            }
            
        } else if ("service".equals(type)) {
            activity.campaignFragment.onRefresh();
        }else if (type.equals("login")) {
            int loginState = intent.getIntExtra("state", 0);
            // The list is refreshed only for login state 0 or a missing state extra.
            if(loginState == 0){
            	activity.campaignFragment.onRefresh();
            }
        }
    }
    
}
