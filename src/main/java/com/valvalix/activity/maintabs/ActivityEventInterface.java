/*
 * Contract for forwarding an activity result to another handler.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;

public interface ActivityEventInterface {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
