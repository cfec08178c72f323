/*
 * Screen for creating or editing a cup. onCreate binds views and wires listeners; when the
 * intent's "id" matches a stored campaign, it fills the form for editing, with the ball picker
 * disabled and the theme locked. Sub-screens for ball type (request 3), venue (request 0) and
 * circle selection (request 8) report back through onActivityResult. The time fields open a
 * date-time picker on focus, and the team count and price share one number dialog. The chosen
 * values sit in plain fields that the header's confirm listener checks through validate and then
 * sends.
 */
package com.valvalix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.dialog.CreateNumberDialog;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.lbs.SetAddressTextView;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.ScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewCupCreateActivity extends BaseActivity implements
		android.view.View.OnClickListener, OnFocusChangeListener {

	private View ballLayout;

	private ImageView ballImage;

	private TextView ballLabel;

	EditText themeEdit;

	EditText detailEdit;

	ScrollView scrollView;

	RelativeLayout circlesLayout;
	private TextView selectHint;
	TextView circleHint;
	PeopleListPopupWindow peopleListPopup;
	LinearLayout selectedContainer;
	List<People> selectedPeople = null;
	List<String> preUids;
	ArrayList<Integer> clubIds;
	private ArrayList<Integer> groupIds;

	LinearLayout contentLayout;

	EditText beginTimeEdit;

	EditText endTimeEdit;

	TextView addressText;

	private ImageView mapImage;

	private View venueLayout;

	CheckBox publicCheck;

	private CheckBox priceCheck;

	TextView priceText;

	HeaderLayout header;

	private DateTimePickerDialog dateTimePicker;

	CreateNumberDialog numberDialog;

	/**
	 * Milliseconds compared against System.currentTimeMillis in validate, so the default 0 fails
	 * until a time is picked.
	 */
	long beginTime;

	long endTime;

	/**
	 * A zero longitude together with a zero latitude is what validate treats as no place chosen.
	 */
	double longitude;

	double latitude;

	int maxTeams;

	TextView maxTeamsText;

	int price;

	/**
	 * Null until an existing cup is loaded or the confirm listener creates one; the save callback
	 * persists this object.
	 */
	Campaign campaign = null;

	/**
	 * -1 means no ball chosen; validate rejects any negative value.
	 */
	int ballType = -1;

	private int campaignId;

	final StartTimeListener startTimeListener = new StartTimeListener();

	final EndTimeListener endTimeListener = new EndTimeListener();
	List<People> people = null;

	private void updateAddress(double latitude, double longitude) {
		SetAddressTextView.setAddress(latitude, longitude, addressText, this);
	}

	/**
	 * The value is trimmed first, so a field holding only spaces counts as blank.
	 */
	private boolean isBlank(EditText edit) {
		String value = edit.getText().toString().trim();
		if (value == null || value.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Order matters: views must be bound before listeners attach to them and before the form is
	 * filled from a stored campaign.
	 */
	private void initAll() {
		bindViews();
		bindListeners();
		fillFromCampaign();
	}

	private void fillFromCampaign() {
		// 从Intent中取得当前活动的id
		campaignId = getIntent().getIntExtra("id", -1);
		// 调用findCampaign获得campaign的实例
		campaign = dataManager.findCampaign(campaignId);

		if (campaign != null) {

			header.setDefaultTitle("编辑联赛", null);

			ballType = campaign.type;

			ballImage.setImageResource(resourceManager
					.getType(campaign.type).iconResId);

			// Removes the ball picker's click so the type cannot change while editing.
			ballLayout.setOnClickListener(null);

			themeEdit.setText(campaign.theme);
			// Locks the theme while editing.
			themeEdit.setEnabled(false);

			detailEdit.setText(campaign.detail);

			beginTime = campaign.beginTime;
			endTime = campaign.endTime;
			beginTimeEdit.setText(DateUtils.getDate(beginTime));
			endTimeEdit.setText(DateUtils.getDate(endTime));

			longitude = campaign.longitude;
			latitude = campaign.latitude;

			// The map preview is shown only when both coordinates are non-zero; the request lists
			// longitude before latitude for both center and marker.
			if (longitude != 0 && latitude != 0) {
				String url = "http://st.map.qq.com/api?size=500*200&"
						+ "center=" + longitude + "," + latitude
						+ "&zoom=16&markers=" + longitude + "," + latitude;
				drawableManager.showAvatarWithResource(url, mapImage, 0);
				mapImage.setVisibility(View.VISIBLE);
			}

			addressText.setText(campaign.address);

			// A stored max of 0 leaves maxTeams and its label untouched.
			if (campaign.max > 0) {
				maxTeams = campaign.max;
				maxTeamsText.setText(campaign.max + "队");
			}

			publicCheck.setChecked(campaign.isPublic);

			// The price is assigned before setChecked because PriceCheckListener, already bound in
			// initAll, rebuilds the label from price if it fires.
			if (campaign.price > 0) {
				price = campaign.price;
				priceCheck.setChecked(true);
				priceText.setVisibility(View.VISIBLE);
				priceText.setText(campaign.price + " 约球币/队");
			} else {
				priceCheck.setChecked(false);
				priceText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 跳转到选择圈子界面
	 */
	private void openCircleSelector() {
		Intent intent = new Intent(this, SelectCirclesActivity.class);
		if (preUids != null) {
			// The request code 8 sent here is the one onActivityResult handles for circle
			// selection.
			intent.putStringArrayListExtra("preList", (ArrayList<String>) preUids);
		}
		intent.putIntegerArrayListExtra("preList", clubIds);
		startActivityForResult(intent, 8);
	}

	/**
	 * 解析处理People
	 */
	private void resolvePeople() {
		// Each uid becomes a People entry: the stored one if found, otherwise a new one carrying
		// only the uid. Entries are appended, so the list grows on every call.
		for (int i = 0; i < preUids.size(); i++) {
			People person = dataManager.findPeople(preUids.get(i));
			if (person != null) {
				selectedPeople.add(person);
			} else {
				person = new People();
				person.uid = preUids.get(i);
				selectedPeople.add(person);
			}
		}
	}

	/**
	 * 刷新选择的圈子以及人列表
	 */
    private void refreshSelected() {
        // With no people, clubs or groups selected, the chip row is hidden.
        if ((selectedPeople == null || selectedPeople.size() == 0)
                && (clubIds == null || clubIds.size() == 0)
                && (groupIds == null || groupIds.size() == 0)) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            selectedContainer.setVisibility(View.VISIBLE);
            // Cleared first so each refresh rebuilds the chips from scratch: clubs, then groups,
            // then people.
            selectedContainer.removeAllViews();

            for (int i = 0; clubIds != null && i < clubIds.size(); i++) {
                int clubId = (clubIds.get(i)).intValue();
                ClubInfo club = dataManager.getClub(clubId);
                View root = activity.getLayoutInflater().inflate(
                        R.layout.part_invite_chip, null);
                TextView nameText = (TextView) root.findViewById(R.id.name);
                ImageView icon = (ImageView) root.findViewById(R.id.icon);

                nameText.setText(club.theme);
                icon.setImageResource(R.drawable.group);
                selectedContainer.addView(root);

                // Chips are display-only.
                root.setEnabled(false);
            }

            for (int i = 0; groupIds != null && i < groupIds.size(); i++) {
                int groupId = (groupIds.get(i)).intValue();
                GroupInfo group = dataManager.findGroup(groupId);
                View root = activity.getLayoutInflater().inflate(
                        R.layout.part_invite_chip, null);
                TextView nameText = (TextView) root.findViewById(R.id.name);
                ImageView icon = (ImageView) root.findViewById(R.id.icon);

                nameText.setText(group.name);
                drawableManager.showGroupAvatar(group, icon);
                selectedContainer.addView(root);

                root.setEnabled(false);
            }

            for (int i = 0; selectedPeople != null && i < selectedPeople.size(); i++) {
                People person = selectedPeople.get(i);
                View root = activity.getLayoutInflater().inflate(
                        R.layout.part_invite_chip, null);
                TextView nameText = (TextView) root.findViewById(R.id.name);
                ImageView icon = (ImageView) root.findViewById(R.id.icon);

                nameText.setText(person.name);
                drawableManager.showAvatar(person, icon);
                selectedContainer.addView(root);
                root.setEnabled(false);
            }

            // The popup gets the same people list the chips were built from.
            peopleListPopup.setPeopleList(this.selectedPeople);
        }
    }

	protected void bindViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);

		// The confirm button's listener reads this screen's fields and performs the save.
		header.setTitleRightImageButton("创建联赛", null, R.drawable.ic_ok,
				new NewCupCreateActivity$OnRightImageButtonClickListener(this));

		ballLayout = findViewById(R.id.where);
		ballImage = (ImageView) findViewById(R.id.ball);
		ballLabel = (TextView) findViewById(R.id.select_label);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		// 给header标题的返回加入图片
		Drawable leftBtn = getResources().getDrawable(R.drawable.ic_back);
		header.setLeftBtn(leftBtn);

		themeEdit = (EditText) findViewById(R.id.theme);
		detailEdit = (EditText) findViewById(R.id.content);
		
		//选择圈子 
		circlesLayout = (RelativeLayout) findViewById(R.id.select_circles);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		selectHint = (TextView) findViewById(R.id.select_hint);
		circleHint = (TextView) findViewById(R.id.select_circle_hint);
		peopleListPopup = new PeopleListPopupWindow(this);
		selectedContainer = (LinearLayout) findViewById(R.id.shown_list);

		// 选择时间
		beginTimeEdit = (EditText) findViewById(R.id.timebegin_edit);
		endTimeEdit = (EditText) findViewById(R.id.timeend_edit);
		dateTimePicker = new DateTimePickerDialog(activity);

		addressText = (TextView) findViewById(R.id.addr_text);
		mapImage = (ImageView) findViewById(R.id.map_image);
		venueLayout = findViewById(R.id.venue_layout);

		maxTeamsText = (TextView) findViewById(R.id.max_teams);

		publicCheck = (CheckBox) findViewById(R.id.public_box);

		numberDialog = new CreateNumberDialog(activity);
		priceCheck = (CheckBox) findViewById(R.id.price_box);
		priceText = (TextView) findViewById(R.id.price_text);
	}

	protected void bindListeners() {
		ballLayout.setOnClickListener(this);
		circlesLayout.setOnClickListener(this);
		beginTimeEdit.setOnFocusChangeListener(this);
		endTimeEdit.setOnFocusChangeListener(this);
		venueLayout.setOnClickListener(this);
		maxTeamsText.setOnClickListener(this);
		priceText.setOnClickListener(this);

		priceCheck.setOnCheckedChangeListener(new PriceCheckListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_cup);
		initAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed sub-screens are ignored, so earlier choices remain.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// Defaults to 1 when the extra is missing. The value is stored even when negative,
				// but only a non-negative type updates the icon and shows the label.
				int type = data.getIntExtra("ball", 1);
				ballType = type;
				if (type >= 0) {
					ballImage.setImageResource(resourceManager
							.getType(type).iconResId);
					ballLabel.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				Bundle bundle = data.getExtras();
				// Missing extras default to 0; both at 0 makes validate ask for an address.
				double latitude = bundle.getDouble("latitude", 0);
				double longitude = bundle.getDouble("longitude", 0);

				this.latitude = latitude;
				this.longitude = longitude;

				String url = "http://st.map.qq.com/api?size=500*200&center="
						+ longitude + "," + latitude + "&zoom=16&markers="
						+ longitude + "," + latitude;
				drawableManager.showAvatarWithResource(url, mapImage, 0);
				mapImage.setVisibility(View.VISIBLE);

				// A name from the venue screen is used as is; otherwise SetAddressTextView fills
				// the label from the coordinates.
				String name = bundle.getString("name");
				if (name != null) {
					addressText.setText(name);
				} else {
					updateAddress(latitude, longitude);
				}
				break;
			case 8:
				// A null list leaves the people, chips and hints unchanged.
				clubIds = data.getIntegerArrayListExtra("list");
				if (clubIds != null) {

					if (preUids != null) {
						resolvePeople();
					}

					refreshSelected();
					selectHint.setVisibility(View.GONE);
					circleHint.setVisibility(View.VISIBLE);

				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.where:
			Intent intent = new Intent(this, BallActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.select_circles:
			openCircleSelector();
			break;
		case R.id.max_teams:
			// Pre-fills the shared dialog with the current count and puts the cursor at the end.
			numberDialog.numberEdit.setText(maxTeams + "");
			numberDialog.titleText.setText("球队数量");
			numberDialog.numberEdit.setSelection(numberDialog.numberEdit
					.getText().toString().length());
			numberDialog.show();
			// The confirm listener is replaced on every open so that one dialog writes back to the
			// field that opened it.
			numberDialog.confirmButton.setOnClickListener(new MaxTeamsConfirmListener());
			break;
		case R.id.price_text:
			numberDialog.numberEdit.setText(price + "");
			numberDialog.titleText.setText("每队收取约球币数量");
			numberDialog.numberEdit.setSelection(numberDialog.numberEdit
					.getText().toString().length());
			numberDialog.show();
			numberDialog.confirmButton.setOnClickListener(new PriceConfirmListener());
			break;
		case R.id.venue_layout:
			Intent venueIntent = new Intent(this, MapVenueActivity.class);
			// The current coordinates are passed along, 0 and 0 when nothing was chosen yet.
			venueIntent.putExtra("longitude", longitude);
			venueIntent.putExtra("latitude", latitude);
			startActivityForResult(venueIntent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The picker opens only when a field gains focus; both time listeners clear focus on set
		// or cancel, so the next tap gains focus again and reopens it.
		if (hasFocus) {
			if (v == beginTimeEdit) {
				dateTimePicker.showPicker((EditText) v,
						1, startTimeListener,
						beginTime);
			} else {
				// Any other view reaching here is treated as the end-time field.
				dateTimePicker.showPicker((EditText) v,
						1, endTimeListener,
						endTime);
			}
		}
	}

	/**
	 * Checks run in order and only the first failure is reported. For example, with a ball chosen
	 * but a blank theme, the theme toast shows, the theme field takes focus, and false is returned
	 * without checking later fields.
	 */
	public boolean validate() {
		boolean result = false;
		if (ballType < 0) {
			showToast("请选择球类");
		} else if (isBlank(themeEdit)) {
			showToast("请输入主题");
			themeEdit.requestFocus();
		} else if (isBlank(detailEdit)) {
			showToast("请输入详情");
			detailEdit.requestFocus();
		} else if (beginTime < System.currentTimeMillis()) {
			showToast("开始时间不能在过去");
		} else if (latitude == 0 && longitude == 0) {
			showToast("请选择地址");
		} else if ("选择比赛地点".equals(addressText.getText().toString())) {
			showToast("未获取到地点");
		} else {
			result = true;
		}
		return result;
	}

	class StartTimeListener implements DateTimePickerDialog.TimeCallback {
		@Override
		public void onCancel() {
			beginTimeEdit.clearFocus();
		}

		@Override
		public void onTimeSet(long time) {
			beginTime = time;
			beginTimeEdit.setText(DateUtils.getDate(time));
			beginTimeEdit.clearFocus();
		}
	}

	class EndTimeListener implements DateTimePickerDialog.TimeCallback {
		@Override
		public void onCancel() {
			endTimeEdit.clearFocus();
		}

		@Override
		public void onTimeSet(long time) {
			endTime = time;
			endTimeEdit.setText(DateUtils.getDate(time));
			endTimeEdit.clearFocus();
		}
	}

	/** Unticked means free: the price goes back to 0 and its label is hidden. */
	class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unticking resets the price to 0. Ticking keeps the current price, so a fresh form
			// shows 0 until the label is tapped and a number entered.
			if (!isChecked)
				price = 0;
			priceText.setText(price + " 约球币/队");
			priceText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}

	/** Reads the number dialog; input that is not a number is ignored. */
	int readNumber(int old) {
		try {
			old = Integer.parseInt(numberDialog.numberEdit.getText().toString());
		} catch (NumberFormatException e) {
		}
		numberDialog.dismiss();
		return old;
	}

	class MaxTeamsConfirmListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			maxTeams = readNumber(maxTeams);
			maxTeamsText.setText(maxTeams + "队");
		}
	}

	class PriceConfirmListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			price = readNumber(price);
			priceText.setText(price + " 约球币/队");
		}
	}
}
