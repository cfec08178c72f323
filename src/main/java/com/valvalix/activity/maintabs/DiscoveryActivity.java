package com.valvalix.activity.maintabs;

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

/**
 * Tab with fixed entry rows that open the discovery screens.
 */
public class DiscoveryActivity extends TabItemActivity implements OnClickListener,OnLongClickListener {
	private HeaderLayout headerLayout;

	LinearLayout container;

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(2131427328);
		container = (LinearLayout) findViewById(2131427329);
		headerLayout.setDefaultTitle("发现", null);
	}

	protected void initListeners() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903058);
		initViews();
		initListeners();
	}

	/**
	 * The rows are rebuilt on every resume; removeAllViews in initItems keeps them from piling up.
	 */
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
		itemList.add(new ConfigItem(10001, "发现球场", 2130837772, 2130837724));
		itemList.add(new ConfigItem(10003, "附近球友", 2130837773, 2130837724));
		itemList.add(new ConfigItem(10002, "附近教练", 2130837768, 2130837724));
		itemList.add(new ConfigItem(10004, "附近圈子", 2130837767, 2130837724));

		container.removeAllViews();
		for (int i = 0; i < itemList.size(); i++) {
			ConfigItem item = itemList.get(i);
			ConfigView view = new ConfigView(this);
			view.init(item);
			container.addView(view);
			view.setOnClickListener(this);
			// Layout params are read after addView, when the container has set them.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			// The last item is set apart from the others by a 10dp gap
			if (i == 3)
				layoutParams.topMargin = (int) (screenDensity * 10);
		}
	}

	@Override
	public void onClick(View view) {
		// These ids match the ConfigItem ids given in initItems.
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
		// Returns false, so long clicks are not consumed.
		return false;
	}
}
