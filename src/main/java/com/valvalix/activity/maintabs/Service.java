/*
 * Service tab offering city selection and venue booking shortcuts. onCreate looks up the views,
 * then binds clicks and registers this activity with SelectCity as its static city callback. A
 * chosen city later arrives through listViewItemSelected and is written to cityText.
 */
package com.valvalix.activity.maintabs;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.R;
import com.valvalix.activity.BookGroundActivity;
import com.valvalix.activity.MyBookGround;
import com.valvalix.activity.SelectCity;
import com.valvalix.activity.SelectCity$CallbackCity;
import com.valvalix.view.HeaderLayout;

public class Service extends TabItemActivity implements OnClickListener,
		OnLongClickListener,SelectCity$CallbackCity {
	private HeaderLayout headerLayout;
	LinearLayout cityLayout;
	LinearLayout bookGroundLayout;
	LinearLayout myBookGroundLayout;
	LinearLayout extraLayout;
	MainTabActivity parentTab;
	private TextView cityText;

	protected void initViews() {
		
		headerLayout = (HeaderLayout) findViewById(R.id.header);
		headerLayout.setDefaultTitle("服务", null);
		// The header gets a title and a click listener but is kept hidden.
		headerLayout.setVisibility(View.GONE);
		headerLayout.headerButton.setOnClickListener(new HeaderButtonClickListener(this));
		cityText = (TextView) findViewById(R.id.city_text);
		cityLayout = (LinearLayout)findViewById(R.id.cityLocationLayout);
		bookGroundLayout = (LinearLayout)findViewById(R.id.bookgroudLayout);
		myBookGroundLayout = (LinearLayout)findViewById(R.id.mybookLayout);
		extraLayout = (LinearLayout)findViewById(R.id.extraServiceLayout);
	}

	protected void initData() {
	}

	protected void bindListeners() {
		cityLayout.setOnClickListener(this);
		bookGroundLayout.setOnClickListener(this);
		myBookGroundLayout.setOnClickListener(this);
		extraLayout.setOnClickListener(this);
		// This is a static field, so the most recently bound Service receives city picks from
		// SelectCity.
		SelectCity.callback = this;
	}
	public void listViewItemSelected(String city) {
		cityText.setText(city);
	}
	
	/**
	 * Opens the city picker, the booking screen or the booked list; the extra service layout falls
	 * to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityLocationLayout:
			launchActivity(SelectCity.class);
			break;
		case R.id.bookgroudLayout:
			launchActivity(BookGroundActivity.class);
			break;
		case R.id.mybookLayout:
			launchActivity(MyBookGround.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_main);

		initViews();
		bindListeners();
		initData();
	}
}
