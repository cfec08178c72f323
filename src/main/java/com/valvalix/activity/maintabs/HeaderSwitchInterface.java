/*
 * Contract for reacting to a switch between local and non-local header modes.
 */
package com.valvalix.activity.maintabs;

public interface HeaderSwitchInterface {
	public void isLocal(boolean isLocal);
}
