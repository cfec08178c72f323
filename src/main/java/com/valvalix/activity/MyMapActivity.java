/*
 * Map screen for a point. initLocation picks the start from the extras, then the user's manual
 * point, then the application's location, and moves the marker and map there. With "click" true
 * (the default), a tap listener and the select/cancel buttons are active. The map view is given
 * the activity's lifecycle calls.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.lbs.MapOverlay;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

/**
 * Shows a point on the map, or with extra "click" true lets the user pick one: a map tap moves
 * the marker and the select button returns "longitude"/"latitude" with RESULT_OK.
 */
public class MyMapActivity extends BaseActivity implements View.OnClickListener {

	MapView mapView;
	private MapOverlay overlay;
	private Button selectButton;
	private Button cancelButton;
	/**
	 * Start point, and the value returned by the select button.
	 */
	double longitude;
	double latitude;

	private void initLocation() {
		// Missing extras read as 0, which sends the start point to the fallback below.
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		// Without a point the user's own location is the start, as on the venue map.
		if (latitude == 0) {
			People people = dataManager.findPeople(userId);
			if (people != null && people.isManualLoc) {
				latitude = people.latitude;
				longitude = people.longitude;
			} else {
				latitude = application.latitude;
				longitude = application.longitude;
			}
		}
		// The point is stored in millionths of a degree and truncated, e.g. 39.9 becomes 39900000.
		GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		overlay.moveSelectedItem(point);
		mapView.getController().a(point);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymap);
		HeaderLayout header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("地图", null);
		mapView = (MapView) findViewById(R.id.mapview);
		overlay = new MapOverlay(getResources().getDrawable(R.drawable.place_default), this);
		mapView.getController().a(15);
		mapView.addOverlay(overlay);
		selectButton = (Button) findViewById(R.id.btn_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		// Picking is on unless the caller passes false, so MeActivity, which passes no "click",
		// gets the picking mode.
		if (getIntent().getBooleanExtra("click", true)) {
			overlay.setOnTapListener(new MyMapTapListener(this));
			selectButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		} else {
			// Without picking the whole button bar is hidden, so the screen can only be left with
			// back.
			findViewById(R.id.button_bar).setVisibility(View.GONE);
		}
		// Runs last because it uses the overlay and map view created above.
		initLocation();
	}

	@Override
	public void onClick(View v) {
		// Returns whatever the fields hold; if nothing changed them this is the starting point.
		if (v == selectButton) {
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	protected void onResume() {
		// The map view is resumed before the activity's own onResume, and stopped and destroyed
		// before the activity's own callbacks.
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
}
