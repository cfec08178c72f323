/*
 * Form screen for creating a campaign or editing one stored in the data manager. onCreate inflates
 * the layout and runs initViews, bindListeners and loadCampaign in that order, since loading
 * writes into the views found first. The pickers return their values along several paths. The map
 * venue, ball type and contact screens reply through onActivityResult under request codes 0, 3 and
 * 8. The count and price dialogs reply through NewCampaignNumberListener, and the date pickers
 * through the begin and end time callbacks. Form state lives in package-visible fields, which the
 * header's confirm listener reads once validate accepts them.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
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

@SuppressWarnings("deprecation")
public class NewCampaignCreateActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener {
	/**
	 * Hands the stored latitude and longitude, with addressText and this activity, to
	 * SetAddressTextView.setAddress. onActivityResult calls it when the map result carries no
	 * place name.
	 */
	private void updateAddress(double lat, double lon) {
		new SetAddressTextView();
		SetAddressTextView.setAddress(latitude, longitude, addressText, this);
	}

	/**
	 * Text that is empty after trimming counts as blank, so input of only spaces fails validation.
	 */
	private boolean isBlank(EditText editText) {
		String str = editText.getText().toString().trim();
		return ((str == null) || (str.length() <= 0));
	}

	private void initAll() {
		initViews();
		bindListeners();
		// loadCampaign writes into views that initViews looks up, so this order must stay.
		loadCampaign();
	}

	private void loadCampaign() {
		// The "id" extra, or -1 when it is absent, is the key for findCampaign. With no match,
		// campaign stays null and the form stays in create mode.
		this.ballType = getIntent().getIntExtra("id", -1);
		this.campaign = this.dataManager.findCampaign(this.ballType);
		// Times reset to 0, which validate treats as not chosen until a picker sets them.
		this.beginTime = 0L;
		this.endTime = 0L;
		// Edit mode retitles the header and locks the ball type and theme, since the ball image
		// loses its click listener and themeEdit is disabled.
		if (this.campaign != null) {
			this.headerLayout.setDefaultTitle("编辑活动", null);
			this.campaignType = this.campaign.type;
			this.ballImage.setImageResource(this.resourceManager.getBallType(this.campaignType).iconRes);
			this.ballImage.setOnClickListener(null);
			this.themeEdit.setText(this.campaign.theme);
			this.themeEdit.setEnabled(false);
			this.detailEdit.setText(this.campaign.detail);
			this.publicCheck.setChecked(this.campaign.isPublic);
			this.beginTime = this.campaign.beginTime;
			this.endTime = this.campaign.endTime;
			this.beginEdit.setText(DateUtils.formatDate(this.activity, this.beginTime));
			this.endEdit.setText(DateUtils.formatDate(this.activity, this.endTime));
			this.longitude = this.campaign.longitude;
			this.latitude = this.campaign.latitude;
			// The map preview is drawn only when neither coordinate is 0.
			if ((this.longitude != 0.0D) && (this.latitude != 0.0D)) {
				// static map image centered on the campaign location
				StringBuilder  mapUrl = new StringBuilder("http://st.map.qq.com/api");
				mapUrl.append("?size=500*200");
				mapUrl.append("&center=").append(this.longitude).append(",").append(this.latitude);
				mapUrl.append("&zoom=16");
				mapUrl.append("&markers=").append(this.longitude).append(",").append(this.latitude);
				this.drawableManager.showAvatarWithResource(mapUrl.toString(), this.mapImage, 0);
				this.mapImage.setVisibility(View.VISIBLE);
			}
			this.addressText.setText(this.campaign.address);
			this.minCount = this.campaign.min;
			this.maxCount = this.campaign.max;
			// Counts of -1 mean no limit. Only when both bounds are set, e.g. min 4 and max 10, is
			// the unlimited box unchecked.
			if ((this.minCount != -1) && (this.maxCount != -1)) {
				this.unlimitedCheck.setChecked(false);
			}
			this.weeks = this.campaign.weeks;
			// A price above 0 checks the price box and shows the amount. A price of 0 or less
			// unchecks it and hides the price text.
			if(this.campaign.price > 0)
			{
				price = this.campaign.price;
				this.priceCheck.setChecked(true);
				this.priceText.setVisibility(View.VISIBLE);
				this.priceText.setText(price + " 约球币/人");
			}else
			{
				this.priceCheck.setChecked(false);
				this.priceText.setVisibility(View.GONE);
			}
		}
	}

	private void pickContacts() {
		Intent intent = new Intent(this, SelectContactActivity.class);
		if (this.peopleList != null)
			intent.putParcelableArrayListExtra("peopleList", (ArrayList<? extends Parcelable>) this.peopleList);
		// The current selection is passed to the contact picker, whose reply comes back in
		// onActivityResult under request code 8.
		intent.putIntegerArrayListExtra("circleList", this.circleIds);
		intent.putIntegerArrayListExtra("groupList", this.groupIds);
		startActivityForResult(intent, 8);
	}

	private void refreshSelected() {
		// The container is shown when any of people, circles or groups is non-empty, and it is
		// rebuilt from scratch each time. Circles come first, then groups, then people. Each row
		// is disabled, while the container itself is bound to pickContacts.
		if (((this.peopleList != null) && (this.peopleList.size() != 0)) || ((this.circleIds != null) && (this.circleIds.size() != 0)) || ((this.groupIds != null) && (this.groupIds.size() != 0)))
		  {
		    this.selectedContainer.setVisibility(View.VISIBLE);
		    this.selectedContainer.removeAllViews();
		    for (int i = 0; (this.circleIds != null) && (i < this.circleIds.size()); i++)
		    {
		      int circleId = this.circleIds.get(i).intValue();
		      ClubInfo club = this.dataManager.getClub(circleId);
		      View row = this.activity.getLayoutInflater().inflate(R.layout.broadcast_list_item, null);
		      TextView nameText = (TextView)row.findViewById(R.id.peopleName);
		      ImageView avatarImage = (ImageView)row.findViewById(R.id.peopleAvatar);
		      nameText.setText(club.theme);
		      avatarImage.setImageResource(R.drawable.ic_people_circle);
		      this.selectedContainer.addView(row);
		      row.setEnabled(false);
		    }
		    for (int i = 0; (this.groupIds != null) && (i < this.groupIds.size()); i++)
		    {
		      int groupId = this.groupIds.get(i).intValue();
		      GroupInfo group = this.dataManager.findGroup(groupId);
		      View row = this.activity.getLayoutInflater().inflate(R.layout.broadcast_list_item, null);
		      TextView nameText = (TextView)row.findViewById(R.id.peopleName);
		      ImageView avatarImage = (ImageView)row.findViewById(R.id.peopleAvatar);
		      nameText.setText(group.name);
		      this.drawableManager.showGroupAvatar(group, avatarImage);
		      this.selectedContainer.addView(row);
		      row.setEnabled(false);
		    }
		    for (int i = 0; (this.peopleList != null) && (i < this.peopleList.size()); i++)
		    {
		      People person = this.peopleList.get(i);
		      View row = this.activity.getLayoutInflater().inflate(R.layout.broadcast_list_item, null);
		      TextView nameText = (TextView)row.findViewById(R.id.peopleName);
		      ImageView avatarImage = (ImageView)row.findViewById(R.id.peopleAvatar);
		      nameText.setText(person.name);
		      this.drawableManager.showAvatar(person, avatarImage);
		      this.selectedContainer.addView(row);
		      row.setEnabled(false);
		    }
		    // The people popup receives the same people list that was just drawn.
		    this.peopleDialog.setPeopleList(this.peopleList);
		  }else
		  {
		    this.selectedContainer.setVisibility(View.GONE);
		  }
	}

	// one bit per checked weekday, in checkbox order
	private void computeWeekMask() {
		// E.g. checking the first and third boxes gives 1 | 4 = 5. With no box checked, weeks
		// becomes 0.
		int mask = 0;
		for (int i = 0; i < this.weekCheckBoxes.size(); i++) {
			CheckBox checkBox = (CheckBox)this.weekCheckBoxes.get(i);
			if (!checkBox.isChecked())
				continue;
			mask |= 1 << i;
		}
		this.weeks = mask;
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure. Each failure shows one
	 * toast and, for text and time fields, moves focus to that field. Returns true only when every
	 * check passes.
	 */
	public boolean validate() {
		boolean flag = false;
		if (this.campaignType < 0) {
			showToast("请选择球类");
		} else if (isBlank(this.themeEdit)) {
			showToast("请输入主题");
			this.themeEdit.requestFocus();
		} else if (isBlank(this.detailEdit)) {
			showToast("请输入详情");
			this.detailEdit.requestFocus();
		} else if (this.beginTime == 0L) {
			showToast("请选择开始时间");
			this.beginEdit.requestFocus();
		} else if (this.endTime == 0L) {
			showToast("请选择结束时间");
			this.endEdit.requestFocus();
		} else {
			// A weekly campaign needs a non-zero week mask but may start in the past. A one-off
			// campaign has weeks forced to 0 and must not start earlier than now.
			if (this.weeklyCheck.isChecked()){
				computeWeekMask();
				if (this.weeks <= 0) {
					showToast("例行活动必须选择一个星期。");
					return flag;
				}
			} else {
				this.weeks = 0;
				if (this.beginTime < System.currentTimeMillis()) {
					showToast("开始时间不能在过去");
					return flag;
				}
			}
			// End must be at least one hour after begin: 60*60*1000 = 3,600,000 ms, so a begin at
			// 10:00 needs an end at 11:00 or later.
			if (this.endTime < this.beginTime + 60 * 60 * 1000) {
				showToast("活动时间不能低于1小时");
			} else if ((this.latitude == 0.0D) && (this.longitude == 0.0D)) {
				showToast("请选择地址");
			} else if (this.minCount > this.maxCount) {
				showToast("最小少数不能大于最多人数");
			} else if ("选择活动地点".equals(this.addressText.getText().toString())) {
				showToast("未获取到地点");
			} else {
				flag = true;
			}
		}
		return flag;
	}

  public NewCampaignCreateActivity()
  {
    // Defaults: campaignType -1 is rejected by validate until a ball is picked, and counts of -1
    // mean unlimited. The two time callbacks are built once and reused on every picker opening.
    this.price = 0;
    this.campaign = null;
    this.isPublic = true;
    this.minCount = -1;
    this.maxCount = -1;
    this.campaignType = -1;
    this.weeks = 0;
    this.peopleList = null;
    this.selectedPeople = null;
    this.beginTimeListener = new BeginTimeCallback(this);
    this.endTimeListener = new NewCampaignEndTimeCallback(this);
  }

  protected void initViews()
  {
    this.headerLayout = ((HeaderLayout)findViewById(R.id.createHeaderLayout));
    this.headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
    this.headerLayout.setTitleRightImageButton("新建活动", null, R.drawable.btn_successful, new NewCampaignCreateActivity$OnRightImageButtonClickListener(this));
    this.ballLayout = findViewById(R.id.ballLayout);
    this.ballImage = ((ImageView)findViewById(R.id.ballImage));
    this.ballHint = ((TextView)findViewById(R.id.ballHint));
    this.scrollView = ((ScrollView)findViewById(R.id.scrollView));
    Drawable leftIcon = getResources().getDrawable(R.drawable.custom_cha1);
    this.headerLayout.setLeftBtn(leftIcon);
    this.limitLayout = findViewById(R.id.limitLayout);
    this.unlimitedCheck = ((CheckBox)findViewById(R.id.unlimitedCheck));
    this.unlimitedCheck.setChecked(true);
    // Each NewCampaignCheckListener gets its own index: 0 for unlimitedCheck, 1 for publicCheck, 2
    // for weeklyCheck and 3 for priceCheck.
    this.unlimitedCheck.setOnCheckedChangeListener(new NewCampaignCheckListener(this, 0));
    this.themeEdit = ((EditText)findViewById(R.id.themeEdit));
    this.detailEdit = ((EditText)findViewById(R.id.detailEdit));
    this.publicCheck = ((CheckBox)findViewById(R.id.publicCheck));
    this.publicCheck.setChecked(this.isPublic);
    this.publicCheck.setOnCheckedChangeListener(new NewCampaignCheckListener(this, 1));
    this.mapLayout = findViewById(R.id.mapLayout);
    this.minText = ((TextView)findViewById(R.id.minText));
    this.maxText = ((TextView)findViewById(R.id.maxText));
    this.numberDialog = new CreateNumberDialog(this.activity);
    this.beginEdit = ((EditText)findViewById(R.id.beginEdit));
    this.endEdit = ((EditText)findViewById(R.id.endEdit));
    this.dateTimePicker = new DateTimePickerDialog(this.activity);
    this.peopleDialog = new PeopleListPopupWindow(this);
    this.addressText = ((TextView)findViewById(R.id.addressText));
    this.mapImage = ((ImageView)findViewById(R.id.mapImage));
    this.emptyHint = ((TextView)findViewById(R.id.emptyHint));
    this.peopleLayout = ((RelativeLayout)findViewById(R.id.peopleLayout));
    this.selectedHint = ((TextView)findViewById(R.id.selectedHint));
    this.selectedContainer = ((LinearLayout)findViewById(R.id.selectedContainer));
    this.weekCheckBoxes = new ArrayList<Object>();
    // The seven weekday boxes are stored in this order, which fixes their bit positions in
    // computeWeekMask (index 0 is bit value 1).
    this.weekViewIds = new int[] { R.id.weekCheck1, R.id.weekCheck2, R.id.weekCheck3, R.id.weekCheck4, R.id.weekCheck5, R.id.weekCheck6, R.id.weekCheck7 };
    
    for (int i = 0; i < this.weekViewIds.length; i++)
    {
      CheckBox checkBox = (CheckBox)findViewById(this.weekViewIds[i]);
      this.weekCheckBoxes.add(checkBox);
    }
    this.weeklyCheck = ((CheckBox)findViewById(R.id.weeklyCheck));
    this.weekLayout = ((LinearLayout)findViewById(R.id.weekLayout));
    this.priceCheck = ((CheckBox)findViewById(R.id.priceCheck));
    this.priceText= ((TextView)findViewById(R.id.priceText));
  }

  protected void bindListeners()
  {
    // Clicks go to onClick, which tells views apart by id. The begin and end fields open their
    // pickers on focus instead, through onFocusChange.
    this.ballLayout.setOnClickListener(this);
    this.minText.setOnClickListener(this);
    this.maxText.setOnClickListener(this);
    this.beginEdit.setOnFocusChangeListener(this);
    this.endEdit.setOnFocusChangeListener(this);
    this.mapLayout.setOnClickListener(this);
    this.selectedContainer.setOnClickListener(this);
    this.peopleLayout.setOnClickListener(this);
    this.weeklyCheck.setOnCheckedChangeListener(new NewCampaignCheckListener(this, 2));
    this.priceText.setOnClickListener(this);
    this.priceCheck.setOnCheckedChangeListener(new NewCampaignCheckListener(this, 3));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is Activity.RESULT_OK, so a cancelled result leaves the form unchanged.
    if (resultCode == -1)
      switch (requestCode)
      {
      // Map venue result: stores the coordinates and redraws the static map preview. It uses the
      // returned name when present and otherwise calls updateAddress.
      case 0:
        {
        Bundle extras = data.getExtras();
        double lat = extras.getDouble("latitude", 0.0D);
        double lon = extras.getDouble("longitude", 0.0D);
        this.latitude = lat;
        this.longitude = lon;
        // Same static map request as in loadCampaign, with longitude before latitude in both
        // center and markers.
        String str = "http://st.map.qq.com/api" + "?size=500*200" + "&center=" + lon + "," + lat + "&zoom=16" + "&markers=" + lon + "," + lat;
        this.drawableManager.showAvatarWithResource(str, this.mapImage, 0);
        this.mapImage.setVisibility(View.VISIBLE);
        if (extras.getString("name") != null)
        {
          this.addressText.setText(extras.getString("name"));
          break;
        }
        updateAddress(lat, lon);
        break;
        }
      case 3:
        {
        // A missing "ball" extra defaults to 1. A negative value is still stored as the type but
        // leaves the icon and hint unchanged, and validate then rejects it.
        int ball = data.getIntExtra("ball", 1);
        this.campaignType = ball;
        if (ball >= 0)
        {
          this.ballImage.setImageResource(this.resourceManager.getBallType(ball).iconRes);
          this.ballHint.setVisibility(View.VISIBLE);
        }
        break;
        }
      case 8:
        // selectedPeople is reused across results: created on the first result, cleared on later
        // ones, then refilled from the new people list.
        if (this.selectedPeople == null)
          this.selectedPeople = new ArrayList<People>();
        else
          this.selectedPeople.clear();
        this.peopleList = data.getParcelableArrayListExtra("peopleList");
        this.circleIds = data.getIntegerArrayListExtra("circleList");
        this.groupIds = data.getIntegerArrayListExtra("groupList");
        this.selectedPeople.addAll(this.peopleList);
        // The selection views are refreshed unless both the people and circle lists are null.
        if ((this.peopleList == null) && (this.circleIds == null))
          break;
        refreshSelected();
        this.emptyHint.setVisibility(View.GONE);
        this.selectedHint.setVisibility(View.VISIBLE);
        break;
      default:
        break;
      }
  }

  @Override
  public void onClick(View view)
  {
    // The count and price fields share one CreateNumberDialog. Each opening sets the title and
    // current value, puts the cursor at the end, and installs a fresh NewCampaignNumberListener.
    // Its index is 0 for price, 1 for min and 2 for max.
    switch (view.getId())
    {
    case R.id.ballLayout:
      startActivityForResult(new Intent(this, BallActivity.class), 3);
      return;
    case R.id.peopleLayout:
    case R.id.selectedContainer:
      pickContacts();
      return;
    case R.id.priceText:
      this.numberDialog.numberEdit.setText(String.valueOf(this.price));
      this.numberDialog.titleText.setText("每队收取约球币数量");
      this.numberDialog.numberEdit.setSelection(this.numberDialog.numberEdit.getText().toString().length());
      this.numberDialog.show();
      this.numberDialog.confirmButton.setOnClickListener(new NewCampaignNumberListener(this, 0));
      return;
    case R.id.mapLayout:
      {
      // Passes the current coordinates; the chosen venue comes back under request code 0.
      Intent intent = new Intent(this, MapVenueActivity.class);
      intent.putExtra("longitude", this.longitude);
      intent.putExtra("latitude", this.latitude);
      startActivityForResult(intent, 0);
      return;
      }
    case R.id.minText:
      this.numberDialog.titleText.setText("最少人数");
      this.numberDialog.numberEdit.setText(String.valueOf(this.minCount));
      this.numberDialog.numberEdit.setSelection(this.numberDialog.numberEdit.getText().toString().length());
      this.numberDialog.show();
      this.numberDialog.confirmButton.setOnClickListener(new NewCampaignNumberListener(this, 1));
      return;
    case R.id.maxText:
      this.numberDialog.numberEdit.setText(String.valueOf(this.maxCount));
      this.numberDialog.titleText.setText("最多人数");
      this.numberDialog.numberEdit.setSelection(this.numberDialog.numberEdit.getText().toString().length());
      this.numberDialog.show();
      this.numberDialog.confirmButton.setOnClickListener(new NewCampaignNumberListener(this, 2));
      return;
    default:
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_campaign_create);
    initAll();
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Only beginEdit and endEdit are bound here, so any other focused view is the end field. The
    // begin field uses the same picker mode as the end field when weekly is checked, and a
    // different mode otherwise.
    if (hasFocus)
    {
      if (view == this.beginEdit)
      {
        if (this.weeklyCheck.isChecked())
        {
          this.dateTimePicker.showPicker((EditText)view, 2, this.beginTimeListener, this.beginTime);
          return;
        }
        this.dateTimePicker.showPicker((EditText)view, 0, this.beginTimeListener, this.beginTime);
        return;
      }
      this.dateTimePicker.showPicker((EditText)view, 2, this.endTimeListener, this.endTime);
    }
  }
  
	ScrollView scrollView;
  ArrayList<Integer> groupIds;
  LinearLayout weekLayout;
  EditText themeEdit;
  EditText detailEdit;
  EditText beginEdit;
  EditText endEdit;
  /**
   * Milliseconds compared against System.currentTimeMillis; 0 means not chosen yet.
   */
  long beginTime;
  long endTime;
  ArrayList<Integer> circleIds;
  View mapLayout;
  private View ballLayout;
  private ImageView ballImage;
  private TextView ballHint;
  HeaderLayout headerLayout;
  CheckBox unlimitedCheck;
  private CheckBox publicCheck;
  private CheckBox priceCheck;
  CheckBox weeklyCheck;
  RelativeLayout peopleLayout;
  TextView minText;
  TextView maxText;
  TextView addressText;
  TextView priceText;
  TextView emptyHint;
  TextView selectedHint;
  /**
   * Both coordinates at 0 means no location chosen.
   */
  double latitude;
  double longitude;
  LinearLayout selectedContainer;
  /**
   * Null in create mode until the confirm listener assigns a new Campaign; in edit mode it holds
   * the stored campaign.
   */
  Campaign campaign;
  boolean isPublic;
  /**
   * Holds the "id" intent extra that loadCampaign uses to find the campaign to edit.
   */
  private int ballType;
  private DateTimePickerDialog dateTimePicker;
  CreateNumberDialog numberDialog;
  private ImageView mapImage;
  View limitLayout;
  /**
   * -1 means no limit; these values are set from the stored campaign or by the count dialog.
   */
  int minCount;
  int maxCount;
  int campaignType;
  /**
   * Bit mask of checked weekdays from computeWeekMask; validate sets it to 0 for one-off
   * campaigns.
   */
  int weeks;
  /**
   * Starts at 0; loadCampaign shows it only when it is above 0, and the confirm listener sends it
   * as is.
   */
  int price;
  List<People> peopleList;
  PeopleListPopupWindow peopleDialog;
  private int[] weekViewIds;
  /**
   * Holds the seven weekday CheckBoxes in weekViewIds order; computeWeekMask casts each entry back
   * to CheckBox.
   */
  private List<Object> weekCheckBoxes;
  List<People> selectedPeople;
  final BeginTimeCallback beginTimeListener;
  final NewCampaignEndTimeCallback endTimeListener;
}
