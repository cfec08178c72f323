/*
 * Shows the notice content layout and does nothing else.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;

public class NoticeContent extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_content);

	}

}
