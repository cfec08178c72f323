/*
 * Shows venues of one type around a starting location on a Tencent map and returns the chosen
 * venue's coordinates and name to the caller. initLocation picks the start point and, when online,
 * sends "find_venues"; filter puts the loaded venues on the overlay. A tap on a marker reaches
 * showVenueInfo, which fills and positions the info panel and records the selection that onClick
 * returns.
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
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.lbs.VenueMapOverlay;
import com.valvalix.proto.MsgProto;

import java.util.List;

public class MapVenueActivity extends BaseActivity 
implements View.OnClickListener {


	MapView mapView;
	
	private Button selectButton;
	private Button cancelButton;
	private VenueMapOverlay overlay;
	
	private String venueName;

	/**
	 * Current selection returned by onClick: the start point from initLocation until a venue is
	 * shown, then that venue's coordinates.
	 */
	double longitude;
	double latitude;


	View infoView;
	Activity activity9;
	
	int typeId;
	protected String logTag = "discovery";
	VenueInfo venueInfo;
	
	boolean hasFilter = false;

	
	boolean loading = false;
	
	/**
	 * 地图事件处理
	 */
	OnTapListener tapListener = new MapTapListener(this);

	Handler handler = new MapVenueHandler(this);


	List<VenueInfo> venues;
	List<VenueInfo> nearbyVenues;
	

	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	


	/**
	 * venueIndex indexes venues, so venues must already be loaded.
	 */
	void showVenueInfo(int venueIndex, Point point) {
		VenueInfo venue = venues.get(venueIndex);
		setVenueInfo(venue);
		
		longitude = venue.longitude;
		latitude = venue.latitude;
		venueName = venue.name;
		
		infoView.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) infoView.getLayoutParams();
		// Centres the panel over the tap and lifts its bottom 20dp above it; for example, width
		// 200 at x 500 gives x 400, and height 100 at y 600 with density 2 gives y 460.
		layoutParams.x = point.x - infoView.getWidth() / 2;
		layoutParams.y = (int) (point.y - infoView.getHeight() - 20 * displayMetrics.density);
		infoView.setLayoutParams(layoutParams);
		
	}


	private void initLocation() {
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);		
	
		// A latitude of 0 means no start point was passed in; the user's manual location is used
		// if their People record has one, otherwise the application's current location.
		if (latitude == 0){
			People people= dataManager.findPeople(userId);

			if (people != null){
				if (people.isManualLoc){
					latitude = people.latitude;
					longitude = people.longitude;
				}else{
					latitude = application.latitude;
					longitude = application.longitude;
				}
			}else{
				latitude = application.latitude;
				longitude = application.longitude;
			}

		}

		// GeoPoint takes integer microdegrees, so 31.5 becomes 31500000.
		GeoPoint selectedPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		overlay.setCenter(selectedPoint);
		mapView.getController().a(selectedPoint);
		// Venues are requested only while online; offline, the map just centres on the start
		// point.
		if (application.isOnline()){
			showToast("加载中……");
			searchVenues();
		}
    
	}

	
	private void searchVenues(){
		Log.d(logTag, "start:"+System.currentTimeMillis());
		MsgProto.Id id = new MsgProto.Id();
		// The venue type id is the only request parameter; results come back through
		// MapVenueListCallback.
		id.id.set(typeId);
		requestHelper.sendRequest("find_venues", id.toByteArray(), new MapVenueListCallback(MapVenueActivity.this));
	}

	private void initAll() {
		initViews();
		initListeners();
		initLocation();
		
	}

	
	protected void initViews() {
		setContentView(R.layout.map_venue_activity);
		
		mapView = (MapView) findViewById(R.id.mapView);		
		
		overlay = new VenueMapOverlay(getResources().getDrawable(R.drawable.place_default), this);
		overlay.setCenterVisible(false);
		overlay.setFollowTap(true);
		mapView.getController().a(13);
		mapView.addOverlay(overlay);
		
		selectButton = (Button) findViewById(R.id.btn_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		infoView = findViewById(R.id.ll_venue_info);
		infoView.setOnClickListener(this);
	}

	protected void initListeners() {
		selectButton.setOnClickListener(this);		
		cancelButton.setOnClickListener(this);
	
		mapView.setOnTouchListener(new MapTouchListener(this));
		overlay.setOnTapListener(tapListener);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		
	}


	public void filter() {
		// Nothing happens until venues has been loaded; an empty result removes the overlay
		// instead of showing markers.
		if (venues != null){
			if (venues.size() > 0){
				overlay.setVenues(venues);
				mapView.refreshMap();
			}else{
				mapView.removeOverlay(overlay);
				mapView.refreshMap();
			}
			
			dismissLoading();
			if (typeId != 0)
				searchVenues();
		}
	
	}

	@Override
	public void onClick(View v) {
		// Both the info panel and the select button return the current selection; if no venue was
		// shown, the name extra is null.
		if(v == infoView || v.equals(selectButton)){
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("name", venueName);
			setResult(RESULT_OK, intent);
			finish();
		}else if (v.equals(cancelButton)){
			setResult(RESULT_CANCELED);
			finish();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity9 = this;
		initAll();
		
	}
	

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	protected void onResume() {		
		// Resume, stop and destroy are forwarded to the map view so that it follows the activity's
		// lifecycle.
		mapView.onResume();
		
		super.onResume();

	}
	

	@Override
	protected void onStop() {
		mapView.onStop();
		super.onStop();
	}
	
	/**
	 * Posts an empty message with the given code to MapVenueHandler; does nothing if the handler
	 * is null.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
	

	/**
	 * Fills the info panel's name, category, phone and address text views and keeps the venue in
	 * the venueInfo field.
	 */
	public void setVenueInfo(VenueInfo venueInfo) {
		
			TextView name = (TextView) infoView.findViewById(R.id.htv_place_name);
			name.setText(venueInfo.name);
			
			TextView phone = (TextView) infoView.findViewById(R.id.htv_phone);
			TextView locationView = (TextView) infoView.findViewById(R.id.htv_address);
			TextView category = (TextView) infoView.findViewById(R.id.htv_category);		
			
			category.setText(venueInfo.getTypeText(application));
			phone.setText(venueInfo.phone);
			locationView.setText(venueInfo.address);
			

		this.venueInfo = venueInfo;
	}
	
}
