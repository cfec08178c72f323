/*
 * Shows the order result layout and sets a fixed header title. initViews runs after
 * setContentView, because the header must be findable by then.
 */
package com.valvalix.activity;

import android.os.Bundle;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;

public class OrderBack extends BaseActivity {
	private  HeaderLayout header;
	protected void initViews() {

		header= (HeaderLayout) findViewById(R.id.orderSuccess);
		header.setDefaultTitle("支付成功", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_back);
		initViews();
	}

}
