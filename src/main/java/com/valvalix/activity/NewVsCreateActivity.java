/*
 * Form for creating or editing a match: ball type, theme, detail, start and end time, location,
 * the two sides and the public flags. onCreate runs init, which builds views, binds listeners and
 * then loadCampaign fills the form from the intent and any stored campaign. Choices come back from
 * child screens through onActivityResult, keyed by request code: 0 location, 3 ball type, 8 and 9
 * people for sides A and B, 10 and 11 clubs for A and B. Each result updates fields and redraws
 * that side's list. Sending is done by NewVsCreateActivity$OnRightImageButtonClickListener, which
 * reads the package-private fields and calls validate() and isTeamType.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.lbs.SetAddressTextView;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class NewVsCreateActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener{
	HeaderLayout header;
	private View ballButton;
	private ImageView typeImage;
	private TextView typeLabel;
	
	EditText themeEdit, detailEdit;
	EditText beginTimeEdit, endTimeEdit;
	private View addressButton;
	TextView  addressText;
	private ImageView mapImage;
	private DateTimePickerDialog dateTimePicker;
	private LinearLayout aTeamList,bTeamList;
	private LinearLayout aTeamSelector, bTeamSelector;
	private LinearLayout scopeLayoutA, scopeLayoutB;
	
	ScrollView scrollView;
	
	PeopleListPopupWindow peoplePopup;
	
	View publicRow, publicVsRow;
	CheckBox publicCheck, publicVsCheck;
	
	private TextView aTeamEmpty, bTeamEmpty;
	
	/**
	 * Stays null for a new match until the header listener creates one at send time. It is set
	 * from storage when editing.
	 */
	Campaign campaign = null;
	/**
	 * -1 means no ball type has been chosen yet. pickATeam, pickBTeam and validate refuse to go on
	 * in that state.
	 */
	int type = -1;
	/**
	 * Milliseconds, compared with System.currentTimeMillis in validate. 0 means no time has been
	 * picked.
	 */
	long beginTime, endTime;
	/**
	 * Both 0 means no location; validate rejects that.
	 */
	double latitude,longitude;
	final BeginDateClickListener beginPickerListener = new BeginDateClickListener();
	final EndDateClickListener endPickerListener = new EndDateClickListener();
	/**
	 * Club ids are used for team types. The header listener sends only the first club of each
	 * side.
	 */
	ArrayList<Integer> aClubIds, aGroupIds, bClubIds;
	private ArrayList<Integer> bGroupIds;
	/**
	 * The picked people for each side when the type is not a team type.
	 */
	List<People> aTeamPeople = null, bTeamPeople = null;
	private int campaignId;
	/**
	 * A positive parentId hides the scope layouts, keeps aTeamSelector as it is in updateTypeViews
	 * and skips the type, theme and detail checks in validate.
	 */
	int parentId = 0;
	
	/**
	 * Fills addressText from the latitude and longitude fields, not from the arguments, so callers
	 * must store the coordinates in the fields first.
	 */
	private void showAddress(double y, double x){
		SetAddressTextView.setAddress(latitude, longitude, addressText, this);
	}

	/**
	 * True for types 1 and 5. Team types pick clubs for each side; all others pick people.
	 */
	private boolean isTeamType(int type){
		return (type == 1 || type == 5 || type == 5);
	}
	
	/**
	 * Trims first, so text made only of spaces counts as blank.
	 */
	private boolean isBlank(EditText edit){
		String text = edit.getText().toString().trim();
		return (text == null || text.length() <= 0);
	}
	
	// lets the header button listener check the ball type
	static boolean isTeamType(NewVsCreateActivity activity, int type){
		return activity.isTeamType(type);
	}
	
	/**
	 * The views must exist before listeners are bound and before loadCampaign writes into them.
	 */
	private void init(){
		initViews();
		bindListeners();
		loadCampaign();
	}
	
	private void loadCampaign(){
		Intent intent = getIntent();
		// When the extra is missing, the id defaults to -1 and the type to -1.
		campaignId = intent.getIntExtra("id", -1);
		parentId = intent.getIntExtra("parentId", 0);
		type = intent.getIntExtra("type", -1);
		// A type given by the caller is fixed: the ball button is disabled and the label is
		// hidden.
		if(type >= 0){
			ballButton.setEnabled(false);
			updateTypeViews();
			typeLabel.setVisibility(View.GONE);
		}
		// Finding a stored campaign switches the screen to edit mode.
		campaign = dataManager.findCampaign(campaignId);
		// The times are reset so validate sees 0 unless a stored campaign supplies them.
		beginTime = 0;
		endTime = 0;
		
		if(campaign != null){
			// A stored campaign's parentId takes the place of the one from the intent.
			this.parentId = campaign.parentId;
			header.setDefaultTitle("编辑比赛", null);
			type = campaign.type;
			updateTypeViews();
			typeLabel.setVisibility(View.GONE);
			typeImage.setImageResource(resourceManager.getBallType(campaign.type).iconRes);
			typeImage.setOnClickListener(null);
				
			themeEdit.setText(campaign.theme);
			// The theme cannot be changed while editing.
			themeEdit.setEnabled(false);
			detailEdit.setText(campaign.detail);
			publicCheck.setChecked(campaign.isPublic);
			beginTime = campaign.beginTime;
			endTime = campaign.endTime;
			beginTimeEdit.setText(DateUtils.formatDate(activity, beginTime));
			endTimeEdit.setText(DateUtils.formatDate(activity, endTime));
			longitude = campaign.longitude;
			latitude = campaign.latitude;
			// The map preview is shown only when both coordinates are nonzero.
			if(longitude != 0 && latitude != 0){
			    String url = "http://st.map.qq.com/api?size=500*200&center="+longitude+","+latitude+"&zoom=16&markers="+longitude+","+latitude;

				drawableManager.showAvatarWithResource(url, mapImage, 0);
				mapImage.setVisibility(View.VISIBLE);
			}
			addressText.setText(campaign.address);
			aTeamPeople = campaign.ateams;
			bTeamPeople = campaign.bteams;
			// Each side stores a single club id; it becomes a one-element list, which matches the
			// one club the header listener sends.
			if(campaign.aclub > 0){
				aClubIds = new ArrayList<Integer>();
				aClubIds.add(Integer.valueOf(campaign.aclub));
			}
			if(campaign.bclub > 0){
				bClubIds = new ArrayList<Integer>();
				bClubIds.add(Integer.valueOf(campaign.bclub));
			}

			refreshATeamList();
			refreshBTeamList();
			applyPublicVsVisibility();
		}
		
		// This check runs after any stored parentId has been applied, so an edited child match
		// also hides both scope layouts.
		if(parentId > 0){
			scopeLayoutA.setVisibility(View.GONE);
			scopeLayoutB.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects campaign to be non-null. A public challenge hides both public rows and the public
	 * box and ticks both boxes. Otherwise everything is shown and only the public-challenge box is
	 * unticked.
	 */
	private void applyPublicVsVisibility(){
		if(campaign.isPublicVs){
			publicVsRow.setVisibility(View.GONE);
			publicRow.setVisibility(View.GONE);
			publicCheck.setVisibility(View.GONE);
			publicCheck.setChecked(true);
			publicVsCheck.setChecked(true);
		}else{
			publicRow.setVisibility(View.VISIBLE);
			publicVsRow.setVisibility(View.VISIBLE);
			publicCheck.setVisibility(View.VISIBLE);
			publicVsCheck.setChecked(false);
		}
	}
	
	/**
	 * Does nothing while type is negative. It shows typeLabel, and the callers in loadCampaign
	 * hide it again right after. The public-challenge box is hidden for team types. aTeamSelector
	 * is shown only for team types, and only when there is no parent.
	 */
	private void updateTypeViews(){
		if(type >= 0){
			typeImage.setImageResource(resourceManager.getBallType(type).iconRes);
			typeLabel.setVisibility(View.VISIBLE);
			if(isTeamType(type)){
				publicVsCheck.setVisibility(View.GONE);
			}else{
				publicVsCheck.setVisibility(View.VISIBLE);
			}
			if(parentId <= 0){
				if(isTeamType(type)){
					aTeamSelector.setVisibility(View.VISIBLE);
				}else{
					aTeamSelector.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Team types open a club picker, using SelectMyCirclesActivity with no parent and
	 * SelectAllCirclesActivity under a parent. A's clubs are passed as preList and B's as
	 * disableList, with request code 10. Other types open a single-choice contact picker with A's
	 * people as peopleList and a preList of the current user plus B's people, with request code 8.
	 */
	private void pickATeam(){
		if(type == -1){
			showMessage("请先选择球类");
		}else{
			if(isTeamType(type)){
				Intent intent;
				if(parentId == 0){
					intent = new Intent(this, SelectMyCirclesActivity.class);
				}else{
					intent = new Intent(this, SelectAllCirclesActivity.class);
				}
				intent.putIntegerArrayListExtra("preList", aClubIds);
				intent.putIntegerArrayListExtra("disableList", bClubIds);
				startActivityForResult(intent, 10);
			}else{
				Intent i = new Intent(this, SelectContactActivity.class);
				if(aTeamPeople != null){
					i.putParcelableArrayListExtra("peopleList",  (ArrayList<? extends Parcelable>) aTeamPeople);
				}
				
				List<People> preList = new ArrayList<People>();
				preList.add(dataManager.findPeople(userId));
				if(bTeamPeople != null){
					preList.addAll(bTeamPeople);
				}
				i.putExtra("disable_group", true);
				i.putExtra("single", true);
				i.putParcelableArrayListExtra("preList", (ArrayList<? extends Parcelable>) preList);
				startActivityForResult(i, 8);
			}
		}
	}
	/**
	 * Mirrors pickATeam for side B, with request codes 11 and 9. Both club branches open
	 * SelectAllCirclesActivity.
	 */
	private void pickBTeam(){
		if(type == -1){
			showMessage("请先选择球类");
		}else{
			if(isTeamType(type)){
				Intent intent;
				if(parentId == 0){
					intent = new Intent(this, SelectAllCirclesActivity.class);
				}else{
					intent = new Intent(this, SelectAllCirclesActivity.class);
				}
				intent.putIntegerArrayListExtra("preList", bClubIds);
				intent.putIntegerArrayListExtra("disableList", aClubIds);
				startActivityForResult(intent, 11);
			}else{
				Intent i = new Intent(this, SelectContactActivity.class);
				i.putExtra("disable_group", true);
				if(bTeamPeople != null){
					i.putParcelableArrayListExtra("peopleList", (ArrayList<? extends Parcelable>) bTeamPeople);
				}
				
				List<People> preList = new ArrayList<People>();
				preList.add(dataManager.findPeople(userId));
				if(aTeamPeople != null){
					preList.addAll(aTeamPeople);
				}
				i.putExtra("single", true);
				i.putParcelableArrayListExtra("preList", (ArrayList<? extends Parcelable>) preList);
				startActivityForResult(i, 9);
			}
		}
	}
	
	/**
	 * Shows the empty placeholder only when people, clubs and groups are all null or empty.
	 * Otherwise it rebuilds the rows in order clubs, groups, people, each row disabled.
	 * peoplePopup then gets A's people, and refreshBTeamList overwrites it with B's, so the side
	 * refreshed last wins.
	 */
	private void refreshATeamList(){
		if((aTeamPeople == null || aTeamPeople.size() == 0)
				&& (aClubIds == null || aClubIds.size() == 0) &&
				(aGroupIds == null || aGroupIds.size() ==0)){
			aTeamList.setVisibility(View.GONE);
			aTeamEmpty.setVisibility(View.VISIBLE);
		}else{
			aTeamList.setVisibility(View.VISIBLE);
			// Clearing first keeps a rebuild from appending duplicate rows.
			aTeamList.removeAllViews();
			for(int i=0; aClubIds != null && i < aClubIds.size(); i++){
				int clubId = aClubIds.get(i);
				ClubInfo info = dataManager.getClub(clubId);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(info.theme);
				imageView.setImageResource(R.drawable.ic_group);
				aTeamList.addView(view);
				view.setEnabled(false);
			}
			
			for(int i=0; aGroupIds != null && i < aGroupIds.size(); i++){
				int groupId = aGroupIds.get(i);
				GroupInfo info = dataManager.findGroup(groupId);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(info.name);
				drawableManager.showGroupAvatar(info, imageView);
				aTeamList.addView(view);
				view.setEnabled(false);
			}
			for(int i=0; aTeamPeople != null && i < aTeamPeople.size(); i++){
				People people = aTeamPeople.get(i);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(people.name);
				drawableManager.showAvatar(people, imageView);
				aTeamList.addView(view);
				view.setEnabled(false);
			}
			peoplePopup.setPeopleList(aTeamPeople);
			aTeamEmpty.setVisibility(View.GONE);
		}
	}
	/**
	 * Mirrors refreshATeamList for side B, including overwriting peoplePopup's list with B's
	 * people.
	 */
	private void refreshBTeamList(){
		if((bTeamPeople == null || bTeamPeople.size() == 0)
				&& (bClubIds == null || bClubIds.size() == 0) &&
				(bGroupIds == null || bGroupIds.size() ==0)){
			bTeamList.setVisibility(View.GONE);
			bTeamEmpty.setVisibility(View.VISIBLE);
		}else{
			bTeamList.setVisibility(View.VISIBLE);
			bTeamList.removeAllViews();
			for(int i=0; bClubIds != null && i < bClubIds.size(); i++){
				int clubId = bClubIds.get(i);
				ClubInfo info = dataManager.getClub(clubId);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(info.theme);
				imageView.setImageResource(R.drawable.ic_group);
				bTeamList.addView(view);
				view.setEnabled(false);
			}
			for(int i=0; bGroupIds != null && i < bGroupIds.size(); i++){
				int groupId = bGroupIds.get(i);
				GroupInfo info = dataManager.findGroup(groupId);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(info.name);
				drawableManager.showGroupAvatar(info, imageView);
				bTeamList.addView(view);
				view.setEnabled(false);
			}
			for(int i=0; bTeamPeople != null && i < bTeamPeople.size(); i++){
				People people = bTeamPeople.get(i);
				View  view = activity.getLayoutInflater().inflate(R.layout.list_subitem_imaged, null);
				TextView labelText = (TextView) view.findViewById(R.id.label);
				ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				labelText.setText(people.name);
				drawableManager.showAvatar(people, imageView);
				bTeamList.addView(view);
				view.setEnabled(false);
			}
			peoplePopup.setPeopleList(bTeamPeople);
			bTeamEmpty.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Besides looking up views, this wires the header button to the send listener and ticks
	 * publicCheck by default.
	 */
	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("创建比赛", null, R.drawable.btn_right, new NewVsCreateActivity$OnRightImageButtonClickListener(this));
		ballButton = findViewById(R.id.ball);
		typeImage = (ImageView) findViewById(R.id.type_image);
		typeLabel = (TextView) findViewById(R.id.type_label);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		Drawable left = getResources().getDrawable(R.drawable.ic_back);
		header.setLeftBtn(left);
		themeEdit = (EditText) findViewById(R.id.theme_edit);
		detailEdit = (EditText) findViewById(R.id.detail_edit);
		addressButton = findViewById(R.id.address_button);
		beginTimeEdit = (EditText) findViewById(R.id.begin_time_edit);
		endTimeEdit = (EditText) findViewById(R.id.end_time_edit);
		dateTimePicker = new DateTimePickerDialog(activity);
		addressText = (TextView) findViewById(R.id.address_text);
		mapImage = (ImageView) findViewById(R.id.map_image);
		peoplePopup = new PeopleListPopupWindow(this);

		aTeamSelector = (LinearLayout) findViewById(R.id.a_team_selector);
		bTeamSelector = (LinearLayout) findViewById(R.id.b_team_selector);
		aTeamList = (LinearLayout) findViewById(R.id.a_team_list);
		bTeamList = (LinearLayout) findViewById(R.id.b_team_list);
		aTeamEmpty = (TextView) findViewById(R.id.a_team_empty);
		bTeamEmpty = (TextView) findViewById(R.id.b_team_empty);
		publicVsRow = findViewById(R.id.public_vs_row);
		publicRow = findViewById(R.id.public_row);
		publicCheck = (CheckBox) findViewById(R.id.public_check);
		publicVsCheck = (CheckBox) findViewById(R.id.public_vs_check);
		publicCheck.setChecked(true);
		
		scopeLayoutA = (LinearLayout) findViewById(R.id.a_team_scope_layout);
		scopeLayoutB = (LinearLayout) findViewById(R.id.b_team_scope_layout);
	}

	protected void bindListeners() {
		ballButton.setOnClickListener(this);
		beginTimeEdit.setOnFocusChangeListener(this);
		endTimeEdit.setOnFocusChangeListener(this);
		addressButton.setOnClickListener(this);
		aTeamSelector.setOnClickListener(this);
		aTeamList.setOnClickListener(this);
		bTeamSelector.setOnClickListener(this);
		bTeamList.setOnClickListener(this);
		publicVsCheck.setOnCheckedChangeListener(new PublicVsCheckedListener());
	}

	/**
	 * Only RESULT_OK results are handled, and a cancelled pick leaves the fields as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: {
				Bundle bundle = data.getExtras();
				double latitude = bundle.getDouble("latitude", 0);
				double longitude = bundle.getDouble("longitude", 0);

			    String url = "http://st.map.qq.com/api?size=500*200&center="+longitude+","+latitude+"&zoom=16&markers="+longitude+","+latitude;
			    Log.i("AAAA", url);

   				// The map preview is updated before the address text.
   				drawableManager.showAvatarWithResource(url, mapImage, 0);
   				mapImage.setVisibility(View.VISIBLE);
   				
				String address = bundle.getString("name");
				// The fields are stored before showAddress, which reads the fields rather than its
				// arguments.
				this.latitude = latitude;
				this.longitude = longitude;
				if(address != null){
					addressText.setText(address);
				}else{
					showAddress(latitude, longitude);
				}
				break;
			}
			case 8:{
				//没人不办
				aTeamPeople = data.getParcelableArrayListExtra("peopleList");
				aClubIds = data.getIntegerArrayListExtra("circleList");
				aGroupIds = data.getIntegerArrayListExtra("groupList");
				if(aTeamPeople != null || aClubIds != null){
					refreshATeamList();;
					aTeamEmpty.setVisibility(View.GONE);
				}
				break;
			}
			case 9:{
				//没人不办
				bTeamPeople = data.getParcelableArrayListExtra("peopleList");
				bClubIds = data.getIntegerArrayListExtra("circleList");
				bGroupIds = data.getIntegerArrayListExtra("groupList");
				if(bTeamPeople != null || bClubIds != null){
					refreshBTeamList();
				}
				break;
			}
			case 10:{
				aClubIds = data.getIntegerArrayListExtra("list");
				if(aClubIds != null){
					refreshATeamList();
				}
				
				break;
			}
			case 11:{
				bClubIds = data.getIntegerArrayListExtra("list");
				if(bClubIds != null){
					refreshBTeamList();
				}
				break;
			}
			case 3:{
				// If the picker sends no "ball" extra, the type falls back to 1.
				type = data.getIntExtra("ball", 1);
				this.updateTypeViews();
				break;
			}
			
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The A selector and the A list both open the A picker, and the same holds for B.
		switch (v.getId()) {
		//球
		case R.id.ball:{
			Intent intent = new Intent(this, BallActivity.class);

			startActivityForResult(intent, 3);
			break;
		}
		//地图地址
		case R.id.address_button: {
			Intent intent = new Intent(this, MapVenueActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			startActivityForResult(intent, 0);
			break;
		}
		//A方
		case R.id.a_team_selector:
		case R.id.a_team_list:{
			pickATeam();
			break;
		}
		case R.id.b_team_list:{
			pickBTeam();
			break;
		}
		case R.id.b_team_selector:
		{
			pickBTeam();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vs_create);
		init();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the two time fields are registered, so any view other than beginTimeEdit is the end
		// field. The callbacks clear focus, so focusing the field again reopens the picker.
		if(hasFocus){
			if(v == beginTimeEdit){
				dateTimePicker.showPicker((EditText)v, 0, beginPickerListener, beginTime);
			}else{
				dateTimePicker.showPicker((EditText)v, 2, endPickerListener, endTime);
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a message. Under a parent,
	 * the type, theme and detail checks are skipped. The end must be at least 3,600,000 ms (one
	 * hour) after the start: a start at 18:00 and an end at 18:59 fails, while an end at 19:00
	 * passes. The A side is required only for team types, as clubs. The B side, as clubs or
	 * people, is required only while the public-challenge box is unticked.
	 */
	public boolean validate(){
		if(parentId <= 0){
			if(type < 0){
				showMessage("请选择球类");
				return false;
			}
			if(isBlank(themeEdit)){
				showMessage("请输入主题");
				themeEdit.requestFocus();
				return false;
			}
			if(isBlank(detailEdit)){
				showMessage("请输入详情");
				detailEdit.requestFocus();
				return false;
			}
		}
		if(beginTime == 0){
			showMessage("请选择开始时间");
			beginTimeEdit.requestFocus();
			return false;
		}else if(endTime == 0){
			showMessage("请选择结束时间");
			endTimeEdit.requestFocus();
			return false;
		}else if(beginTime < System.currentTimeMillis()){
			showMessage("开始时间不能在过去");
			return false;
		}else if(endTime < beginTime+60*60*1000){
			showMessage("比赛时间不能低于1小时");
			return false;
		}else if(latitude == 0 && longitude == 0){
			showMessage("请选择地址");
			return false;
		}else if("选择比赛地点".equals(addressText.getText().toString())){
			showMessage("未获取到地点");
			return false;
		}else if(isTeamType(type)){
				if(aClubIds == null || aClubIds.size() == 0){
					showMessage("请选择挑战方");
					return false;
				}else if(!publicVsCheck.isChecked() && (bClubIds == null || bClubIds.size() == 0)){
					showMessage("请选择应战方");
					return false;
				}
		}else{
			if(!publicVsCheck.isChecked() && (bTeamPeople == null || bTeamPeople.size() == 0)){
				showMessage("请选择应战方");
				return false;
			}
		}
		return true;
	}


	/**
	 * Stores the chosen start time and shows it formatted. Clearing focus in both callbacks lets a
	 * later focus open the picker again.
	 */
	class BeginDateClickListener implements DateTimePickerDialog.TimeCallback {
		@Override
		public void onCancel() {
			beginTimeEdit.clearFocus();
		}

		@Override
		public void onTimeSet(long time) {
			beginTime = time;
			beginTimeEdit.setText(DateUtils.formatDate(activity, time));
			beginTimeEdit.clearFocus();
		}
	}

	/**
	 * The same as BeginDateClickListener, for the end time.
	 */
	class EndDateClickListener implements DateTimePickerDialog.TimeCallback {
		@Override
		public void onCancel() {
			endTimeEdit.clearFocus();
		}

		@Override
		public void onTimeSet(long time) {
			endTime = time;
			endTimeEdit.setText(DateUtils.formatDate(activity, time));
			endTimeEdit.clearFocus();
		}
	}

	/** A public challenge is always public, so the public row is hidden while it is ticked. */
	class PublicVsCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Ticking also ticks publicCheck. Unticking leaves publicCheck as it was and shows the
			// row again.
			if (isChecked)
				publicCheck.setChecked(true);
			publicRow.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		}
	}
}
