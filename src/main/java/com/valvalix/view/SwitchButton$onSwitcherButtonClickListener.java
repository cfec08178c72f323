/*
 * Callback that SwitchButton calls after each click with its new position.
 */
package com.valvalix.view;

/**左右切换按钮点击回调*/
public interface SwitchButton$onSwitcherButtonClickListener{
		void onSwitcherButtonClick(SwitchButton$SwitcherButtonState state);
	}
