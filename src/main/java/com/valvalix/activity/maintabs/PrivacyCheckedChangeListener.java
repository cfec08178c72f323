/*
 * Stores a check box's state in the setting activity's preferences, inverted, as the
 * "privacy_disabled" flag.
 */
package com.valvalix.activity.maintabs;

import android.widget.CompoundButton;

/**
 * The privacy box is checked while privacy is not disabled (the "privacy_disabled" setting).
 */
class PrivacyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	PrivacyCheckedChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// A checked box stores false, and commit() writes the value before returning.
		activity.preferences.edit().putBoolean("privacy_disabled", !isChecked).commit();
	}
}
