/*
 * Screen that only sets the plaza_layout content view and has no logic of its own.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;

public class ClubManage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plaza_layout);
	}

}
