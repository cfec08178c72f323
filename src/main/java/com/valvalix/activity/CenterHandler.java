/*
 * Runs IndividualCenter's redraws on this handler's thread, so background callbacks can post a
 * message code instead of touching views.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread work for IndividualCenter: UPDATE redraws the profile, UPDATE_CIR_LIST reloads the
 * club list from the local store.
 */
class CenterHandler extends Handler {
	final IndividualCenter activity;

	CenterHandler(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case IndividualCenter.UPDATE:
			// A message that arrives before the profile row is loaded is ignored; unknown codes
			// fall through the switch.
			if (activity.people != null) {
				activity.refreshPeople();
			}
			break;
		case IndividualCenter.UPDATE_CIR_LIST:
			activity.clubs = activity.dataManager.getClubs();
			activity.refreshListCir();
			break;
		}
	}
}
