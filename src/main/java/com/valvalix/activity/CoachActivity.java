/*
 * Coach management menu with three entries that open coach registration, venue management and
 * course management. The entries are rebuilt on create and on each resume, and onClick routes taps
 * by view id. A user who is not logged in gets a login dialog instead of navigation. The dialog is
 * built in initViews when the user is logged out at start, or on the first such tap.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;
import com.valvalix.util.Utils;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class CoachActivity extends BaseActivity   implements View.OnClickListener{


	LinearLayout itemContainer ;
	private HeaderLayout headerLayout;

	private BaseDialog loginDialog;
	
	private void loadItems(){
		addItems();


	}
	private void addItems() {
		List<ConfigItem> items = new ArrayList<ConfigItem>();

		// onClick compares the tapped view's id against these same numbers.
		items.add(new ConfigItem(10004,"教练登记",
				R.drawable.ic_edit_profile,R.drawable.ic_common_arrow));
		items.add(new ConfigItem(10005,"球场管理",
				R.drawable.ic_edit_venue,R.drawable.ic_common_arrow));
		items.add(new ConfigItem(10006,"课程管理",
				R.drawable.icon_course,R.drawable.ic_common_arrow));
		// Old rows are removed first because this runs on every resume; otherwise the entries
		// would repeat.
		itemContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++ ){
			ConfigItem item = items.get(i);
			ConfigView cv = new ConfigView(this);
			cv.init(item);
			itemContainer.addView(cv);
			cv.setOnClickListener(this);
			// The params are read after addView, once the LinearLayout has given the child its
			// params; a density of 2.0 gives a 20 px top margin.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cv.getLayoutParams();
			lp.topMargin = (int) (10 * screenDensity);
		}
	}



	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.header_layout);
		itemContainer = (LinearLayout) findViewById(R.id.item_container);
		headerLayout.setDefaultTitle("教练管理", null);
		if (!application.isLoggedIn()) {
			loginDialog = Utils.makeLoginDialog(this);
		}
	}
	protected void initExtras() {

	}

	@Override
	public void onClick(View view) {
		if (!application.isLoggedIn()) {
			// The dialog can be missing when the user was logged in at startup but is not logged
			// in now.
			if (loginDialog == null) {
				loginDialog = Utils.makeLoginDialog(this);
			}
			loginDialog.show();
			return;
		}
		int id = view.getId();
		if (id == 10004){
			launchActivity(RegisterCoachActivity.class);
		}else if(id == 10005){
			launchActivity(EditVenueActivity.class);
		}else if (id == 10006){
			launchActivity(MyCourseActivity.class);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach);
		initViews();
		initExtras();
		loadItems();

	}
	@Override
	public void onResume() {
		super.onResume();
		loadItems();
	}
}
