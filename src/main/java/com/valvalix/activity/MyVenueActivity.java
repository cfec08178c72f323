/*
 * Shows the favourite venues from the local store. onResume reloads them and posts what 0 to
 * MyVenueHandler, and a row tap saves the venue and opens VenueDetailActivity by id.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.DiscoveryVenueAdapter;
import com.valvalix.entity.VenueInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.List;

/**
 * The favourite venues ("常用球场") kept in the local store; a venue opens its detail screen.
 */
public class MyVenueActivity extends BaseActivity implements OnItemClickListener {

	DiscoveryVenueAdapter adapter;
	XListView venueList;
	List<VenueInfo> venues;
	/**
	 * Set to this in onCreate.
	 */
	Activity activity11;
	Handler handler = new MyVenueHandler(this);
	OnTapListener tapListener = new MyVenueTapListener(this);

	void openVenueDetail(int index) {
		// Indexes the venues field reloaded in onResume, so positions refer to the list loaded
		// last.
		VenueInfo venue = venues.get(index);
		Intent intent = new Intent(this, VenueDetailActivity.class);
		// The venue is saved before only its id is passed to the detail screen.
		dataManager.saveVenue(venue);
		intent.putExtra("id", venue.id);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity11 = this;
		setContentView(R.layout.activity_myvenue);
		venueList = (XListView) findViewById(R.id.venue_list);
		HeaderLayout header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("常用球场", null);
		venueList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A venue unfavourited on its detail screen leaves the list on return.
		venues = dataManager.listFavoriteVenues();
		// The list is handed to MyVenueHandler as message 0 through the handler's queue.
		sendMessage(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows with a non-negative id open a venue.
		if (id >= 0) {
			openVenueDetail(position);
		}
	}

	public void sendMessage(int what) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what));
		}
	}
}
