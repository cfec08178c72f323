/*
 * Watcher on the campaign theme text that treats isEditMode as a one-shot skip. The change right
 * after the flag is set only clears it; later changes sync the ball type.
 */
package com.valvalix.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Selects the ball type named in the typed theme; a theme set by the type spinner is left alone.
 */
class ThemeTextWatcher implements TextWatcher {
	final CampaignCreateActivity activity;

	ThemeTextWatcher(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// If the theme is set without setting isEditMode first, syncTypeWithTheme runs on that
		// change as well.
		if (activity.isEditMode)
			activity.isEditMode = false;
		else
			activity.syncTypeWithTheme();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
