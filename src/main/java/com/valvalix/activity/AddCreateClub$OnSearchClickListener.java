/*
 * Declares a header search listener type whose only member is an activity reference.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class AddCreateClub$OnSearchClickListener implements
		HeaderLayout.onSearchListener {
	AddCreateClub activity;
}
