/*
 * Header right-button handler that sends the click to the activity's exitEditMode, leaving hobby
 * edit mode.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class IndividualCenter$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener{

	final IndividualCenter activity;

	public IndividualCenter$OnRightImageButtonClickListener(IndividualCenter activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick() {//恢复到原来的模式
		activity.exitEditMode();
	}

}
