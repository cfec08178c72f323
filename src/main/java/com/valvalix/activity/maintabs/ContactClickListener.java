package com.valvalix.activity.maintabs;

import android.view.View;
import android.view.View.OnClickListener;

import com.valvalix.entity.People;

class ContactClickListener implements OnClickListener {
	final ContactActivity contact;

	ContactClickListener(ContactActivity baseActivity) {
		contact = baseActivity;
	}

	/**
	 * The view tag holds a Long list position, which is converted to an int index into the
	 * adapter.
	 */
	public void onClick(View v) {
		People people = (People) contact.adapter.getItem(((Long) v.getTag())
				.intValue());
		contact.deleteFriend(people);
	}
}
