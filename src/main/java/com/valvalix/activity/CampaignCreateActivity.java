/*
 * Collects the details of a campaign over two pages and sends them to the server, either as a new
 * campaign or as an edit of the one whose id arrives in the launching intent. onCreate finds the
 * views, attaches listeners, then loads the intent data, so that data can reach the listeners.
 * Page 1 holds theme, type, place and times and must pass validate; page 2 holds head counts and
 * invitees and must pass validate2 before the request is built. The map screen and the contact
 * picker are started for results with request codes 0 and 1, and onActivityResult writes their
 * answers back into the shared fields.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;
import com.valvalix.manager.ResourceManager.ListItem;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto.ActivityInfo;
import com.valvalix.proto.MsgProto.Card;
import com.valvalix.proto.MsgProto.Msg;
import com.valvalix.util.DateUtils;
import com.valvalix.util.VersionUtils;
import com.valvalix.view.DateTimePickerDialog;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.MultiLineLayout;

import java.util.ArrayList;
import java.util.List;

public class CampaignCreateActivity extends BaseActivity implements
		OnClickListener, OnFocusChangeListener, OnItemClickListener {
	protected boolean isEditMode;

	private HeaderLayout headerLayout;
	private Button cancelButton;
	/**
	 * Package-private fields such as this one are shared with the helper listener and runnable
	 * classes built with this activity.
	 */
	Button nextButton;
	EditText beginTimeEdit;
	EditText endTimeEdit;
	private AutoCompleteTextView addressEdit;
	private EditText detailEdit;
	private EditText themeEdit;
	private ImageButton mapButton;
	private RadioGroup publicGroup;
	private RadioButton publicRadio;
	private RadioButton privateRadio;
	private LinearLayout locationLayout;
	private HandyTextView locationText;
	private ImageButton clearLocationButton;
	private LinearLayout peopleLayout;
	ImageButton peopleMenuButton;
	private ImageButton addPeopleButton;

	/**
	 * Milliseconds, with 0 meaning no time picked yet; validate rejects either one while it is
	 * still 0.
	 */
	long beginTime;
	long endTime;
	/**
	 * Both 0 means no location: validate then demands an address, and loadActivityData shows the
	 * location row only when both are nonzero.
	 */
	private double longitude;
	private double latitude;
	private Spinner typeSpinner;
	private Spinner minSpinner;
	private Spinner maxSpinner;
	private DateTimePickerDialog dateTimePicker;
	private ViewFlipper flipper;
	MultiLineLayout selectedContainer;
	private LinearLayout contactLayout;
	private List<VenueInfo> venues;
	private ArrayList<String> venueNames;

	private int campaignId;
	ArrayList<Integer> circleIds;
	ArrayList<Integer> groupIds;
	private CategoryAdapter categoryAdapter;
	PeopleListPopupWindow peopleListPopup;
	float density;
	List<String> preUids;
	/**
	 * Start at -1 and are sent as they stand in the request and the local Campaign; validate2
	 * skips its check whenever maxPeople is not above 0.
	 */
	int minPeople = -1;
	int maxPeople = -1;
	List<People> selectedPeople = null;
	/**
	 * Copy of the people list taken in onActivityResult; only this copy feeds pre_users in the
	 * request, so it stays null until the contact picker has returned at least once.
	 */
	List<People> peopleSnapshot = null;
	List<String> personCountOptions;
	Campaign campaign = null;

	/**
	 * Current page of the flipper: 1 for the first page, 2 for the second; onClick moves it up or
	 * down one at a time.
	 */
	private int step = 1;
	final StartTimeCallback beginTimeListener = new StartTimeCallback(this);
	final EndTimeCallback endTimeListener = new EndTimeCallback(this);
	/**
	 * Starts true and is set true again by syncTypeWithTheme when the theme names a type.
	 */
	boolean typeSynced = true;

	private void showLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		locationLayout.setVisibility(View.VISIBLE);
		// Shows longitude first, then latitude, the same order loadActivityData uses.
		locationText.setText("经纬度:" + this.longitude + "," + this.latitude);
	}

	/**
	 * Keeps the theme text in step with the chosen type. An empty theme gets the type's label. A
	 * theme that is exactly some type's label is swapped for the new label, so if it reads item
	 * 3's label and item 5 is picked, it becomes item 5's label. Any other text the user typed is
	 * left alone.
	 */
	void applyTypeTheme(int selectedIndex) {
		List<ListItem> items = resourceManager.getListItems();
		// out-of-range positions fall back to item 11
		if (items.size() <= selectedIndex) {
			selectedIndex = 11;
		}
		String themeSnapshot = items.get(selectedIndex).label.toString();
		if (isBlank(themeEdit)) {
			themeEdit.setText(themeSnapshot);
		} else {
			String content = themeEdit.getText().toString();
			// Only a full match counts, and the first match ends the search; text that merely
			// contains a label is kept.
			for (int i = 0; i < items.size(); i++) {
				String itemName = items.get(i).label.toString();
				if (content.equals(itemName)) {
					content = content.replace(itemName, themeSnapshot);
					break;
				}
			}
			themeEdit.setText(content);
		}
	}

	/**
	 * Whitespace-only text counts as blank, because it is trimmed first.
	 */
	private boolean isBlank(EditText editText) {
		String text = editText.getText().toString().trim();
		return text == null || text.length() <= 0;
	}

	private void loadActivityData() {
		Intent intent = getIntent();
		// Defaults to -1 when no id extra was passed; whether a campaign is found decides create
		// or edit mode for the rest of the screen.
		campaignId = intent.getIntExtra("id", -1);
		campaign = dataManager.findCampaign(campaignId);
		preUids = intent.getStringArrayListExtra("preList");

		beginTime = 0;
		endTime = 0;
		personCountOptions = new ArrayList<String>();
		// Builds 29 options: "2" to "29" at indices 0 to 27, then the no-limit entry at index 28.
		for (int i = 2; i < 30; i++) {
			personCountOptions.add(i + "");
		}
		personCountOptions.add("不限");
		ArrayAdapter<String> people_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, personCountOptions);

		// Both spinners share one adapter, so they always offer the same options.
		minSpinner.setAdapter(people_adapter);
		maxSpinner.setAdapter(people_adapter);
		if (campaign != null) {
			themeEdit.setText(campaign.theme);
			// In edit mode the theme and, further down, the type spinner are locked, so only the
			// other fields can change.
			themeEdit.setEnabled(false);
			themeEdit.setBackgroundDrawable(null);
			addressEdit.setText(campaign.address);

			beginTime = campaign.beginTime;
			endTime = campaign.endTime;

			String beginDate = DateUtils.formatDate(activity, beginTime);
			String endDate = DateUtils.formatDate(activity, endTime);

			beginTimeEdit.setText(beginDate);
			endTimeEdit.setText(endDate);
			detailEdit.setText(campaign.detail);
			longitude = campaign.longitude;
			latitude = campaign.latitude;
			categoryAdapter.hideText();
			typeSpinner.setSelection(resourceManager
					.getTypePosition(campaign.type));
			typeSpinner.setEnabled(false);
			minPeople = campaign.min;
			maxPeople = campaign.max;
			// the count options start at 2; the last one means no limit
			if (campaign.min > 0) {
				// Example: a stored minimum of 5 selects index 3, the "5" entry; a stored 0 or -1
				// selects the no-limit entry instead.
				minSpinner.setSelection(campaign.min - 2);
			} else {
				minSpinner.setSelection(personCountOptions.size() - 1);
			}
			if (campaign.max > 0) {
				maxSpinner.setSelection(campaign.max - 2);
			} else {
				maxSpinner.setSelection(personCountOptions.size() - 1);
			}
			if (longitude != 0 && latitude != 0) {
				locationLayout.setVisibility(View.VISIBLE);
				locationText.setText("经纬度:" + longitude + "," + latitude);
			}
			if (campaign.isPublic) {
				publicGroup.check(R.id.radio_public);
			} else {
				publicGroup.check(R.id.radio_private);
			}
			// Invitees are rebuilt from the uid list only when one was passed; uids with no known
			// person still get a placeholder.
			if (preUids != null) {
				selectedPeople = new ArrayList<People>();
				loadPeople();
				refreshSelectedView();
			}
			headerLayout.setDefaultTitle("编辑活动", null);
		} else {
			// New campaigns start with the type at position 11, the same position applyTypeTheme
			// falls back to.
			typeSpinner.setSelection(11);
		}
	}

	/**
	 * Appends one People per uid in preUids, keeping their order. A person found in the data
	 * manager is used as is; otherwise a placeholder carrying only the uid is added. Expects
	 * selectedPeople to be non-null already.
	 */
	private void loadPeople() {
		for (int i = 0; i < preUids.size(); i++) {
			People people = dataManager.findPeople(preUids.get(i));
			if (people != null) {
				selectedPeople.add(people);
			} else {
				people = new People();
				people.uid = preUids.get(i);
				selectedPeople.add(people);
			}
		}
	}

	/**
	 * Selects the first type whose label appears anywhere inside the theme text, then sets
	 * typeSynced. If no label appears, the spinner and typeSynced are left as they were.
	 */
	final void syncTypeWithTheme() {
		String content = themeEdit.getText().toString();
		List<ListItem> items = resourceManager.getListItems();
		for (int i = 0; i < items.size(); i++) {
			String itemName = items.get(i).label.toString();
			if (content.indexOf(itemName) != -1) {
				typeSpinner.setSelection(i);
				typeSynced = true;
				break;
			}
		}
	}

	/**
	 * Rebuilds the chip row from scratch. When campaigns, groups and people are all empty, the row
	 * is hidden and only the add button shows. Otherwise chips are added in a fixed order:
	 * campaigns from circleIds, then groups, then people. Each chip is disabled after it is added,
	 * and the popup list is given the same people list.
	 */
	private void refreshSelectedView() {
		if ((selectedPeople == null || selectedPeople.size() == 0)
				&& (circleIds == null || circleIds.size() == 0)
				&& (groupIds == null || groupIds.size() == 0)) {
			selectedContainer.setVisibility(View.GONE);
			addPeopleButton.setVisibility(View.VISIBLE);
		} else {
			selectedContainer.setVisibility(View.VISIBLE);
			addPeopleButton.setVisibility(View.GONE);
			selectedContainer.removeAllViews();
			for (int i = 0; circleIds != null && i < circleIds.size(); i++) {
				int id = circleIds.get(i);
				// Ids in circleIds are resolved as campaigns, so their chips show the campaign
				// theme with the campaign icon.
				Campaign campaign = dataManager.findCampaign(id);
				View view = activity.getLayoutInflater().inflate(
						R.layout.item_selected_people, null);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				ImageView avatarView = (ImageView) view
						.findViewById(R.id.avatar);
				nameView.setText(campaign.theme);
				avatarView.setImageResource(R.drawable.icon_campaign);
				selectedContainer.addView(view);
				view.setEnabled(false);
			}
			for (int i = 0; groupIds != null && i < groupIds.size(); i++) {
				int id = groupIds.get(i);
				GroupInfo group = dataManager.findGroup(id);
				View view = activity.getLayoutInflater().inflate(
						R.layout.item_selected_people, null);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				ImageView avatarView = (ImageView) view
						.findViewById(R.id.avatar);
				nameView.setText(group.name);
				drawableManager.showGroupAvatar(group, avatarView);
				selectedContainer.addView(view);
				view.setEnabled(false);
			}
			for (int i = 0; selectedPeople != null && i < selectedPeople.size(); i++) {
				People people = selectedPeople.get(i);

				View view = activity.getLayoutInflater().inflate(
						R.layout.item_selected_people, null);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				ImageView avatarView = (ImageView) view
						.findViewById(R.id.avatar);
				nameView.setText(people.name);
				drawableManager.showAvatar(people, avatarView);
				selectedContainer.addView(view);
				view.setEnabled(false);
			}
			peopleListPopup.setPeopleList(selectedPeople);
			// Posted 100 ms later rather than run now, after the chips have been added.
			selectedContainer.postDelayed(new LineCountVisibilityRunnable(
					this), 100);
		}
	}

	@Override
	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.main_head);
		headerLayout.init(HeaderStyle.DEFAULT_TITLE);
		headerLayout.setDefaultTitle("新建活动", null);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		nextButton = (Button) findViewById(R.id.next_btn);
		mapButton = (ImageButton) findViewById(R.id.map_btn);
		beginTimeEdit = (EditText) findViewById(R.id.begin_time_edit);
		endTimeEdit = (EditText) findViewById(R.id.end_time_edit);
		addressEdit = (AutoCompleteTextView) findViewById(R.id.address_edit);
		detailEdit = (EditText) findViewById(R.id.detail_edit);
		themeEdit = (EditText) findViewById(R.id.theme_edit);
		publicGroup = (RadioGroup) findViewById(R.id.public_group);
		publicRadio = (RadioButton) findViewById(R.id.radio_public);
		privateRadio = (RadioButton) findViewById(R.id.radio_private);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		locationText = (HandyTextView) findViewById(R.id.location_text);
		clearLocationButton = (ImageButton) findViewById(R.id.clear_location_btn);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		minSpinner = (Spinner) findViewById(R.id.min_spinner);
		maxSpinner = (Spinner) findViewById(R.id.max_spinner);
		selectedContainer = (MultiLineLayout) findViewById(R.id.selected_container);
		contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
		// The selection container starts limited to one line of chips.
		selectedContainer.setShowLine(1);
		peopleLayout = (LinearLayout) findViewById(R.id.people_layout);
		peopleMenuButton = (ImageButton) findViewById(R.id.people_menu_btn);
		addPeopleButton = (ImageButton) findViewById(R.id.add_people_btn);

		categoryAdapter = new CategoryAdapter(this);
		typeSpinner.setAdapter(categoryAdapter);
		density = getResources().getDisplayMetrics().density;
		venues = dataManager.listVenues();
		// The venue autocomplete is set up only when venues exist and the version check passes;
		// onItemClick depends on venueNames, which only this branch fills.
		if (venues != null && VersionUtils.isHoneycomb()) {
			venueNames = new ArrayList<String>();
			for (int i = 0; i < venues.size(); i++) {
				venueNames.add(venues.get(i).name);
			}
			String[] strings = new String[venueNames.size()];
			venueNames.toArray(strings);
			addressEdit.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, strings));
			addressEdit.setOnItemClickListener(this);
			addressEdit.setOnFocusChangeListener(new DropDownFocusListener(this));
		}
		dateTimePicker = new DateTimePickerDialog(activity);
		nextButton.setText("下一步");
		cancelButton.setText("取消");
		peopleListPopup = new PeopleListPopupWindow(this);
	}

	@Override
	protected void bindListeners() {
		mapButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clearLocationButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		addPeopleButton.setOnClickListener(this);
		beginTimeEdit.setOnFocusChangeListener(this);
		endTimeEdit.setOnFocusChangeListener(this);
		peopleMenuButton.setOnClickListener(this);
		minSpinner
				.setOnItemSelectedListener(new NumberSpinnerSelectListener(this));
		maxSpinner
				.setOnItemSelectedListener(new SecondNumberSpinnerSelectListener(
						this));
		typeSpinner
				.setOnItemSelectedListener(new SpinnerSelectListener(this));
		// Listeners are attached before loadActivityData sets text and spinner positions, so those
		// programmatic changes can reach these listeners.
		themeEdit.addTextChangedListener(new ThemeTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything other than RESULT_OK, such as a cancelled picker, leaves every field unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 0) {
				Bundle bundle = data.getExtras();
				// Request 0 is the map screen: a missing coordinate reads as 0, and the address is
				// replaced only when a name comes back.
				showLocation(bundle.getDouble("latitude", 0),
						bundle.getDouble("longitude", 0));
				if (bundle.getString("name") != null) {
					addressEdit.setText(bundle.getString("name"));
				}
			} else if (requestCode == 1) {
				if (peopleSnapshot == null) {
					peopleSnapshot = new ArrayList<People>();
				} else {
					peopleSnapshot.clear();
				}
				// Request 1 is the contact picker: its three lists replace the current selection
				// outright, and the snapshot is refilled from the new people list.
				selectedPeople = data
						.getParcelableArrayListExtra("peopleList");
				circleIds = data
						.getIntegerArrayListExtra("circleList");
				groupIds = data
						.getIntegerArrayListExtra("groupList");

				peopleSnapshot.addAll(selectedPeople);
				// A result carrying only groups, with both other lists null, does not refresh the
				// chip row.
				if (selectedPeople != null || circleIds != null) {
					if (preUids != null) {
						loadPeople();
					}
					refreshSelectedView();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			if (step > 1) {
				step--;
				flipper.setInAnimation(this, R.anim.push_right_in);
				flipper.setOutAnimation(this, R.anim.push_right_out);
				flipper.showPrevious();
				cancelButton.setText("取消");
				nextButton.setText("下一步");
			} else {
				finish();
			}
		} else if (v == nextButton) {
			String address = addressEdit.getText().toString();
			String detail = detailEdit.getText().toString();
			final String theme = themeEdit.getText().toString();
			int selected = publicGroup.getCheckedRadioButtonId();
			// Stays false when neither radio button is checked.
			boolean isPublic = false;
			if (selected == publicRadio.getId()) {
				isPublic = true;
			} else if (selected == privateRadio.getId()) {
				isPublic = false;
			}

			// Page 1 only validates and flips forward; nothing is sent until page 2 is confirmed.
			if (step == 1) {
				if (validate()) {
					step++;
					cancelButton.setVisibility(View.VISIBLE);
					nextButton.setText("确定");
					flipper.setInAnimation(this, R.anim.push_left_in);
					flipper.setOutAnimation(this, R.anim.push_left_out);
					flipper.showNext();
				}
			} else {
				if (validate2()) {
					ActivityInfo builder = new ActivityInfo();
					builder.address.set(address);
					builder.detail.set(detail);
					builder.latitude.set(latitude);
					builder.longitude.set(longitude);
					builder.begin_time.set(beginTime);
					builder.end_time.set(endTime);
					builder.is_public.set(isPublic);
					builder.min.set(minPeople);
					builder.max.set(maxPeople);
					ListItem selectedItem = (ListItem) typeSpinner
							.getSelectedItem();
					// The type sent is the typeId of the selected ListItem, not its spinner
					// position.
					int type = selectedItem.typeId;
					builder.type.set(type);
					builder.theme.set(theme);
					if (peopleSnapshot != null) {
						for (int i = 0; i < peopleSnapshot.size(); i++) {
							builder.pre_users
									.set(peopleSnapshot.get(i).getUid());
						}
					}

					// A loaded campaign means edit: its id is added and update_activity is sent;
					// otherwise create_activity is sent and a fresh local Campaign is made.
					if (campaign != null) {
						builder.id.set(campaign.id);
						try {
							requestHelper.sendRequest("update_activity",
									builder.toByteArray(),
									new ActivityResultCallback(this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						campaign = new Campaign();
						try {
							requestHelper.sendRequest("create_activity",
									builder.toByteArray(),
									new ActivityResultCallback(this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The local campaign takes the form values right after the request is handed
					// off, without waiting for a reply, so sendMsg can read them.
					campaign.address = address;
					campaign.beginTime = beginTime;
					campaign.endTime = endTime;
					campaign.detail = detail;
					campaign.latitude = latitude;
					campaign.longitude = longitude;
					campaign.min = minPeople;
					campaign.max = maxPeople;
					campaign.uid = userId;
					campaign.theme = theme;
					campaign.type = type;
					campaign.isPublic = isPublic;
					// Disabled for 5 seconds so repeated taps cannot send the request again at
					// once.
					nextButton.setEnabled(false);
					nextButton.postDelayed(new EnableButtonRunnable(this),
							5 * 1000);
				}
			}
		} else if (v == mapButton) {
			Intent intent = new Intent(this, MapVenueActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			startActivityForResult(intent, 0);
		} else if (v == clearLocationButton) {
			locationLayout.setVisibility(View.GONE);
			longitude = 0;
			latitude = 0;
		} else if (v == peopleLayout || v == contactLayout || v == addPeopleButton) {
			Intent intent = new Intent(this, SelectContactActivity.class);
			if (selectedPeople != null) {
				intent.putParcelableArrayListExtra(
						"peopleList",
						(ArrayList<People>) selectedPeople);
				if (preUids != null) {
					intent.putStringArrayListExtra("preList",
							(ArrayList<String>) preUids);
				}
			}
			intent.putIntegerArrayListExtra("circleList",
					circleIds);
			intent.putIntegerArrayListExtra("groupList",
					groupIds);
			startActivityForResult(intent, 1);
		} else if (v == peopleMenuButton) {
			peopleListPopup.show(headerLayout.getRootView());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compose_activity);
		initViews();
		bindListeners();
		loadActivityData();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens the picker; any view other than the begin field is treated as
		// the end field, since only these two fields get this listener.
		if (hasFocus) {
			if (v == beginTimeEdit) {
				dateTimePicker.showPicker((EditText) v,
						0, beginTimeListener,
						beginTime);
			} else {
				dateTimePicker.showPicker((EditText) v,
						2, endTimeListener, endTime);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String text = addressEdit.getText().toString();
		// Finds the venue by the text now in the field, using the first venue with that name; a
		// location is applied only when its latitude is above 0.
		int index = venueNames.indexOf(text);
		VenueInfo info = venues.get(index);
		if (info.latitude > 0) {
			showLocation(info.latitude, info.longitude);
		}
	}

	/**
	 * Builds a chat message of type 3 that carries a card for the current campaign and sends it
	 * without a callback. Requires campaign to be set, as onClick does before any request goes
	 * out. When the sender is not in the data manager, their account id is used as both uid and
	 * name.
	 */
	public void sendMsg(String note, int aid, int toType) {
		String from = application.getAccount();
		People people = application.getDataManager().findPeople(from);
		if (people == null) {
			people = new People();
			people.uid = from;
			people.name = from;
		}

		Msg builder = new Msg();
		builder.from.set(from);
		builder.totype.set(toType);
		builder.name.set(people.name);
		builder.msg.set(note);
		builder.time.set(System.currentTimeMillis());
		builder.type.set(3);
		builder.aid.set(aid);

		Card card = new Card();
		card.action.set(2);
		card.id.set(campaign.id);
		card.icon_id.set(campaign.type);
		card.title.set(campaign.theme);
		// The card summary is the address on one line and the formatted begin time on the next.
		card.summary.set("地点：" + campaign.address + "\n"
				+ "时间：" + DateUtils.formatDate(application, campaign.beginTime));

		builder.card.set(card);
		requestHelper.sendRequest("msg", builder.toByteArray(), null);
	}

	/**
	 * Checks run in this order, and only the first failure is reported. An address may be left
	 * blank if a map location is set. A begin time equal to or later than now passes, and an end
	 * time equal to the begin time is accepted. Only the empty-field failures move focus; the two
	 * time-order checks just show a message.
	 */
	public boolean validate() {
		if (isBlank(themeEdit)) {
			showMessage("请输入主题");
			themeEdit.requestFocus();
			return false;
		} else if (isBlank(addressEdit) && latitude == 0 && longitude == 0) {
			showMessage("请输入地址");
			addressEdit.requestFocus();
			return false;
		} else if (beginTime == 0) {
			showMessage("请选择开始时间");
			beginTimeEdit.requestFocus();
			return false;
		} else if (endTime == 0) {
			showMessage("请选择结束时间");
			endTimeEdit.requestFocus();
			return false;
		}

		if (beginTime < System.currentTimeMillis()) {
			showMessage("开始时间不能在过去");
			return false;
		}

		if (endTime < beginTime) {
			showMessage("结束时间不能早于开始时间");
			return false;
		}
		return true;
	}

	/**
	 * Example: a minimum of 8 with a maximum of 5 is rejected; a maximum of 0 or -1 skips the
	 * check whatever the minimum.
	 */
	public boolean validate2() {
		if (maxPeople > 0 && maxPeople < minPeople) {
			showMessage("最少人数不得大于最多人数");
			return false;
		}
		return true;
	}
}
