/*
 * Opens an autocomplete field's suggestion drop-down as soon as it gains focus, before any text is
 * typed; losing focus does nothing.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

class DropDownFocusListener implements View.OnFocusChangeListener {
	final CampaignCreateActivity activity;

	DropDownFocusListener(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		final AutoCompleteTextView view = (AutoCompleteTextView) v;
		if (hasFocus) {
			view.showDropDown();
		}
	}
}
