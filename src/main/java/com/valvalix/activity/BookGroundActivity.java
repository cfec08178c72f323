/*
 * Lets the user browse venues both as a list and as map markers, and filter them by category.
 * initData fills a twelve-tile category bar and, when online, requests the venue page numbered
 * pageIndex. Replies go to VenueRequestCallback, and handler messages go to VenueHandlerCallback.
 * filter chooses favorites or cachedVenues by selectedType, narrows them by venue type, and pushes
 * the result to both the adapter and the map overlay. It stores that result in displayedVenues, so
 * list ids and marker positions index the same venues.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.DiscoveryVenueAdapter;
import com.valvalix.adapter.HorizontalListViewAdapter;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.lbs.VenueMapOverlay;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.AdapterView.OnItemLongClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HorizontalListView;
import com.valvalix.view.ListView;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookGroundActivity extends BaseActivity implements OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	LinearLayout headerView;
	View footerView;
	ImageView headerIcon;
	HeaderLayout header;
	XListView venueList;
	protected DiscoveryVenueAdapter venueAdapter;
	private HorizontalListView categoryList;
	HorizontalListViewAdapter categoryAdapter;
	RelativeLayout distanceLayout;
	RelativeLayout dateLayout;
	TextView locationText;
	ListView popupList;
	PopupWindow popupWindow;
	TextView headerLabel;
	ImageView locationIcon;
	TextView footerText;
	MapView mapView;
	VenueInfo selectedVenue;
	View venueInfoView;
	private VenueMapOverlay venueOverlay;
	private List<VenueInfo> displayedVenues;
	private View popupView;
	List<Map<String, String>> popupData;
	protected String logTag = "discovery";
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	/**
	 * -2 shows all cached venues, -1 shows favorites, and any value of 0 or more is a venue type
	 * code from the resource manager.
	 */
	int selectedType = -2;
	/**
	 * The page number sent with "find_venues". filter requests another page whenever it is
	 * nonzero; the footer does so only when it is positive.
	 */
	int pageIndex;
	boolean isLoading = false;
	OnTapListener tapListener = new VenueTapListener(this);
	List<VenueInfo> venues;
	List<VenueInfo> collectedVenues;
	/**
	 * Favorites come from local data, and cachedVenues serves every other category. currentVenues
	 * points at whichever of the two filter chose.
	 */
	List<VenueInfo> cachedVenues;
	List<VenueInfo> currentVenues;
	Handler handler = new VenueHandlerCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_ground);
		initViews();
		initData();
		initListeners();
	}

	/**
	 * Tile position p becomes index p - 2: position 0 gives -2 (all) and position 1 gives -1
	 * (favorites). Position 11 gives 9, which is remapped to 11. An index of 0 or more is then
	 * replaced by the type field of that entry in the venue type list; for example, position 4
	 * becomes the type of entry 2.
	 */
	void selectCategory(int position) {
		selectedType = position - 2;
		if (selectedType == 9)
			selectedType = 11;
		if (selectedType >= 0)
			selectedType = ((ResourceManager.ListItem) resourceManager
					.getVenueTypes().get(selectedType)).type;
		filter();
	}

	/**
	 * position indexes displayedVenues, the same list filter gave the overlay. The card is centred
	 * horizontally on the tap point, with its bottom 30 dp below it. For example, a tap at (300,
	 * 500) with a 200x120 card and density 2 gives x 200 and y 440.
	 */
	void showVenueInfo(int position, Point pos) {
		setVenueInfo(displayedVenues.get(position));
		venueInfoView.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) venueInfoView
				.getLayoutParams();
		param.x = pos.x - venueInfoView.getWidth() / 2;
		param.y = (int) (pos.y - venueInfoView.getHeight() + 30 * displayMetrics.density);
		venueInfoView.setLayoutParams(param);
	}

	/**
	 * titles and icons are index-aligned, twelve each, and their positions feed selectCategory.
	 * Favorites load from local data even when offline.
	 */
	private void initData() {
		String[] titles = new String[] { "全部", "我的收藏", "羽毛球场", "网球场", "篮球场",
				"足球场", "台球场", "乒乓球场", "保龄球场", "高尔夫球场", "排球场", "更多" };
		int[] icons = new int[] { R.drawable.ic_venue_all, R.drawable.ic_venue_favorite, R.drawable.ic_venue_badminton,
				R.drawable.ic_venue_tennis, R.drawable.bg_bar_white, R.drawable.ic_venue_football, R.drawable.ic_venue_billiards, R.drawable.ic_venue_pingpong,
				R.drawable.ic_venue_bowling, R.drawable.ic_venue_golf, R.drawable.ic_venue_volleyball, R.drawable.ic_venue_more };
		categoryAdapter = new HorizontalListViewAdapter(activity, titles,
				icons);
		categoryList.setAdapter(categoryAdapter);
		if (application.isOnline()) {
			showLoadingDialog("加载中……");
			requestVenues();
		}
		collectedVenues = dataManager.listFavoriteVenues();
	}

	/**
	 * Wraps pageIndex in an Id message and sends it under "find_venues"; the log line marks when
	 * the request left.
	 */
	private void requestVenues() {
		Log.d(logTag, "start:" + System.currentTimeMillis());
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(pageIndex);
		requestHelper.sendRequest("find_venues", id.toByteArray(),
				new VenueRequestCallback(this));
	}

	protected void initViews() {
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.book_ground_header, null);
		// The header view holds the category bar and the date and distance controls, so they
		// scroll with the list. The footer is added as non-selectable.
		venueList = (XListView) findViewById(R.id.list);
		venueList.addHeaderView(headerView);
		footerView = LayoutInflater.from(this).inflate(R.layout.book_ground_footer, null);
		venueList.addFooterView(footerView, null, false);
		footerText = (TextView) footerView.findViewById(R.id.footerText);
		headerLabel = (TextView) headerView.findViewById(R.id.headerLabel);
		headerIcon = (ImageView) headerView.findViewById(R.id.headerIcon);
		distanceLayout = (RelativeLayout) headerView
				.findViewById(R.id.distanceLayout);
		dateLayout = (RelativeLayout) headerView.findViewById(R.id.dateLayout);
		locationText = ((TextView) headerView.findViewById(R.id.location_text));
		locationIcon = ((ImageView) headerView.findViewById(R.id.locationIcon));
		categoryList = ((HorizontalListView) headerView
				.findViewById(R.id.categoryList));
		categoryList.setStartX((int) (10 * displayMetrics.density));
		header = (HeaderLayout) findViewById(R.id.ground_header);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setBackButton();
		mapView = (MapView) findViewById(R.id.map);
		venueOverlay = new VenueMapOverlay(getResources().getDrawable(
				R.drawable.venue_marker), this);
		venueOverlay.setTapEnabled(false);
		mapView.getController().a(13);
		mapView.addOverlay(venueOverlay);
		People u = dataManager.findPeople(userId);
		// Centres the map on the user's manual location when the user record exists and
		// isManualLoc is set; otherwise it uses the application's location. Coordinates are
		// integer millionths of a degree, so latitude 31.23 becomes 31230000.
		GeoPoint point = null;
		if (u != null)
			if (u.isManualLoc)
				point = new GeoPoint((int) (u.latitude * 1E6),
						(int) (u.longitude * 1E6));
			else
				point = new GeoPoint((int) (application.latitude * 1e6),
						(int) (application.longitude * 1e6));
		else
			point = new GeoPoint((int) (application.latitude * 1e6),
					(int) (application.longitude * 1e6));
		mapView.getController().a(point);
		venueInfoView = findViewById(R.id.venue_info);
		header.setTitleRightImageButton("预定球场", null,
				R.drawable.ic_header_reserve, new ReserveClickListener(this));
		footerText.setText("正在加载……");
	}

	protected void initListeners() {
		header.backButton.setOnClickListener(new BackClickListener(this));
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		dateLayout.setOnClickListener(new DateClickListener(this));
		distanceLayout.setOnClickListener(new PriceClickListener(this));
		this.venueList.setOnItemClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.message");
		selectedVenue = new VenueInfo();
		venueInfoView.setOnClickListener(this);
		mapView.setOnTouchListener(new MapTouchListener(this));
		venueOverlay.setOnTapListener(tapListener);
	}

	/**
	 * Favorites hide the paging footer, and other categories restore it if it is absent. The
	 * adapter is created once and afterwards only receives new data. Under a type filter, a venue
	 * is kept once if any entry in its fl list has that type.
	 */
	public void filter() {
		if (selectedType == -1) {
			currentVenues = collectedVenues;
			venueList.removeFooterView(footerView);
		} else {
			currentVenues = cachedVenues;
			if (venueList.getFooterViewsCount() == 0)
				venueList.addFooterView(footerView, null, false);
		}
		displayedVenues = currentVenues;
		if (venueAdapter == null) {
			venueAdapter = new DiscoveryVenueAdapter(activity,
					displayedVenues);
			venueList.setAdapter(venueAdapter);
		} else {
			if (venueList.getAdapter() == null)
				venueList.setAdapter(venueAdapter);
			venueAdapter.setData(displayedVenues);
		}
		if (selectedType >= 0 && currentVenues != null) {
			displayedVenues = new ArrayList<>();
			for (int i = 0; i < currentVenues.size(); i++) {
				VenueInfo temp = currentVenues.get(i);
				if (temp.fl != null)
					for (int j = 0; j < temp.fl.size(); j++)
						if (temp.fl.get(j).type == selectedType) {
							displayedVenues.add(temp);
							break;
						}
			}
			venueAdapter.setData(displayedVenues);
		}
		// A non-empty result replaces the overlay's venues and re-adds the overlay so the map
		// redraws. An empty result removes the overlay, and a null list leaves the map unchanged.
		if (displayedVenues != null)
			if (displayedVenues.size() > 0) {
				venueOverlay.setVenues(displayedVenues);
				mapView.removeOverlay(venueOverlay);
				mapView.addOverlay(venueOverlay);
				mapView.refreshMap();
			} else {
				mapView.removeOverlay(venueOverlay);
				mapView.refreshMap();
			}
		dismissLoading();
		if (pageIndex != 0)
			requestVenues();
	}

	@Override
	public void onClick(View v) {
		// The footer loads the next page only after the first one, and disables itself once the
		// request is sent.
		if (v == footerView && pageIndex > 0) {
			requestVenues();
			footerView.setEnabled(false);
		} else if (v == venueInfoView) {
			if (selectedVenue != null) {
				Intent intent = new Intent(this, GroundDetail.class);
				dataManager.saveVenue(selectedVenue);
				intent.putExtra("id", selectedVenue.id);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the row id, not the position, as the index into displayedVenues, and ignores any id
		// outside 0 to size-1. A venue with status 1000 is saved locally before GroundDetail
		// opens.
		if (displayedVenues != null && (int) id < displayedVenues.size()
				&& (int) id >= 0) {
			selectedVenue = displayedVenues.get((int) id);
			if (selectedVenue.getStatus() == 1000)
				dataManager.saveVenue(selectedVenue);
			Intent intent = new Intent(this, GroundDetail.class);
			intent.putExtra("id", selectedVenue.id);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Checks by reference whether favorites were on screen, then reloads them. It refilters only
	 * in that case, so the shown favorites match local data after returning.
	 */
	@Override
	public void onResume() {
		super.onResume();
		boolean isFavorite = false;
		if (currentVenues == collectedVenues)
			isFavorite = true;
		collectedVenues = dataManager.listFavoriteVenues();
		if (isFavorite) {
			currentVenues = collectedVenues;
			filter();
		}
	}

	/**
	 * Posts a message carrying only the what code, such as UPDATE_LIST or CANCEL_UPDATE_LIST, to
	 * the venue handler; nothing is sent when handler is null.
	 */
	@Override
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fills the card by view id: the name goes into footerText, the phone into the addressText
	 * view, the address into venue_address and the type text into opentimeText. The venue also
	 * becomes the one the card opens when tapped.
	 */
	public void setVenueInfo(VenueInfo venue) {
		((TextView) venueInfoView.findViewById(R.id.footerText))
				.setText(venue.name);
		TextView phoneText = (TextView) venueInfoView
				.findViewById(R.id.addressText);
		TextView addressText = (TextView) venueInfoView
				.findViewById(R.id.venue_address);
		((TextView) venueInfoView.findViewById(R.id.opentimeText))
				.setText((venue.getTypeText(application)));
		phoneText.setText(venue.phone);
		addressText.setText(venue.address);
		selectedVenue = venue;
	}

	/**
	 * Works as a toggle: an open popup is dismissed. Otherwise a new popup is built from popupData
	 * with key "item", sized to distanceLayout's width, closed by outside touches, and shown below
	 * distanceLayout.
	 */
	public void showSelect() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		else {
			popupView = getLayoutInflater().inflate(R.layout.popup_city_list,
					null);
			popupList = ((ListView) popupView.findViewById(R.id.popup_city));
			SimpleAdapter adapter = new SimpleAdapter(this, popupData,
					R.layout.popup_city_item, new String[] { "item" },
					new int[] { R.id.text });
			popupList.setAdapter(adapter);
			popupWindow = new PopupWindow(popupView,
					distanceLayout.getWidth(),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable drawable = new ColorDrawable(
					android.graphics.Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(drawable);
			popupWindow.setAnimationStyle(R.style.popup_anim_style);
			popupWindow.update();
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(distanceLayout);
		}
	}
}
