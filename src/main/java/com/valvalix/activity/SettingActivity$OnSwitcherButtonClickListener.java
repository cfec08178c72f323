/*
 * Connects the switch button on the receive-on-exit settings row to the application. The LEFT
 * state turns receiving after exit off, and any other state turns it on.
 */
package com.valvalix.activity;

import com.valvalix.view.SwitchButton$SwitcherButtonState;
import com.valvalix.view.SwitchButton$onSwitcherButtonClickListener;

public class SettingActivity$OnSwitcherButtonClickListener implements SwitchButton$onSwitcherButtonClickListener {

	final SettingActivity activity;

	public SettingActivity$OnSwitcherButtonClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitcherButtonClick(SwitchButton$SwitcherButtonState state) {
		if (state == SwitchButton$SwitcherButtonState.LEFT) {
			activity.application.setReceiveOnExit(false);
		} else {
			activity.application.setReceiveOnExit(true);
		}
	}
}
