/*
 * Screen that only shows the club_notice layout; the club detail screen opens it from the notice
 * row.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;

public class ClubNotice extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_notice);
	}

}
