/*
 * Builds the home tab's four sections (nearby people, circles, campaigns and news) from locally
 * stored data and keeps each grid current through its adapter. onCreate runs initViews,
 * bindListeners and loadData in that order. loadData sends network requests when online, then
 * reads cached lists from dataManager and calls the four refresh methods. Each refresh trims its
 * list to a preview, toggles its more button, empty layout and title, and either creates the
 * adapter once or hands it new data. Pull-to-refresh only repeats the network requests, and codes
 * passed to sendMessage go to the handler.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.R;
import com.valvalix.activity.CircleFragment$OnListRefresh;
import com.valvalix.activity.DiscoveryCirclesActivity;
import com.valvalix.activity.DiscoveryFriendActivity;
import com.valvalix.activity.IndexHobbyActivity;
import com.valvalix.activity.NearbyCampaignActivity;
import com.valvalix.activity.ProfileActivity;
import com.valvalix.adapter.IndexCircleAdapter;
import com.valvalix.adapter.IndexHdAdapter;
import com.valvalix.adapter.IndexNewsAdapter;
import com.valvalix.adapter.NearFriendAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.News;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.MyGridView;
import com.valvalix.view.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends TabItemActivity implements
		OnClickListener, OnItemClickListener,
		RefreshView.OnCancelListener, RefreshView.OnRefreshListener {

	private People currentUser;
	private MyGridView friendGrid;
	private MyGridView circleGrid;
	private MyGridView activityGrid;
	/**
	 * The full list from dataManager; nearbyFriends holds at most three entries of type 1 taken
	 * from it for the grid.
	 */
	public List<People> friends;
	public List<People> nearbyFriends;
	public List<ClubInfo> circles;
	public List<Campaign> campaigns;
	public long lastUpdateTime;
	private TextView activityCountText;
	
	IndexCircleAdapter circleAdapter;
	IndexHdAdapter activityAdapter;
	protected String tabName = "index";
	RefreshView refreshView;
	/**
	 * Type filters for circles and campaigns. When one is null its list passes through unchanged;
	 * otherwise only types mapped to true are kept.
	 */
	private SparseBooleanArray clubTypeFilter;
	private SparseBooleanArray campaignTypeFilter;
	Handler handler = new VenueTapListener(this);
	/**
	 * Message codes posted to the handler through sendMessage.
	 */
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	protected static final int UPDATE_CIR_LIST = 3;
	protected static final int UPDATE_HD_LIST = 4;
	protected static final int UPDATE_USER_LIST = 2;
	private CircleFragment$OnListRefresh listRefreshListener;
	private NearFriendAdapter nearFriendAdapter;
	private TextView friendsTitleText;
	private LinearLayout friendsEmptyLayout;
	private LinearLayout activitiesEmptyLayout;
	private LinearLayout circlesEmptyLayout;
	private TextView circlesTitleText;
	private Button moreFriendsButton;
	private Button moreCirclesButton;
	private Button moreActivitiesButton;
	private Button moreNewsButton;

	/**
	 * Trims circles to a two-item preview, shows the more button only when there were more than
	 * two, and toggles the empty layout and title. The first call builds the adapter straight from
	 * circles; later calls pass the output of filterClubs. Example: five circles make the button
	 * visible and leave two in circles.
	 */
	public void refreshListCir() {
		if (circles != null && circles.size() > 2) {
			moreCirclesButton.setVisibility(View.VISIBLE);
			// subList returns a view backed by the list dataManager returned, and later code such
			// as buildNews sees just these two entries.
			circles = circles.subList(0, 2);
		} else {
			moreCirclesButton.setVisibility(View.GONE);
		}
		if (circles != null && circles.size() > 0) {
			circlesEmptyLayout.setVisibility(View.GONE);
			circlesTitleText.setVisibility(View.VISIBLE);
		} else {
			circlesEmptyLayout.setVisibility(View.VISIBLE);
			circlesTitleText.setVisibility(View.GONE);
		}
		if (circleAdapter == null) {
			circleAdapter = new IndexCircleAdapter(application, activity,
					circles);
			circleGrid.setAdapter(circleAdapter);
		} else {
			if (circles != null) {
				List<ClubInfo> temp = filterClubs();
				circleAdapter.setData(temp);
			} else {
				circleAdapter.setData(null);
			}
		}
		// When a listener is set, it learns whether the circle list ended up empty.
		if (listRefreshListener != null) {
			if (circles != null && circles.size() > 0) {
				listRefreshListener.onListNotEmpty();
			} else {
				listRefreshListener.onListEmpty();
			}
		}
	}

	/**
	 * Sets the campaign count text from the full list before trimming, so eight campaigns read as
	 * eight while only two reach the grid. A null list reads as zero.
	 */
	public void refreshListHd() {
		if (campaigns != null) {
			if (campaigns.size() > 2) {
				moreActivitiesButton.setVisibility(View.VISIBLE);
			} else {
				moreActivitiesButton.setVisibility(View.GONE);
			}
			activityCountText.setText("附近这周有" + campaigns.size() +
					"个活动正在举行");
		} else {
			activityCountText.setText("附近这周有" +0 +"个活动正在举行");
		}
		if (campaigns != null && campaigns.size() > 2) {
			// Trimming runs after the count text is set, so the text keeps the untrimmed size.
			campaigns = campaigns.subList(0, 2);
		}
		if (campaigns != null && campaigns.size() > 0) {
			activitiesEmptyLayout.setVisibility(View.GONE);
			activityCountText.setVisibility(View.VISIBLE);
		} else {
			activitiesEmptyLayout.setVisibility(View.VISIBLE);
			activityCountText.setVisibility(View.GONE);
		}
		if (activityAdapter == null) {
			activityAdapter = new IndexHdAdapter(application, activity, campaigns);
			activityGrid.setAdapter(activityAdapter);
		} else {
			if (campaigns != null) {
				List<Campaign> temp = filterCampaigns();
				activityAdapter.setData(temp);
			} else {
				activityAdapter.setData(null);
			}
		}
	}

	/**
	 * Opens the profile for the tapped grid cell, passing both the uid and the People object, and
	 * asks for a result with request code 1.
	 */
	void openProfile(int position) {
		List<People> users = nearFriendAdapter.getData();
		// Ignore positions outside the adapter's list
		if (users == null || users.size() < position || position == users.size()) {
			return;
		}
		// With three users, position 3 has already returned through the equality test above;
		// positions 0 to 2 reach this line.
		People people = (People) users.get(position);

		Intent intent = new Intent();
		intent.setClass(this, ProfileActivity.class);
		intent.putExtra("uid", people.uid);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("people", (Parcelable) people);
		startActivityForResult(intent, 1);
	}

	/**
	 * When online, the network requests are sent first, but the cached lists are read and shown
	 * either way, without waiting on those requests here.
	 */
	private void loadData() {
		if (application.isNetworkAvailable()) {
			loadRemoteData();
			showLoadingDialog("正在搜索……");
		}
		circles = dataManager.getClubs(1);
		campaigns = dataManager.listNearbyCampaigns(8);
		friends = dataManager.listPeople(1);
		// Order matters: refreshListCir cuts circles to two before refreshNews builds news from
		// it, so news holds at most two entries.
		refreshFriends();
		refreshListHd();
		refreshListCir();
		refreshNews();
		
	}

	/**
	 * Does nothing when requestHelper is null. Of the three requests, the nearby campaign and club
	 * list requests carry the same stored timestamp, which defaults to 0 when none is saved.
	 */
	private void loadRemoteData() {
		if (requestHelper != null) {
			requestHelper.sendRequest("find_users", null, new DateClickListener(this));
			// Timestamp of the last nearby activity fetch, stored per user
			long lastTime = preferences.getLong("get_nearby_activity_list2" + this.userId,
					0);
			MsgProto.Time time = new MsgProto.Time();
			time.time.set(lastTime);
			requestHelper.sendRequest("get_nearby_activity_list2", time.toByteArray(), new NearbyActivityListCallback(this));
			requestHelper.sendRequest("get_club_list", time.toByteArray(), new ClubListCallback(this));
		}
	}

	/**
	 * Returns circles itself when no filter is set. Otherwise it returns a new list of the clubs
	 * whose type is true in clubTypeFilter; types missing from the array read as false.
	 */
	private List<ClubInfo> filterClubs() {
		if (clubTypeFilter == null) {
			return circles;
		} else {
			if (circles == null) {
				return null;
			}
			List<ClubInfo> filtered = new ArrayList();
			for (int i = 0; i < circles.size(); i++) {
				ClubInfo club = (ClubInfo) circles.get(i);
				if (clubTypeFilter.get(club.type)) {
					filtered.add(club);
				}
			}
			return filtered;
		}
	}

	/**
	 * Works like filterClubs, except each campaign type is first passed through the resource
	 * manager's mapType before the lookup.
	 */
	private List<Campaign> filterCampaigns() {
		if (campaignTypeFilter == null) {
			return campaigns;
		} else {
			if (campaigns == null) {
				return null;
			}
			List<Campaign> filtered = new ArrayList();
			for (int i = 0; i < campaigns.size(); i++) {
				Campaign club = (Campaign) campaigns.get(i);
				if (campaignTypeFilter.get(application.getResourceManager().mapType(club.type))) {
					filtered.add(club);
				}
			}
			return filtered;
		}
	}

	/**
	 * Rebuilds nearbyFriends only when friends is non-null; otherwise nearbyFriends keeps its
	 * previous value. The more button and empty layout follow the full friends count, not the
	 * filtered one: five friends with two of type 1 show the button and two cells.
	 */
	final void refreshFriends() {
		if (friends != null) {
			if (friends.size() > 3) {
				moreFriendsButton.setVisibility(View.VISIBLE);
			} else {
				moreFriendsButton.setVisibility(View.GONE);
			}
			// Show at most three people of type 1 on the index page
			nearbyFriends = new ArrayList<People>();
			for (int i = 0; i < friends.size(); i++) {
				People people = (People)friends.get(i);
				if (people.type == 1) {
					// The size check runs before add, so the list stops at exactly three.
					if (nearbyFriends.size() >= 3) {
						break;
					}
					nearbyFriends.add(people);
				}
			}
		}
		if (friends != null && friends.size() > 0) {
			friendsEmptyLayout.setVisibility(View.GONE);
			friendsTitleText.setVisibility(View.VISIBLE);
		} else {
			friendsEmptyLayout.setVisibility(View.VISIBLE);
			friendsTitleText.setVisibility(View.GONE);
		}
		if (nearFriendAdapter == null) {
			nearFriendAdapter = new NearFriendAdapter(activity,
					nearbyFriends, false);
			friendGrid.setAdapter(nearFriendAdapter);
		} else {
			nearFriendAdapter.setData(nearbyFriends);
		}
	}
	
	private IndexNewsAdapter newsAdapter;
	private MyGridView newsGrid;
	private TextView newsEmptyText;
	private LinearLayout newsEmptyLayout;
	public List<News> news;

	/**
	 * Maps each circle to a News entry. A null circle list gives null news rather than an empty
	 * list.
	 */
	private void buildNews() {
		news= new ArrayList<News>();
		List<ClubInfo> clubs = circles;
		if (clubs != null) {
			for (int i = 0; i < clubs.size(); i++) {
				News abc = new News();
				// A club without an avatar gives "", so the adapter shows its fallback image.
				abc.avatarUrl = clubs.get(i).avatarUrl != null ? clubs.get(i).avatarUrl : "";
				abc.theme = clubs.get(i).theme;
				abc.time = clubs.get(i).updateTime;
				// The club id is stored in commentNumber, and newsUrl is left empty.
				abc.commentNumber = clubs.get(i).id;
				abc.newsUrl = "";
				news.add(abc);
			}
		} else {
			news = null;
		}
	}

	/**
	 * Rebuilds news from circles on each call, trims it to two entries, and toggles the more
	 * button and title. An empty result hides the title but leaves the visibility of
	 * newsEmptyLayout as it was.
	 */
	void refreshNews() {
		buildNews();
		if (news != null && news.size() > 2) {
			moreNewsButton.setVisibility(View.VISIBLE);
			news = news.subList(0, 2);
		} else {
			moreNewsButton.setVisibility(View.GONE);
		}
		if (news != null && news.size() > 0) {
			newsEmptyLayout.setVisibility(View.GONE);
			newsEmptyText.setVisibility(View.VISIBLE);
		} else {
			newsEmptyText.setVisibility(View.GONE);
		}
		// The adapter is created once; later calls only swap its data.
		if (newsAdapter == null) {
			newsAdapter = new IndexNewsAdapter(application, activity,news);
			newsGrid.setAdapter(newsAdapter);
		}else if (newsAdapter != null){
			List<News> it = news;
			newsAdapter.setData(it);
		}else{
			newsAdapter.setData(null);
		}
	}

	/**
	 * Must run before any refresh method, since those methods dereference these views.
	 */
	protected void initViews() {
		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		friendGrid = (MyGridView) findViewById(R.id.index_friend_grid);
		circleGrid = (MyGridView) findViewById(R.id.index_circle_grid);
		activityGrid = (MyGridView) findViewById(R.id.index_activity_grid);
		moreFriendsButton = (Button) findViewById(R.id.more_friends_button);
		moreCirclesButton = (Button) findViewById(R.id.more_circles_button);
		moreActivitiesButton = (Button) findViewById(R.id.more_activities_button);
		ColorDrawable background = new ColorDrawable(
				getResources().getColor(R.color.background_white));
		refreshView.setOverScrollHeaderBackground(background);
		activityCountText = (TextView) findViewById(R.id.activities_count_text);
		friendsTitleText = (TextView) findViewById(R.id.friends_title_text);
		circlesTitleText = (TextView) findViewById(R.id.circles_title_text);
		friendsEmptyLayout = (LinearLayout) findViewById(R.id.friend_empty_layout);
		activitiesEmptyLayout = (LinearLayout) findViewById(R.id.activities_empty_layout);
		circlesEmptyLayout = (LinearLayout) findViewById(R.id.circles_empty_layout);
		moreNewsButton = (Button) findViewById(R.id.more_news_button);
		newsEmptyText = (TextView) findViewById(R.id.news_title_text);
		newsEmptyLayout = (LinearLayout) findViewById(R.id.news_empty_layout);
		newsGrid = (MyGridView) findViewById(R.id.index_news_grid);
	}

	/**
	 * Views come first, then listeners, then data, because bindListeners and loadData both need
	 * the looked-up views.
	 */
	protected void initAll() {
		initViews();
		bindListeners();
		loadData();
	}

	/**
	 * Each grid gets its own item listener. The four more buttons route to onClick, and the
	 * refresh view reports refresh and cancel back to this activity.
	 */
	protected void bindListeners() {
		friendGrid.setOnItemClickListener(new VenueHandlerCallback(this));
		circleGrid.setOnItemClickListener(new ReserveClickListener(this));
		activityGrid.setOnItemClickListener(new BackClickListener(this));
		newsGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		moreFriendsButton.setOnClickListener(this);
		moreCirclesButton.setOnClickListener(this);
		moreActivitiesButton.setOnClickListener(this);
		moreNewsButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnCancelListener(this);
	}

	/**
	 * Closes both the loading dialog and the pull-to-refresh state when the refresh is cancelled.
	 */
	@Override
	public void onCancel() {
		dismissLoading();
		refreshView.onRefreshComplete();
	}

	/**
	 * Dispatches by view id; only the three ids below open a screen, and any other id falls
	 * through.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_circles_button:
			launchActivity(DiscoveryCirclesActivity.class);
			break;
		case R.id.more_activities_button:
			launchActivity(NearbyCampaignActivity.class);
			break;
		case R.id.more_friends_button:
			launchActivity(DiscoveryFriendActivity.class);
			break;
		}
	}

	/**
	 * A user whose stored favor is 0 is sent to the hobby screen first; initAll still runs for
	 * this tab either way.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		currentUser = dataManager.findPeople(userId);
		if (currentUser != null && currentUser.favor == 0) {
			launchActivity(IndexHobbyActivity.class);
		}
		initAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Only re-sends the network requests. Unlike loadData, it neither shows the loading dialog nor
	 * reloads the cached lists.
	 */
	@Override
	public void onRefresh() {
		loadRemoteData();
	}

	/**
	 * Wraps the code in a Message bound to the handler; nothing is sent when the handler is null.
	 */
	@Override
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
}
