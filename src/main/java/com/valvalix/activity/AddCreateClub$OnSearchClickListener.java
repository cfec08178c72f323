package com.valvalix.activity;

import com.valvalix.view.HeaderLayout$onSearchListener;

/**
 * Search listener bound to an AddCreateClub instance.
 */
public class AddCreateClub$OnSearchClickListener implements
		HeaderLayout$onSearchListener {
	AddCreateClub activity;
}
