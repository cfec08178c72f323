/*
 * Right-button callback for a HeaderLayout that keeps the IndexHobbyActivity it was built with
 * and, on each click, calls that activity's confirmAndFinish.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class IndexHobbyActivity$OnRightImageButtonClickListener implements onRightImageButtonClickListener {
    final IndexHobbyActivity activity;

    public IndexHobbyActivity$OnRightImageButtonClickListener(IndexHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.confirmAndFinish();
    }
}
