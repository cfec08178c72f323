/*
 * Reacts to the local broadcasts LeftFragment registers it for, by reading the type extra and
 * refreshing part of the fragment's profile header.
 */
package com.valvalix.slidemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LeftFragment$MyBroadcastReceiver extends BroadcastReceiver {
		final LeftFragment fragment;	
		public LeftFragment$MyBroadcastReceiver(LeftFragment leftFragment) {
			super();
			this.fragment = leftFragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// contact_change reloads the whole header. avatar_change reloads only the avatar,
			// using the uid kept from the last updateUserInfo call. Any other type is ignored.
			String type = intent.getStringExtra("type");
			if (type.equals("contact_change")) {
				fragment.updateUserInfo();
			} else if (type.equals("avatar_change")) {
				fragment.drawableManager.showAvatarByUid(fragment.uid,
						fragment.avatarView);
			}
		}
	}
