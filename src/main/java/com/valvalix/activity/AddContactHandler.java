/*
 * Drives the add-contact screen's views from message codes: it shows a found user's details, flips
 * back to the search page, or shows a tip holding the search key. It reads and changes the
 * activity's showMode field, which tracks the visible flipper page: 0 for the page with the phone
 * field, 1 for the result page.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalix.R;

 class AddContactHandler extends Handler {
	final AddContactActivity activity;
	AddContactHandler(AddContactActivity aThis) {
		this.activity = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AddContactActivity.SHOW_USER_INFO:
			activity.infoLayout.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.VISIBLE);
			activity.drawableManager.showAvatarByUid(activity.contact.uid,
					activity.avatarView);
			activity.resultText.setText(activity.contact.name);
			// Flip forward only from page 0, then set showMode to 1, so a second SHOW_USER_INFO
			// just refreshes the details without flipping again.
			if (activity.showMode == 0) {
				activity.viewFlipper.setInAnimation(activity.activity, R.anim.next_in);
				activity.viewFlipper.setOutAnimation(activity.activity, R.anim.next_out);
				activity.viewFlipper.showNext();
				activity.showMode++;
			}
			break;
		case AddContactActivity.SHOW_FIND:
			// This mirrors the forward step and only runs from page 1, so a SHOW_FIND on the
			// search page changes nothing.
			if (activity.showMode == 1) {
				activity.showMode--;
				activity.viewFlipper.setInAnimation(activity.activity, R.anim.prev_in);
				activity.viewFlipper.setOutAnimation(activity.activity, R.anim.prev_out);
				activity.viewFlipper.showPrevious();
				activity.phoneEditText.requestFocus();
				activity.phoneEditText.selectAll();
				activity.tipView.setVisibility(View.GONE);
			}
			break;
		case AddContactActivity.SHOW_INFO:
			activity.tipView.setText(activity.searchKey);
			activity.tipView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
