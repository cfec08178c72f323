/*
 * Handles the image editor's back button according to the activity's mode. From mode 1 it slides
 * the view switcher back to mode 0 with a rightward animation, unless the type string is "fliter".
 * Every other case cancels the result and finishes the activity.
 */
package com.valvalix.activity.imagefactory;

import com.valvalix.R;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class BackButtonListener implements OnClickListener {
	final ImageFactoryActivity activity;
	
	BackButtonListener(final ImageFactoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0) {
		if (activity.mode == 0) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else if (activity.mode == 1) {
			if ("fliter".equals(activity.type)) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				activity.mode = 0;
				activity.updateHeader();
				activity.switcher.setInAnimation(activity, R.anim.push_right_in);
				activity.switcher.setOutAnimation(activity, R.anim.push_right_out);
				activity.switcher.showPrevious();
			}
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
