/*
 * Opens the campaign screen's category filter dialog when the header's right image button is
 * tapped; initHeader installs this listener.
 */
package com.valvalix.activity.maintabs;

import com.valvalix.view.HeaderLayout;

public class CampaignActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
    
    final CampaignActivity activity;
    
    public CampaignActivity$OnRightImageButtonClickListener(CampaignActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick() {
        activity.categoryDialog.show();
    }
    
}
