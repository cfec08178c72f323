package com.valvalix.activity;

/**
 * Implemented by the screen that opens the city picker; it is handed each city the user picks.
 */
public interface SelectCity$CallbackCity {
	public void listViewItemSelected(String city);
}
