/*
 * A multi-select contact picker. People load from dataManager, or from the server when none are
 * cached. Each person gets a pinyin sort letter, and the list is sorted with the pinyin
 * comparator. checkedMap keeps a checked flag per uid, seeded from the peopleList extra. A header
 * row can open SelectCirclesActivity (request 1) or SelectGroupsActivity (request 2), and their
 * results replace circleIds or groupIds. Confirm returns the checked people, excluding those
 * already in preList, together with the circle and group id lists.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.adapter.SelectContactAdapter;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.Time;
import com.valvalix.util.CharacterParser;
import com.valvalix.util.PinyinComparator;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.SideBar;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选,联系人选择
 */
public class SelectContactActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/** 圈子 */
	List<Integer> circleIds;
	/** 群聊 */
	List<Integer> groupIds;

	/**
	 * Maps uid to checked. checkInitialSelection gives each contact an entry, which onItemClick
	 * and collectSelected need when they unbox get().
	 */
	private Map<String, Boolean> checkedMap;
	List<People> contacts;

	SelectContactAdapter contactAdapter;
	XListView listView;
	private HeaderLayout header;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	private SideBar sideBar;
	private TextView letterHint;
	SharedPreferences preferences2;
	Button confirmButton;
	Button cancelButton;
	/** 初始选中 */
	List<People> selectedPeople;
	/** 预先选中的好友 */
	List<String> preUids;
	
	/**
	 * Set to this in onCreate, before initViews, because addGroupHeader and setupAdapter pass it
	 * on.
	 */
	Activity activity12;
	long contactTime;
	ContactListCallback loadCallback;

	private void assignSortLetters(List<People> userList) {
		for (int i = 0; i < userList.size(); i++) {
			People people = userList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(people.name);
			// Takes the first pinyin letter in upper case. A name whose pinyin starts with "z"
			// gets "Z". Anything outside A to Z, such as a digit, gets "☆".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				people.setSortLetters(sortString.toUpperCase());
			} else {
				people.setSortLetters("☆");
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(userList, pinyinComparator);
	}

	/**
	 * 添加群组类型切换按钮
	 */
	private void addGroupHeader() {
		boolean disableGroup = getIntent().getBooleanExtra("disable_group", false);
		if(!disableGroup){
			List<ConfigItem> groups = new ArrayList<ConfigItem>();
			// These ids are the values onClick's switch matches: 10004 opens circles and 10002
			// opens groups.
			groups.add(new ConfigItem(10004,
					"圈子", R.drawable.btn_recreation, R.drawable.header_right_bt));
			
			groups.add(new ConfigItem(10002,
					"球友群", R.drawable.btn_chat, R.drawable.header_right_bt));
			
			LinearLayout headerView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.list_header_config, null);
			LinearLayout configContainer = (LinearLayout) headerView
					.findViewById(R.id.config_container);
			for (int i = 0; i < groups.size(); i++) {
				ConfigItem item = groups.get(i);
				ConfigView configView = new ConfigView(activity12);
				configView.init(item);
				configView.setDarkTitle();
				// Only enabled items get the click listener, so a disabled item's row does
				// nothing.
				if (item.enabled) {
					configView.setOnClickListener(this);
				}
				configView.itemView.setPadding(0, 0, 0, 0);
				configContainer.addView(configView);
			}
			listView.addHeaderView(headerView);
		}

	}

	private void loadContacts() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		preferences2 = this.getSharedPreferences(
				BaseApplication.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		contacts = dataManager.listPeople(0);

		checkedMap = new HashMap<String, Boolean>();
		Intent intent = getIntent();
		selectedPeople = intent.getParcelableArrayListExtra("peopleList");
		circleIds = intent.getIntegerArrayListExtra("circleList");
		groupIds = intent.getIntegerArrayListExtra("groupList");
		preUids = intent.getStringArrayListExtra("preList");
		// Cached contacts build the list right away. Otherwise a get_user_list request is sent and
		// the adapter waits for ContactListCallback.
		if (contacts != null) {
			setupAdapter();
		} else {
			// 加载联系人
			loadCallback = new ContactListCallback(this);
			requestHelper.sendRequest("get_user_list", null, new ContactListCallback(this));
		}

	}

	/**
	 * Sorting comes first, so checkedMap and the adapter both see contacts in alphabetical order.
	 */
	final void setupAdapter() {
		// 根据a-z进行排序源数据
		assignSortLetters(contacts);
		checkInitialSelection();
		if(preUids == null){
			contactAdapter = new SelectContactAdapter(activity12, contacts,
					checkedMap);
		}else{
			contactAdapter = new SelectContactAdapter(activity12, contacts, checkedMap, preUids);
		}
		
		listView.setAdapter(contactAdapter);

	}

	/**
	 * 初始化Checkbox
	 */
	private void checkInitialSelection() {
		// Every contact starts unchecked and is flipped to true when its uid matches any person in
		// the initial selection. This costs contacts times selected comparisons.
		if (selectedPeople != null) {
			for (int i = 0; i < contacts.size(); i++) {
				People people = contacts.get(i);
				checkedMap.put(people.getUid(), false);
				for (int j = 0; j < selectedPeople.size(); j++) {
					People selectedP = selectedPeople.get(j);
					if (people.uid.equals(selectedP.uid)) {
						checkedMap.put(people.getUid(), true);
						break;
					}
				}
			}
		} else {
			// With no initial selection, every contact is simply marked unchecked.
			if (contacts != null) {
				for (int i = 0; i < contacts.size(); i++) {
					checkedMap.put(contacts.get(i).uid, false);
				}
			}else{
				// 联系人为空,重新加载
				loadCallback = new ContactListCallback(this);
				Time time2 = new Time();
				// Asks for contacts changed since the stored contact_time, or since 0 if none has
				// been stored.
				contactTime = preferences2.getLong("contact_time", 0);
				time2.time.set(contactTime);
				requestHelper.sendRequest("get_contact_list", time2.toByteArray(),
						new ContactListCallback(this));
			}
		}

	}

	private List<People> collectSelected() {
		if (selectedPeople != null) {
			// Reuses the list that came in through the intent instead of allocating a new one, so
			// that same list now holds the result.
			selectedPeople.clear();
		} else {
			selectedPeople = new ArrayList<People>();
		}
		
		if(preUids == null){
			for (int i = 0; i < contacts.size(); i++) {
				boolean checked = checkedMap.get(contacts.get(i).uid);
				if (checked) {
					selectedPeople.add(contacts.get(i));
				}
			}
		}else{
			// With a preList, people who were already members are left out even when checked, so
			// the result holds only new selections.
			for (int i = 0; i < contacts.size(); i++) {
				boolean checked = checkedMap.get(contacts.get(i).uid);
				if (checked) {
					if(!preUids.contains(contacts.get(i).uid)){
						selectedPeople.add(contacts.get(i));
					}
					
				}
				
			}
		}
		
		return selectedPeople;
	}

	protected void bindViews() {
		// This activity sets its layout here rather than in onCreate, so bindViews must run before
		// any findViewById.
		setContentView(R.layout.activity_select_contact);
		listView = (XListView) findViewById(R.id.list_view);
		header = (HeaderLayout) findViewById(R.id.title_layout);
		confirmButton = (Button) findViewById(R.id.add_member_confirm);
		cancelButton = (Button) findViewById(R.id.add_member_cancel);
		header.setDefaultTitle("联系人", null);
		sideBar = (SideBar) findViewById(R.id.contact_side_bar);
		letterHint = (TextView) findViewById(R.id.contact_letter_hint);
		sideBar.setTextView(letterHint);
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SelectContactSideBarListener(this));
	}

	protected void initViews() {
		bindViews();
		// The header is added before loadContacts can attach the adapter to listView.
		addGroupHeader();
		bindListeners();
		loadContacts();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// A child result replaces the whole list. A cancelled child leaves the previous ids
			// unchanged.
			if (requestCode == 1) {
				circleIds = data.getIntegerArrayListExtra("list");
			} else if (requestCode == 2) {
				groupIds = data.getIntegerArrayListExtra("list");
			}

			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("peopleList",(ArrayList<People>) collectSelected());
			intent.putIntegerArrayListExtra("circleList", (ArrayList<Integer>)circleIds);
			intent.putIntegerArrayListExtra("groupList", (ArrayList<Integer>)groupIds);
			setResult(Activity.RESULT_OK, intent);
			finish();

		} else if (view == cancelButton) {
			finish();
		}
		
		// header rows are identified by their config item ids
		switch (view.getId()) {
		case 10004: {
			Intent intent = new Intent(activity12, SelectCirclesActivity.class);
			if (circleIds != null) {
				intent.putIntegerArrayListExtra("preList",
						(ArrayList<Integer>) circleIds);
			}
			startActivityForResult(intent, 1);
			break;
		}
		case 10002: {
			Intent intent = new Intent(activity12, SelectGroupsActivity.class);
			// groupIds may be null here. SelectGroupsActivity then gets no preList.
			intent.putIntegerArrayListExtra("preList", (ArrayList<Integer>) groupIds);
			startActivityForResult(intent, 2);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity12 = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.add_member_checkbox);
		if (checkBox != null&& checkBox.isEnabled()) {
			// Uses the row id, not position, to index the adapter's people list.
			People people = contactAdapter.getPeople().get((int)id);
			boolean checked;
			// Flips the stored flag and mirrors it on the checkbox. A disabled checkbox, as used
			// for pre-selected people, blocks the toggle.
			if (checkedMap.get(people.uid)) {
				checked = false;
			} else {
				checked = true;
			}
			checkedMap.put(people.uid, checked);
			checkBox.setChecked(checked);
		}
	}
}
