/*
 * The two positions a SwitchButton can be in, left and right.
 */
package com.valvalix.view;

/**左右状态*/
public enum SwitchButton$SwitcherButtonState{
		LEFT,
		RIGHT
	}
