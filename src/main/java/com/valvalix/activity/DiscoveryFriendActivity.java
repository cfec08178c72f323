/*
 * Shows nearby users found by a "find_users" request, either as a pull-to-refresh list or as
 * markers on a map. allPeople holds the unfiltered people. refreshList narrows them by the checked
 * favor categories and by genderFilter into visiblePeople, then hands that list to the adapter or
 * the map overlay according to mapMode. onCreate runs initViews, initListeners and then the first
 * search, in that order, because the listeners and the filter dialog use the views and the
 * checkedFilters array that initViews creates. The local broadcast receiver registered in
 * initListeners is unregistered in onDestroy.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.adapter.NearFriendAdapter;
import com.valvalix.dialog.FilterDialog;
import com.valvalix.dialog.FilterDialog$DialogListener;
import com.valvalix.entity.People;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.lbs.PeopleMapOverlay;
import com.valvalix.manager.ResourceManager;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnCancelListener;
import com.valvalix.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFriendActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, FilterDialog$DialogListener,
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener,
		RefreshListView.OnRefreshListener {
	HeaderLayout header;
	RefreshListView listView;
	NearFriendAdapter adapter;
	FilterDialog filterDialog;
	MapView mapView;
	private View tipView;
	private PeopleMapOverlay mapOverlay;
	Activity activity;
	/**
	 * false shows the list and true shows the map; refreshList and removeContacts read it to
	 * choose which view to update.
	 */
	boolean mapMode = false;
	/**
	 * Keyed by the index into resourceManager.getCategories(); the filter dialog rows toggle it,
	 * and applyFilter turns it into favorFilterMask.
	 */
	private SparseBooleanArray checkedFilters;
	/**
	 * 0 keeps everyone, 1 keeps people whose gender flag is false, and any other value keeps
	 * people whose flag is true.
	 */
	protected int genderFilter;
	/**
	 * Sum of 1 << bit over the checked categories; 0 means no favor filter is active.
	 */
	private int favorFilterMask;
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	List<People> allPeople;
	/**
	 * The list currently on screen; removeContacts edits it in place.
	 */
	List<People> visiblePeople;
	protected String source = "discovery";
	OnTapListener tapListener = new DiscoveryFriendTapListener(this);
	Handler handler = new DiscoveryFriendHandler(this);
	DiscoveryFriendActivity$MyBroadcastReceiver receiver;
	private int selectedIndex;

	/**
	 * Out-of-range positions return early: the first check catches position > size and the second
	 * catches position == size, so with 5 people only positions 0 to 4 open a profile.
	 * ProfileActivity starts with request code 1 and gets the uid and the person as a Parcelable.
	 */
	void openProfile(int position) {
		List<People> peopleData = adapter.getEntities();
		if (peopleData == null || peopleData.size() < position) {
			return;
		}
		if (position == peopleData.size()) {
			return;
		}
		People people = peopleData.get(position);
		selectedIndex = position;
		Intent intent = new Intent();
		intent.setClass(this, ProfileActivity.class);
		intent.putExtra("uid", people.uid);
		intent.putExtra("people", (Parcelable) people);
		startActivityForResult(intent, 1);
	}

	/**
	 * Must run after checkedFilters exists, because the CategoryFilterAdapter is given that same
	 * array, so the dialog's checkboxes and applyFilter share one selection state.
	 */
	private void setupFilterDialog() {
		filterDialog = new FilterDialog(activity);
		filterDialog.setTitle(null);
		filterDialog.setAdapter(new CategoryFilterAdapter(activity,
				checkedFilters));
		filterDialog.setDialogListener(this);
		filterDialog.setButtons("确定",
				new DiscoveryFriendConfirmListener(this), "取消",
				new DiscoveryFriendCancelListener(this));
	}

	/**
	 * Rebuilds the mask from zero on each call: with the categories whose bits are 0 and 2
	 * checked, the mask is 1 + 4 = 5. Index i of checkedFilters must line up with index i of the
	 * category list.
	 */
	final void applyFilter() {
		List<ResourceManager.ListItem> filters = resourceManager.getCategories();
		favorFilterMask = 0;
		for (int i = 0; i < filters.size(); i++) {
			if (checkedFilters.get(i))
				favorFilterMask += 1 << filters.get(i).bit;
		}
		refreshList();
	}

	/**
	 * Builds a new visiblePeople list each time. A person passes the favor test when the mask is 0
	 * or shares a bit with it: with mask 5, favor 4 gives 4 and is kept, while favor 2 gives 0 and
	 * is skipped. The gender test then applies.
	 */
	final List<People> refreshList() {
		if (allPeople != null) {
			visiblePeople = new ArrayList<People>();
			int i;
			for (i = 0; i < allPeople.size(); ++i) {
				People people = allPeople.get(i);
				if ((people.favor & favorFilterMask) <= 0
						&& favorFilterMask != 0) {
					continue;
				}
				if (genderFilter == 0) {
					visiblePeople.add(people);
				} else if (genderFilter == 1) {
					if (people.gender == false) {
						visiblePeople.add(people);
					}
				} else if (people.gender == true) {
					visiblePeople.add(people);
				}
			}
			// people without any favor are listed after the matching ones
			if (favorFilterMask != 0) {
				// favor 0 always fails the first pass while the mask is nonzero, so nobody here is
				// added twice.
				for (i = 0; i < allPeople.size(); ++i) {
					People people = allPeople.get(i);
					if (people.favor == 0) {
						if (genderFilter == 0) {
							visiblePeople.add(people);
						} else if (genderFilter == 1) {
							if (people.gender == false) {
								visiblePeople.add(people);
							}
						} else if (people.gender == true) {
							visiblePeople.add(people);
						}
					}
				}
			}
		} else {
			// With no data yet, visiblePeople becomes null as well.
			visiblePeople = allPeople;
		}
		if (mapMode == false) {
			// The adapter is created on the first list refresh and reused after that.
			if (adapter == null) {
				adapter = new NearFriendAdapter(activity, visiblePeople,
						false);
				listView.setAdapter(adapter);
			} else {
				adapter.setEntities(visiblePeople);
			}
		} else {
			mapOverlay.setPeople(visiblePeople);
			mapView.refreshMap();
		}
		return visiblePeople;
	}

	private void startSearch() {
		// With no network the request is skipped and no toast is shown.
		if (!application.isNetworkAvailable()) {
			return;
		}
		requestUsers();
		showToast("正在搜索……");
	}

	final void refresh() {
		refreshList();
	}

	private void requestUsers() {
		// Sends the request with no payload. Pull-to-refresh through onRefresh also lands here.
		requestHelper.sendRequest("find_users", null, new DiscoveryFriendCallback(this));
	}

	private void init() {
		initViews();
		initListeners();
		startSearch();
	}

	/**
	 * Removes in place every visible person that dataManager finds by uid. i is decremented after
	 * a removal so that the element shifted into slot i is checked too: removing c from [a, b, c,
	 * d] moves d to index 2, which is examined next.
	 */
	final void removeContacts() {
		if (visiblePeople != null) {
			for (int i = 0; i < visiblePeople.size(); i++) {
				People people = visiblePeople.get(i);
				if (dataManager.findPeopleByUid(people.uid) != null) {
					visiblePeople.remove(i);
					i--;
				}
			}
			if (mapMode == false) {
				adapter.notifyDataSetChanged();
			} else {
				mapOverlay.setPeople(visiblePeople);
				mapView.refreshMap();
			}
		}
	}

	protected void initViews() {
		setContentView(R.layout.discovery_main);
		
		listView = (RefreshListView) findViewById(R.id.listView);
		
		header = (HeaderLayout) findViewById(R.id.headerLayout);
		header.init(HeaderLayout.HeaderStyle.TITLE_TWO_BUTTON);
		header.setTitleTwoButton(R.drawable.location_color, new DiscoveryFriendActivity$OnMiddleImageButtonClickListener(this),
				R.drawable.filter_general, new DiscoveryFriendActivity$OnRightImageButtonClickListener(this));
		header.setDefaultTitle("查找球友", null);
		mapView = (MapView) findViewById(R.id.map_view);
		mapOverlay = new PeopleMapOverlay(getResources().getDrawable(
				R.drawable.mark_location), this);
		mapOverlay.setShowPopup(false);
		mapView.addOverlay(mapOverlay);
		mapView.getController().a(13);
		People people = dataManager.findPeople(userId);
		GeoPoint point;
		// The map centres on the user's stored position when it was set manually, and otherwise on
		// the application's coordinates. Degrees are multiplied by one million and truncated, so
		// 39.9 becomes 39900000.
		if (people != null) {
			if (people.isManualLoc == true) {
				point = new GeoPoint((int) (1E+006*people.latitude),
						(int) (1E+006*people.longitude));
			} else {
				point = new GeoPoint((int) (1E+006*application.latitude),
						(int) (1E+006*application.longitude));
			}
		} else {
			point = new GeoPoint((int) (1E+006*application.latitude),
					(int) (1E+006*application.longitude));
		}
		mapView.getController().a(point);
		// One false entry per category, so the dialog starts unchecked and favorFilterMask stays
		// 0.
		checkedFilters = new SparseBooleanArray();
		for (int i = 0; i < resourceManager.getCategories().size(); i++) {
			checkedFilters.put(i, false);
		}
		setupFilterDialog();
		// The tip appears only on the first run: the preference is stored as false before the tip
		// is shown, and onTouch hides the tip on its first touch.
		if (preferences.getBoolean("distancemap_tip", true)) {
			tipView = findViewById(R.id.driving_route_tip);
			preferences.edit().putBoolean("distancemap_tip", false).commit();
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnTouchListener(this);
		}
	}

	/**
	 * Depends on initViews having created listView and mapOverlay. The receiver listens for the
	 * "com.message" action on the local broadcast manager.
	 */
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
		mapOverlay.setOnTapListener(tapListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		receiver = new DiscoveryFriendActivity$MyBroadcastReceiver(this);
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case -1:
			if (requestCode == 1 ) {
				if(visiblePeople != null) {
					visiblePeople.size();
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 10001:
			launchActivity(NewFriendActivity.class);
			break;
		case 10002:
			launchActivity(CirclesActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is assigned before init because setupFilterDialog and refreshList pass it to
		// the dialog and the adapters.
		activity = this;
		init();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initListeners.
		localBroadcastManager.unregisterReceiver(receiver);
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Toggles the category at position only when the row has an enabled checkbox.
		// favorFilterMask is not recomputed until applyFilter runs.
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		if (checkbox != null && checkbox.isEnabled()) {
			boolean checked;
			if (checkedFilters.get(position)) {
				checked = false;
			} else {
				checked = true;
			}
			checkedFilters.put(position, checked);
			checkbox.setChecked(checked);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, is used as the index into the adapter's entities, and
		// negative ids are ignored.
		if (id >= 0) {
			openProfile((int) id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		requestUsers();
	}

	@Override
	protected void onResume() {
		// Forwards the lifecycle to the map view before the base class runs.
		this.mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		this.mapView.onStop();
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes the touch, so it does not reach the views under the tip.
		tipView.setVisibility(View.GONE);
		return true;
	}

	/**
	 * Posts an empty message with the given what code, such as the declared UPDATE_LIST (0) or
	 * CANCEL_UPDATE_LIST (1), to the handler.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message message = Message.obtain(handler, what);
			handler.sendMessage(message);
		}
	}
}
