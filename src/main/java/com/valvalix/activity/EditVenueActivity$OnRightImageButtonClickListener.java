/*
 * Header right-button handler for EditVenueActivity that opens RegisterVenueActivity with request
 * code 1, so its RESULT_OK triggers the same venue refresh as editing.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.valvalix.view.HeaderLayout;

public class EditVenueActivity$OnRightImageButtonClickListener
        implements HeaderLayout.onRightImageButtonClickListener {

    final EditVenueActivity activity;

    public EditVenueActivity$OnRightImageButtonClickListener(EditVenueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // activity7 is assigned in onCreate, so this needs a click after creation to have a
        // non-null Context.
        Intent intent = new Intent(activity.activity7,
                RegisterVenueActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
