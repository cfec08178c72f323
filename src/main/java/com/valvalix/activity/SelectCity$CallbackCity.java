package com.valvalix.activity;

/**
 * Declares no members, so it carries no behaviour.
 */
public interface SelectCity$CallbackCity {
	

}
