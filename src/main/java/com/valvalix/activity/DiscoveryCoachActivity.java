/*
 * Coaches are kept in allCoaches. filterCoaches derives visibleCoaches from them and shows them
 * either through the list adapter or as map markers, depending on mapMode. The filter dialog
 * toggles checkedFilters, and applyCategoryFilter turns those into typeFilterMask, which
 * filterCoaches reads. The header's middle button switches between list and map and re-runs the
 * filter; the right button opens the dialog. Messages posted through sendMessage go to
 * DiscoveryCoachHandler.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;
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
import com.valvalix.lbs.PeopleMapOverlay;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby coaches ("附近教练"): the users of "find_users" who are coaches, as a list or on the map,
 * filtered locally by coach type and gender. The coach side of DiscoveryFriendActivity.
 */
public class DiscoveryCoachActivity extends BaseActivity implements FilterDialog$DialogListener,
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener, RefreshListView.OnRefreshListener {
	HeaderLayout header;
	RefreshListView listView;
	NearFriendAdapter adapter;
	FilterDialog filterDialog;
	MapView mapView;
	private PeopleMapOverlay mapOverlay;
	boolean mapMode = false;
	/**
	 * Maps a row index to its checked state. An index absent from the array counts as unchecked.
	 */
	private SparseBooleanArray checkedFilters = new SparseBooleanArray();
	protected int genderFilter;
	/**
	 * Bit i is set when filter row i is checked; 0 means no type filter.
	 */
	private int typeFilterMask;
	List<People> allCoaches;
	List<People> visibleCoaches;
	Handler handler = new DiscoveryCoachHandler(this);

	void openProfile(int position) {
		// Guards against taps that arrive before the list is loaded or after it has shrunk.
		if (visibleCoaches == null || position >= visibleCoaches.size()) {
			return;
		}
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("uid", visibleCoaches.get(position).uid);
		intent.putExtra("people", (Parcelable) visibleCoaches.get(position));
		// The chosen coach is passed both as a uid and as the parcelable People.
		startActivityForResult(intent, 1);
	}

	/** Checked row i of the filter keeps coaches of type i; none checked keeps every type. */
	final void applyCategoryFilter() {
		typeFilterMask = 0;
		// Example: with rows 0 and 2 checked, the mask is 1 | 4 = 5.
		for (int i = 0; i < resourceManager.getCategories().size(); i++) {
			if (checkedFilters.get(i))
				typeFilterMask |= 1 << i;
		}
	}

	/** genderFilter 0 keeps everyone, 1 keeps gender false, other values keep gender true. */
	final void filterCoaches() {
		visibleCoaches = new ArrayList<People>();
		if (allCoaches != null) {
			for (People people : allCoaches) {
				// Non-coaches are always dropped. With mask 5, a coach of type 2 passes (5 & 4 =
				// 4) and a coach of type 1 is dropped (5 & 2 = 0).
				if (!people.isCoach || (typeFilterMask != 0 && (typeFilterMask & 1 << people.coach_type) == 0))
					continue;
				if (genderFilter == 0 || (genderFilter == 1) != people.gender)
					visibleCoaches.add(people);
			}
		}
		if (!mapMode) {
			if (adapter == null) {
				// The adapter is created on first use; after that it is only given the new list.
				adapter = new NearFriendAdapter(activity, visibleCoaches, false);
				listView.setAdapter(adapter);
			} else {
				adapter.setEntities(visibleCoaches);
			}
		} else {
			// In map mode the list adapter is left as it is, and the overlay gets the same
			// filtered list.
			mapOverlay.setPeople(visibleCoaches);
			mapView.refreshMap();
		}
	}

	final void refreshFilter() {
		filterCoaches();
	}

	private void requestCoaches() {
		requestHelper.sendRequest("find_users", null, new DiscoveryCoachCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_main);
		listView = (RefreshListView) findViewById(R.id.listView);
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setVisibility(View.GONE);
		header = (HeaderLayout) findViewById(R.id.headerLayout);
		header.init(HeaderLayout.HeaderStyle.TITLE_TWO_BUTTON);
		header.setTitleTwoButton(R.drawable.location_color, new HeaderLayout.onMiddleImageButtonClickListener() {
			@Override
			public void onClick() {
				mapMode = !mapMode;
				listView.setVisibility(mapMode ? View.GONE : View.VISIBLE);
				mapView.setVisibility(mapMode ? View.VISIBLE : View.GONE);
				header.setMiddleImageButton(mapMode ? R.drawable.view_order : R.drawable.location_color);
				filterCoaches();
			}
		}, R.drawable.filter_general, new HeaderLayout.onRightImageButtonClickListener() {
			@Override
			public void onClick() {
				filterDialog.show();
			}
		});
		header.setDefaultTitle("附近教练", null);
		mapOverlay = new PeopleMapOverlay(getResources().getDrawable(R.drawable.mark_location), this);
		mapOverlay.setShowPopup(false);
		mapOverlay.setOnTapListener(new DiscoveryCoachTapListener(this));
		mapView.addOverlay(mapOverlay);
		mapView.getController().a(13);
		// GeoPoint takes microdegrees, so the stored position is multiplied by 1E6; for example,
		// 31.2 becomes 31200000.
		mapView.getController().a(new GeoPoint((int) (1E6 * application.latitude), (int) (1E6 * application.longitude)));
		filterDialog = new FilterDialog(this);
		filterDialog.setTitle(null);
		filterDialog.setAdapter(new CategoryFilterAdapter(this, checkedFilters));
		filterDialog.setDialogListener(this);
		filterDialog.setButtons("确定", new DiscoveryCoachConfirmListener(this), "取消",
				new DiscoveryCoachCancelListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
		// Without a network no search starts, and both coach lists stay null until a refresh.
		if (application.isNetworkAvailable()) {
			requestCoaches();
			showToast("正在搜索……");
		}
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		// Disabled rows are skipped. The toggle is stored in checkedFilters, so it survives the
		// row being redrawn.
		if (checkbox != null && checkbox.isEnabled()) {
			checkedFilters.put(position, !checkedFilters.get(position));
			checkbox.setChecked(checkedFilters.get(position));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's id, not the position, indexes visibleCoaches, and negative ids are skipped.
		if (id >= 0) {
			openProfile((int) id);
		}
	}

	@Override
	public void onRefresh() {
		requestCoaches();
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
		listView.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		// The map view receives each lifecycle call before the activity's super call.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		mapView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * The message is queued through handler, so DiscoveryCoachHandler handles it on the handler's
	 * thread rather than in the caller.
	 */
	public void sendMessage(int what) {
		handler.sendMessage(Message.obtain(handler, what));
	}
}
