/*
 * Opens the activity's category filter dialog when the header's middle image button is clicked.
 */
package com.valvalix.activity.maintabs;

import com.valvalix.view.HeaderLayout;

public class CampaignActivity$OnMiddleImageButtonClickListener implements HeaderLayout.onMiddleImageButtonClickListener {
    
    CampaignActivity activity;
    
    @Override
    public void onClick() {
        activity.categoryDialog.show();
    }
    
}
