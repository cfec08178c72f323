package com.valvalix.activity.maintabs;

import com.valvalix.view.SideBar.OnTouchingLetterChangedListener;

class LetterScrollListener implements
		OnTouchingLetterChangedListener {
	final ContactActivity contact;

	LetterScrollListener(ContactActivity baseActivity) {
		contact = baseActivity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Does nothing before the adapter exists. A result of -1 means no section starts with that
		// letter.
		if (contact.adapter != null) {
			int selectedPosition = contact.adapter
					.getPositionForSection(s.charAt(0));
			if (selectedPosition != -1)
				contact.listView.setSelection(selectedPosition + contact.listView.getHeaderViewsCount());
		}
	}
}
