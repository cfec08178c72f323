/*
 * Shows the contact tab: a pull-to-refresh list of people sorted into letter sections, with a side
 * letter bar, a header of four shortcut rows and an invite prompt for when the list is empty.
 * onCreate calls init, which builds the views, then the listeners, then the header, then the data.
 * That order matters because refreshContacts needs the adapter from initData, and updateList
 * touches the invite view that initHeaderView creates. Cached contacts come from dataManager, and
 * server requests go out through requestHelper with callbacks that get this activity. Actions that
 * need an account show a login dialog, which this class shares with the header button listener
 * through loginDialog.
 */
package com.valvalix.activity.maintabs;

import com.valvalix.R;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.activity.CirclesActivity;
import com.valvalix.activity.GroupsActivity;
import com.valvalix.activity.MyVenueActivity;
import com.valvalix.activity.NewFriendActivity;
import com.valvalix.activity.ProfileActivity;
import com.valvalix.activity.ShareActivity;
import com.valvalix.adapter.ContactAdapter;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.CharacterParser;
import com.valvalix.util.PinyinComparator;
import com.valvalix.util.Utils;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.AdapterView.OnItemLongClickListener;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnCancelListener;
import com.valvalix.view.RefreshListView.OnRefreshListener;
import com.valvalix.view.RefreshListView.YScrollListener;
import com.valvalix.view.ShaderAnimLayout;
import com.valvalix.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends TabItemActivity implements OnClickListener, OnTouchListener, OnItemClickListener, OnItemLongClickListener, OnCancelListener,
		OnRefreshListener, YScrollListener {
	private SideBar sideBar;
	private TextView sideBarTip;
	private View tipView;
	private View firstTipView;
	private View secondTipView;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private HeaderLayout headerLayout;

	/**
	 * Last list read from dataManager. It stays null until a logged-in refresh, and updateList
	 * sorts it in place.
	 */
	List<People> peopleList;
	ContactAdapter adapter;
	RefreshListView listView;
	Activity activity14;
	LinearLayout headerView;
	protected static final int UPDATE_LIST = 0;

	protected static final int CANCEL_UPDATE_LIST = 1;

	/**
	 * Null until it is needed while logged out. The header button listener also reads and sets it.
	 */
	BaseDialog loginDialog;

	protected String tabTag = "contact";

	private OnClickListener clickListener;

	/**
	 * Last sync time, read from preferences in loadContacts, and only when a cached list exists.
	 */
	long contactTime;
	ContactActivity$MyBroadcastReceiver receiver;

	private View inviteView;

	public ContactActivity() {
		clickListener = new ContactClickListener(this);
	}

	/**
	 * Built in a field initializer, so it exists before onCreate. ContactHandler handles the
	 * messages.
	 */
	Handler handler = new ContactHandler(this);

	/**
	 * Queues what, such as UPDATE_LIST or CANCEL_UPDATE_LIST, for the handler in a pooled Message;
	 * nothing is sent if the handler is null.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message message = Message.obtain(handler, what);
			handler.sendMessage(message);
		}
	}

	/**
	 * Wraps the person's uid in a protobuf Uid for a delete_friend request; DeleteContactCallback
	 * gets both this activity and the person, to act on the reply.
	 */
	void deleteFriend(People people) {
		MsgProto.Uid uid = new MsgProto.Uid();
		uid.uid.set(people.uid);
		requestHelper.sendRequest("delete_friend", uid.toByteArray(), new DeleteContactCallback(this, people));
	}

	// Coaches get their own section; everyone else is grouped by the first pinyin letter of the name.
	private void sortContacts(List<People> list) {
		for (int i = 0; i < list.size(); i++) {
			People person = list.get(i);
			if (person.isCoach) {
				person.setSortLetters("教练");
				continue;
			}

			String pin = characterParser.convert(person.name);
			String sortString = "";
			if (pin.length() > 0) {
				sortString = pin.substring(0, 1).toUpperCase();
			}
			// Example: a name that converts to "li" gets "L". One that converts to "3abc", or to
			// an empty string, fails the letter test and gets "☆".
			if (sortString.matches("[A-Z]"))
				person.setSortLetters(sortString.toUpperCase());
			else
				person.setSortLetters("☆");
		}
		// Sorts in place, so peopleList, which the adapter is then given, is reordered as well.
		Collections.sort(list, pinyinComparator);
	}

	private void initHeaderView() {
		List<ConfigItem> itemList = new ArrayList<ConfigItem>();

		// These ids are the ones onClick switches on.
		itemList.add(new ConfigItem(10001, "新的球友", R.drawable.icon_newfriend, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10004, "圈子", R.drawable.icon_chat_circle, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10002, "球友群", R.drawable.icon_group, R.drawable.ic_common_arrow));
		itemList.add(new ConfigItem(10003, "常用球场", R.drawable.icon_myfield, R.drawable.ic_common_arrow));

		// Inflated without a parent; it joins the list only through addHeaderView below.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_contact_header, null);

		LinearLayout configContainer = (LinearLayout) headerView.findViewById(R.id.item_container);
		inviteView = headerView.findViewById(R.id.empty_tip);

		for (int i = 0; i < itemList.size(); i++) {
			ConfigItem item = itemList.get(i);
			ConfigView view = new ConfigView(activity14);
			view.init(item);
			view.setDarkTitle();
			// Rows whose item is not enabled get no click listener, so tapping them does nothing.
			if (item.enabled)
				view.setOnClickListener(this);
			view.itemView.setPadding(0, 0, 0, 0);
			configContainer.addView(view);
		}

		// The invite prompt also reports to onClick, which opens sharing without needing a login.
		inviteView.setOnClickListener(this);
		listView.addHeaderView(headerView);
	}

	private void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Starts with no entities. refreshContacts below fills it from the local store when logged
		// in.
		adapter = new ContactAdapter(activity14, null);
		listView.setAdapter(adapter);
		refreshContacts();
		adapter.setClickListener(clickListener);
		// Server sync and the data listener wait until the application is initialized; until then
		// only cached contacts appear.
		if (application.initialized) {
			loadContacts();
			if (application.isLoggedIn()) {
				dataManager.registerListener();
			}
		}
		// onDestroy unregisters this same receiver from the local broadcast manager.
		receiver = new ContactActivity$MyBroadcastReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	/**
	 * Does nothing while logged out, so the list already on screen stays as it is.
	 */
	final void refreshContacts() {
		if (application.isLoggedIn()) {
			peopleList = dataManager.listPeople(0);
			updateList();
		}
	}

	/**
	 * Sorts the list, hands it to the adapter and closes any open row menu at once. The invite
	 * prompt shows when the list is null or empty.
	 */
	final void updateList() {
		if (peopleList != null) {
			sortContacts(peopleList);
			adapter.setEntities(peopleList);
			adapter.hideMenuDirectly();
			if (peopleList.size() != 0) {
				inviteView.setVisibility(View.GONE);
			} else {
				inviteView.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.setEntities(null);
			inviteView.setVisibility(View.VISIBLE);
		}
	}

	private void loadContacts() {
		if (!application.isLoggedIn()) {
			// Logged out there is nothing to request, so RefreshCompleteTask is posted to the list
			// 200 ms later.
			Runnable task = new RefreshCompleteTask(this);
			listView.postDelayed(task, 200);
		} else {
			MsgProto.Time time = new MsgProto.Time();
			// Only ask for changes since the last sync when contacts are already cached
			if (peopleList != null && peopleList.size() > 0) {
				// The key includes userId, so each account keeps its own sync time. With userId 42
				// the key is contact_time42, and the default is 0.
				contactTime = preferences.getLong("contact_time" + userId, 0L);

				time.time.set(contactTime);
			}
			// ContactListCallback handles the reply. The time is left unset when nothing is
			// cached.
			requestHelper.sendRequest("get_contact_list", time.toByteArray(), new ContactListCallback(this));
		}
	}

	protected void initViews() {
		setContentView(R.layout.activity_contact);

		listView = (RefreshListView) findViewById(R.id.listView);
		headerLayout = (HeaderLayout) findViewById(R.id.header);
		headerLayout.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		// The right button adds a contact; its listener checks for a login first.
		headerLayout.setTitleRightImageButton("通讯录", null, R.drawable.icon_add_friend,
				new ContactActivity$OnRightImageButtonClickListener(this));

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBarTip = (TextView) findViewById(R.id.alpha);
		tipView = findViewById(R.id.mask);
		firstTipView = findViewById(R.id.guide_line2);
		secondTipView = findViewById(R.id.guide_tip);
		// The side bar shows the letter being touched in sideBarTip.
		sideBar.setTextView(sideBarTip);
		// The login dialog is made here when not logged in at creation; the click paths make it
		// when a later logout finds none.
		if (!application.isLoggedIn())
			loginDialog = Utils.makeLoginDialog(this);

		// The guide overlay appears only on the first visit: the flag defaults to true and is
		// saved as false before the overlay is shown.
		boolean showTip = preferences.getBoolean("contact_tip", true);
		if (showTip) {
			preferences.edit().putBoolean("contact_tip", false).commit();
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnTouchListener(this);
		}
	}

	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnYScrollListener(this);
		// The side bar sends letter changes to LetterScrollListener, which gets this activity.
		sideBar.setOnTouchingLetterChangedListener(new LetterScrollListener(this));
	}

	protected void init() {
		initViews();
		initListeners();
		initHeaderView();
		initData();
	}

	@Override
	public void onCancel() {
		// Stops pending tasks, then ends the list's refresh state.
		cancelAllTasks();
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		// The invite prompt is checked first because it needs no login.
		if (view == inviteView) {
			launchActivity(ShareActivity.class);
		} else if (application.isLoggedIn()) {
			switch (view.getId()) {
				case 10002:
					launchActivity(GroupsActivity.class);
					break;
				case 10004:
					launchActivity(CirclesActivity.class);
					break;
				case 10003:
					launchActivity(MyVenueActivity.class);
					break;
				case 10001:
					launchActivity(NewFriendActivity.class);
					break;
			}
		} else {
			if (loginDialog == null)
				loginDialog = Utils.makeLoginDialog(this);
			loginDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this activity for the adapter and the header rows, which init builds below.
		activity14 = this;
		init();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initData.
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap while a row menu is open only closes the menu.
		if (adapter.menuOpen) {
			adapter.hideMenu();
		} else if (id >= 0) {
			People person = adapter.getEntities().get((int) id);
			Intent intent = new Intent();
			intent.setClass(this, ProfileActivity.class);
			intent.putExtra("uid", person.uid);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped; returning true marks every long press as handled.
		if (position > 0) {
			adapter.toggleMenu(view, id);
		}
		return true;
	}

	@Override
	public void onRefresh() {
		loadContacts();
	}

	@Override
	public void onScroll() {
	}

	@Override
	public boolean onTouch(float x, float y) {
		listView.setOnScrollListener(null);
		if (adapter.menuOpen) {
			Rect outRect = new Rect();
			ShaderAnimLayout animLayout = adapter.getAnimLayout();
			if (animLayout != null) {
				if (animLayout.getLocalVisibleRect(outRect)) {
					int[] location = new int[2];
					adapter.getAnimLayout().getLocationOnScreen(location);
					// Subtracting the layout's screen position gives coordinates in the same frame
					// as outRect. Example: with the layout at (100, 500), a touch at (50, 520)
					// gives (-50, 20), which is outside, so the menu closes.
					int _x = (int) (x - location[0]);
					int _y = (int) (y - location[1]);
					// A touch outside the open menu closes it
					if (!outRect.contains(_x, _y)) {
						adapter.hideMenu();
						return true;
					}
				}
			}
		}
		// Returns false, letting the touch through, when no menu is open or the touch lands inside
		// it.
		return false;
	}

	// The first touch on the tip overlay shows the second hint, the next one hides the overlay
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstTipView.getVisibility() == View.VISIBLE) {
					tipView.setVisibility(View.GONE);
				} else {
					findViewById(R.id.guide_line).setVisibility(View.GONE);
					findViewById(R.id.guide_tip2).setVisibility(View.GONE);
					firstTipView.setVisibility(View.VISIBLE);
					secondTipView.setVisibility(View.VISIBLE);
				}
				break;
		}
		// Every touch on the overlay is consumed, so the list beneath gets none while the overlay
		// shows.
		return true;
	}
}
