/*
 * Click handler for the header spinner that flips its open state, updates its look through
 * initSpinnerState and reports the new state to mOnSpinnerClickListener.
 */
package com.valvalix.view;

import android.view.View;
import android.view.View.OnClickListener;

class SpinnerClickListener implements OnClickListener {
	final HeaderSpinner mSpinner;

	SpinnerClickListener(HeaderSpinner headerLayout) {
		this.mSpinner = headerLayout;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click changes nothing, not even the open state.
		if (null != this.mSpinner.mOnSpinnerClickListener) {
			mSpinner.mIsSpinnerOpen = !mSpinner.mIsSpinnerOpen;
			mSpinner.initSpinnerState(mSpinner.mIsSpinnerOpen);
			this.mSpinner.mOnSpinnerClickListener.onSpinnerClick(mSpinner.mIsSpinnerOpen);
		}
	}
}
