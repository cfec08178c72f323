/*
 * Shows the discovery tab as four rows, and tapping a row opens the discovery screen matching the
 * row's id. onCreate sets the layout and finds the header and the row container. onResume rebuilds
 * the rows each time through loadItems, which subclasses may override.
 */
package com.valvalix.activity.maintabs;

import com.valvalix.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;

import com.valvalix.activity.DiscoveryCirclesActivity;
import com.valvalix.activity.DiscoveryCoachActivity;
import com.valvalix.activity.DiscoveryFriendActivity;
import com.valvalix.activity.DiscoveryVenueActivity;
import com.valvalix.data.ConfigItem;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends TabItemActivity implements OnClickListener,OnLongClickListener {
	private HeaderLayout headerLayout;

	LinearLayout container;

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.header);
		container = (LinearLayout) findViewById(R.id.item_container);
		headerLayout.setDefaultTitle("发现", null);
	}

	protected void initListeners() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		initViews();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadItems();
	}

	protected void loadItems() {
		initItems();
	}

	private void initItems() {
		List<ConfigItem> itemList = new ArrayList<ConfigItem>();
		itemList.add(new ConfigItem(10001, "发现球场", R.drawable.icon_field, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10003, "附近球友", R.drawable.icon_friend, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10002, "附近教练", R.drawable.icon_coach, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10004, "附近圈子", R.drawable.icon_circle_small, R.drawable.ic_common_arrow));

		// Clearing first keeps repeated onResume calls from stacking duplicate rows.
		container.removeAllViews();
		for (int i = 0; i < itemList.size(); i++) {
			ConfigItem item = itemList.get(i);
			ConfigView view = new ConfigView(this);
			view.init(item);
			container.addView(view);
			view.setOnClickListener(this);
			// Read after addView, once the container has given the row its LinearLayout params, so
			// the cast holds.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			// The last item is set apart from the others by a 10dp gap
			if (i == 3)
				layoutParams.topMargin = (int) (screenDensity * 10);
		}
	}

	@Override
	public void onClick(View view) {
		// These ids are the ones initItems gives the rows.
		int id = view.getId();
		if (id == 10001) {
			launchActivity(DiscoveryVenueActivity.class);
		} else if (id == 10002) {
			launchActivity(DiscoveryCoachActivity.class);
		} else if (id == 10003) {
			launchActivity(DiscoveryFriendActivity.class);
		} else if (id == 10004) {
			launchActivity(DiscoveryCirclesActivity.class);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
