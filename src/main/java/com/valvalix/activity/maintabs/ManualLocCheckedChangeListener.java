/*
 * Checked-change listener that passes the inverted box state to
 * SettingActivity.updateLocationType: checked gives false and unchecked gives true.
 */
package com.valvalix.activity.maintabs;

import android.widget.CompoundButton;

/**
 * The location box is checked for automatic location, so unchecking it asks for manual location.
 */
class ManualLocCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	ManualLocCheckedChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.updateLocationType(!isChecked);
	}
}
