/*
 * Shows sports venues fetched by a "find_venues" request that carries venueType, either in a list
 * with a load-more footer or as markers on a map. filter narrows allVenues to displayVenues by the
 * categories checked in the filter dialog, then pushes the result to the adapter or the map
 * overlay according to mapMode. Tapping a list row or the floating venue card saves the venue
 * through dataManager and opens VenueDetailActivity with its id. onCreate runs initViews,
 * initListeners and then the first load.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.adapter.DiscoveryVenueAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.lbs.VenueMapOverlay;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnRefreshListener;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryVenueActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, SimpleListDialog.DialogListener,
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener,
		RefreshListView.OnRefreshListener {
	HeaderLayout header;
	XListView listView;
	View footerView;
	TextView footerText;
	protected DiscoveryVenueAdapter adapter;
	SimpleListDialog filterDialog;
	MapView mapView;
	private View tipView;
	private VenueMapOverlay mapOverlay;
	Activity activity;
	/**
	 * Floating card laid out in absolute coordinates; setVenueInfo fills it and showVenueCard
	 * positions it.
	 */
	View venueCardView;
	boolean mapMode = false;
	private SparseBooleanArray checkedFilters;
	List<VenueInfo> allVenues;
	List<VenueInfo> filteredVenues;
	/**
	 * What the list and the map currently show: allVenues itself when nothing is checked,
	 * otherwise a new filtered list. List positions and card positions index into it.
	 */
	private List<VenueInfo> displayVenues;
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	protected String source = "discovery";
	VenueInfo selectedVenue;
	/**
	 * Sent as the id of every find_venues request; a value above 0 enables the load-more footer.
	 */
	int venueType;
	boolean loading = false;
	OnTapListener tapListener = new DiscoveryVenueTapListener(this);
	Handler handler = new DiscoveryVenueHandler(this);

	/**
	 * The venue is saved through dataManager before the detail screen starts, and only its id
	 * travels in the intent.
	 */
	private void showVenueDetail(int position) {
		VenueInfo venue = displayVenues.get(position);
		Intent intent = new Intent(this, VenueDetailActivity.class);
		dataManager.saveVenue(venue);
		intent.putExtra("id", venue.id);
		startActivity(intent);
	}

	/**
	 * Centres the card horizontally on the point and puts its bottom 30 dp below point.y. For
	 * point (400, 600), width 200, height 150 and density 2, x = 300 and y = 600 - 150 + 60 = 510.
	 * The card's current measured size is used, and its layout params must be AbsoluteLayout
	 * params.
	 */
	void showVenueCard(int position, Point point) {
		setVenueInfo(this.displayVenues.get(position));
		this.venueCardView.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) venueCardView
				.getLayoutParams();
		layoutParams.x = point.x - venueCardView.getWidth() / 2;
		layoutParams.y = (int) (point.y - venueCardView.getHeight() + 30.0F
				* displayMetrics.density);
		this.venueCardView.setLayoutParams(layoutParams);
	}

	private void maybeLoadVenues() {
		if (!application.isNetworkAvailable())
			return;
		showToast("加载中……");
		requestVenues();
	}

	private void requestVenues() {
		// Logs a timestamp under the source tag, then sends venueType wrapped in a serialized
		// MsgProto.Id.
		Log.d(this.source, "start:" + System.currentTimeMillis());
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(this.venueType);
		requestHelper.sendRequest("find_venues", id.toByteArray(), new DiscoveryVenueCallback(this));
	}

	private void init() {
		initViews();
		initListeners();
		maybeLoadVenues();
	}

	/**
	 * The adapter shares checkedFilters with filter and onDialogItemClick, so the dialog's
	 * checkboxes show the live selection.
	 */
	private void setupFilterDialog() {
		filterDialog = new SimpleListDialog(this.activity);
		filterDialog.setTitle("选择球类");
		filterDialog.setAdapter(new CategoryFilterAdapter(
				this.activity, checkedFilters));
		filterDialog.setDialogListener(this);
	}

	/**
	 * Does nothing until allVenues is set. When any category is checked, a venue is kept if any
	 * entry in its fl list maps through getCategoryIndex to a checked index. The inner break adds
	 * each venue at most once, and a venue with a null fl is dropped.
	 */
	public void filter() {
		if (this.allVenues != null) {
			boolean hasChecked = false;
			for (int i = 0; i < checkedFilters.size(); i++) {
				if (checkedFilters.get(i)) {
					hasChecked = true;
					break;
				}
			}
			if (!hasChecked) {
				displayVenues = allVenues;
			} else {
				displayVenues = new ArrayList<VenueInfo>();
				for (int i = 0; i < allVenues.size(); i++) {
					VenueInfo venue = allVenues.get(i);
					if (venue.fl != null) {
						for (int j = 0; j < venue.fl.size(); j++) {
							int index = resourceManager
									.getCategoryIndex(venue.fl.get(j).type);
							if (checkedFilters.get(index) == true) {
								displayVenues.add(venue);
								break;
							}
						}
					}
				}
			}
			if (mapMode == false) {
				if (adapter == null) {
					adapter = new DiscoveryVenueAdapter(activity,
							displayVenues);
					listView.setAdapter(adapter);
				} else {
					adapter.setEntities(displayVenues);
				}
			} else {
				// In map mode the overlay is added only when there is something to show and
				// removed otherwise.
				if (displayVenues.size() > 0) {
					mapView.addOverlay(mapOverlay);
					mapOverlay.setVenues(displayVenues);
					mapView.refreshMap();
				} else {
					mapView.removeOverlay(mapOverlay);
					mapView.refreshMap();
				}
			}
			if (displayVenues.size() == 0) {
			}
			dismissLoading();
			// With a nonzero venueType, every filter pass also sends a new find_venues request.
			if (venueType != 0) {
				requestVenues();
			}
		}
		return;
	}

	protected void initViews() {
		setContentView(R.layout.discovery_venue);
		listView = (XListView) findViewById(R.id.listView);
		
		header = (HeaderLayout) findViewById(R.id.headerLayout);
		header.init(HeaderLayout.HeaderStyle.TITLE_TWO_BUTTON);
		header.setTitleTwoButton(R.drawable.location_color, new DiscoveryVenueActivity$OnMiddleImageButtonClickListener(this),
				R.drawable.filter_general, new DiscoveryVenueActivity$OnRightImageButtonClickListener(this));
		header.setDefaultTitle("发现球场", null);
		
		
		mapView = (MapView) findViewById(R.id.map_view);
		mapOverlay = new VenueMapOverlay(getResources().getDrawable(
				R.drawable.location_park), this);
		mapOverlay.setShowPopup(false);
		mapView.getController().a(13);
		People people = dataManager.findPeople(userId);
		GeoPoint point;
		// Centres on the user's manually set position when there is one, otherwise on the
		// application's coordinates. Degrees are scaled by one million, so 31.2 becomes 31200000.
		if (people != null) {
			if (people.isManualLoc == true)
				point = new GeoPoint((int) (1E006 * people.latitude),
						(int) (1E006 * people.longitude));
			else
				point = new GeoPoint((int) (1E006 * application.latitude),
						(int) (1E006 * application.longitude));
		} else {
			point = new GeoPoint((int) (1E006 * application.latitude),
					(int) (1E006 * application.longitude));
		}
		mapView.getController().a(point);
		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.load_more, null);
		listView.addFooterView(footerView);
		footerText = (TextView) footerView
				.findViewById(R.id.title);
		// One false entry per category, so every venue is shown until the user checks something.
		checkedFilters = new SparseBooleanArray();
		for (int i = 0; i < resourceManager.getCategories().size(); i++) {
			checkedFilters.put(i, false);
		}
		venueCardView = findViewById(R.id.venue_card);
		venueCardView.setOnClickListener(this);
		tipView = findViewById(R.id.driving_route_tip);
		setupFilterDialog();
		// Uses the same preference key as DiscoveryFriendActivity. The flag is stored as false
		// before the tip appears, and onTouch hides the tip.
		if (preferences.getBoolean("distancemap_tip", true)) {
			preferences.edit().putBoolean("distancemap_tip", false).commit();
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnTouchListener(this);
		}
	}

	protected void initListeners() {
		listView.setOnItemClickListener(this);
		// Map touches go to DiscoveryVenueTouchListener, and footer clicks come back to onClick.
		mapView.setOnTouchListener(new DiscoveryVenueTouchListener(this));
		footerView.setOnClickListener(this);
		mapOverlay.setOnTapListener(tapListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
	}

	@Override
	public void onClick(View view) {
		// A footer click loads more only when venueType is positive, and it disables the footer so
		// repeated taps send no further request. A card click opens the venue recorded by
		// setVenueInfo.
		if (view == footerView && this.venueType > 0) {
			requestVenues();
			footerView.setEnabled(false);
		} else if (view == venueCardView && selectedVenue != null) {
			Intent intent = new Intent(this, VenueDetailActivity.class);
			dataManager.saveVenue(selectedVenue);
			intent.putExtra("id", selectedVenue.id);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		init();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		if (checkbox != null && checkbox.isEnabled()) {
			boolean checked;
			if (checkedFilters.get(position))
				checked = false;
			else
				checked = true;
			checkedFilters.put(position, checked);
			checkbox.setChecked(checked);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row position, not the id, indexes displayVenues; rows with negative ids are skipped.
		if (id >= 0) {
			showVenueDetail(position);
		}
	}

	@Override
	public void onOk() {
		// Applies the checkbox choices made in the filter dialog.
		filter();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		requestVenues();
	}

	@Override
	protected void onResume() {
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
		// Consumes the touch so it does not reach the map under the tip.
		this.tipView.setVisibility(View.GONE);
		return true;
	}

	public void sendMessage(int what) {
		if (handler != null) {
			Message message = Message.obtain(handler, what);
			handler.sendMessage(message);
		}
	}

	/**
	 * Fills the card's title, type text, phone and address, and records the venue as selectedVenue
	 * for the card's click handler.
	 */
	public void setVenueInfo(VenueInfo venue) {
		((TextView) this.venueCardView.findViewById(R.id.title))
				.setText(venue.name);
		TextView phoneView = (TextView) this.venueCardView
				.findViewById(R.id.venue_info_phone);
		TextView addressView = (TextView) this.venueCardView
				.findViewById(R.id.venue_info_addr);
		((TextView) this.venueCardView.findViewById(R.id.venue_info_dis))
				.setText(venue.getTypeText(this.application));
		phoneView.setText(venue.phone);
		addressView.setText(venue.address);
		this.selectedVenue = venue;
	}
}
