/*
 * Shows one course's details and the actions on it. On each resume the course id is read from the
 * launching intent. The cached course is bound from dataManager, a fresh local broadcast receiver
 * is registered, and the notification with that id is cancelled. The course is then requested from
 * the server with the cached updateTime. Server replies go to callback objects built with this
 * activity, and UI updates can be posted through handler using the what-codes below. Ownership is
 * computed in bindCourseInfo and decides the popup menu items, the join bar, the edit bar and
 * whether the pre-course user list is requested. initViews must run before any binding, because
 * the bind methods dereference the views it looks up.
 */
package com.valvalix.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.MenuPopupWindow.OnItemClickListener;
import com.valvalix.popupwindow.PeopleListPopupWindow;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;
import com.valvalix.util.SerializeUtils;
import com.valvalix.view.HandyTextView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.MultiLineLayout;
import com.valvalix.view.RefreshView;
import com.valvalix.view.RefreshView.OnCancelListener;
import com.valvalix.view.RefreshView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity implements
		View.OnClickListener, MenuPopupWindow.OnItemClickListener, RefreshView.OnCancelListener,
		RefreshView.OnRefreshListener {

	/**
	 * Message what-codes handled by CourseDetailHandler; the sendMessage overloads post them.
	 */
	protected static final int UPDATE_USER_LIST = 0;
	protected static final int UPDATE_JOIN_BTN = 1;
	protected static final int UPDATE_ALL = 2;
	protected static final int SHOW_USER_INFO = 3;
	protected static final int UPDATE_TALK_BTN = 4;
	protected static final int UPDATE_CANCEL = 5;
	protected static final int UPDATE_FIELD = 6;

	/**
	 * Replaced on every loadCourseFromIntent, with the previous instance unregistered first, so
	 * only one receiver stays registered at a time.
	 */
	CourseDetailActivity$MyBroadcastReceiver receiver;

	/**
	 * -1 means the intent carried no id; onRefresh then sends nothing.
	 */
	int courseId;

	private ImageView coverImage, backgroundView;

	MenuPopupWindow menuPopup;

	NotificationManager notificationManager;

	private boolean isOwner;
	private View joinBar, editBar;
	MultiLineLayout userListLayout;

	HandyTextView titleView, titleShadowView;
	private HandyTextView addressView,
			classTimeView, dateView, coachView, costView, detailView;
	private TextView tipsView;
	PeopleListPopupWindow peoplePopup;

	HandyTextView ownerView;

	ImageButton peopleButton;

	private Button preCourseButton;

	private View mapButton, mapView;
	HeaderLayout headerLayout;

	CourseInfo course;
	RefreshView refreshView;
	People owner;
	/**
	 * Pixel sizes converted from 54dp and 130dp in initViews.
	 */
	int popupOffsetY, popupWidth;
	/**
	 * loaded becomes true once a cached course has been bound, so later refreshes skip
	 * loadBackgroundImage; hasLocation gates the map button.
	 */
	boolean loaded = false, hasLocation = false;
	int loadCount = 0;

	Handler handler = new CourseDetailHandler(CourseDetailActivity.this);

	private View.OnClickListener userItemClickListener = new UserItemClickListener(
			this);

	/**
	 * The join bar shows only for a course the user neither joined nor owns. The background's
	 * bottom margin is reserved at 50dp-equivalent pixels so the bar does not cover it, for
	 * example 150 px at density 3.
	 */
	final void updateJoinButton() {
		if (!course.isJoin && !isOwner) {
			joinBar.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) backgroundView.getLayoutParams()).bottomMargin = (int) (50 * screenDensity);
		} else {
			joinBar.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) backgroundView.getLayoutParams()).bottomMargin = 0;
		}
	}

	/**
	 * The user list is deserialized lazily from userbytes and stored back into course.userList, so
	 * later calls reuse it. An empty or null list falls through to a single "?" placeholder.
	 */
	final void updateUserList() {
		if (course.userList == null && course.userbytes != null) {
			course.userList = (List<People>) SerializeUtils
					.unserialize(course.userbytes);
		}
		if (course.userList != null && course.userList.size() > 0) {
			List<People> userList = course.userList;
			// The popup gets the same list that the inline row renders.
			peoplePopup.setPeopleList(userList);

			// Old views are cleared first because this runs on every refresh and would otherwise
			// duplicate entries.
			userListLayout.removeAllViews();
			for (int i = 0; i < userList.size(); i++) {
				People people = userList.get(i);
				View v = activity.getLayoutInflater().inflate(
						R.layout.people_item, null);
				TextView nameTxt = (TextView) v.findViewById(R.id.txt_name);
				ImageView headImg = (ImageView) v.findViewById(R.id.img_head);
				nameTxt.setText(people.name);
				userListLayout.addView(v);

				drawableManager.showAvatarByUid(people.uid, headImg);
				// The uid tag is how the shared userItemClickListener can tell which person was
				// tapped.
				v.setTag(people.uid);
				v.setOnClickListener(userItemClickListener);
			}

			// Posted 10 ms later, after the just-added views have been queued for layout.
			userListLayout.postDelayed(new CourseLinkTask(this), 10);
		} else {
			// placeholder entry when nobody has joined yet
			userListLayout.removeAllViews();
			View v = activity.getLayoutInflater().inflate(
					R.layout.people_item, null);
			TextView nameTxt = (TextView) v.findViewById(R.id.txt_name);
			ImageView headImg = (ImageView) v.findViewById(R.id.img_head);
			nameTxt.setText("?");
			headImg.setBackgroundResource(R.drawable.talk_bg);

			userListLayout.addView(v);
		}
	}

	/**
	 * Fetches the pre-course user list; it is only called for the owner.
	 */
	private void requestPreCourseInfo() {
		MsgProto.Id req = new MsgProto.Id();

		req.id.setValue(courseId);

		requestHelper.sendRequest("get_course_pre", req.toByteArray(), new CourseUserListCallback(this));
	}

	/**
	 * Sends the cached course's updateTime, or 0 when nothing is cached yet. isOwner is set only
	 * by bindCourseInfo, so on a first open without a cached course the pre-course list is not
	 * requested here.
	 */
	final void requestCourseInfo() {
		MsgProto.Id req = new MsgProto.Id();

		req.id.setValue(courseId);

		long updateTime = course == null ? 0 : course.updateTime;
		req.time.setValue(updateTime);

		requestHelper.sendRequest("get_course_info", req.toByteArray(), new CourseDetailCallback(this));

		if(isOwner){
			requestPreCourseInfo();
		}
	}

	private void requestPreCourse() {
		MsgProto.Id req = new MsgProto.Id();

		req.id.setValue(courseId);

		requestHelper.sendRequest("pre_course", req.toByteArray(), new CourseJoinCallback(this));
	}

	/**
	 * Rebinds fields and the user list, then ends any pull-to-refresh spinner. The course must be
	 * non-null.
	 */
	final void refreshCourseData() {
		bindCourseInfo();
		updateUserList();
		refreshView.onRefreshComplete();

		if (!loaded) {
			loadBackgroundImage();
		}
	}

	/**
	 * The cover image URL is built from the resource item's name under BaseApplication.DOMAIN,
	 * with pure_night_s as the fallback drawable. For course type 11 the background view is left
	 * unchanged. An unknown type yields no item and changes nothing.
	 */
	private void loadBackgroundImage() {
		ResourceManager.ListItem item = resourceManager.getListItem(course.type);
		if (item != null) {
			drawableManager.showAvatarWithResource(BaseApplication.DOMAIN + "images/bar_"
					+ item.name + ".jpg", coverImage,
					R.drawable.pure_night_s);

			if (course.type != 11) {
				backgroundView.setBackgroundDrawable(item.background);
			}
		}
	}

	private void loadCourseFromIntent() {
		// The cached course is shown immediately when found; the server request at the end runs
		// either way.
		courseId = getIntent().getIntExtra("id", -1);
		if (courseId != -1) {
			course = dataManager.findCourse(courseId);
			if (course != null) {
				refreshCourseData();
				loaded = true;
			}
		}

		if (receiver != null) {
			// Unregistering first keeps repeated onResume calls from stacking receivers.
			localBroadcastManager.unregisterReceiver(receiver);
		}
		receiver = new CourseDetailActivity$MyBroadcastReceiver(CourseDetailActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");

		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(receiver, filter);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are keyed by course id, so opening the course dismisses its notification.
		notificationManager.cancel(courseId);

		requestCourseInfo();
	}

	/**
	 * The ownership flag is recomputed from course.uid against the current userId on every bind.
	 */
	private void bindCourseInfo() {
		isOwner = course.uid.equals(userId);

		if (isOwner) {
			// Item order matters: onClick(int) treats index 0 as edit and 1 as cancel for owners.
			// Non-owners get only the share item.
			menuPopup.setItems(new String[] { "编辑课程", "取消课程" });
		} else {
			menuPopup.setItems(new String[] { "分享该课程" });
			editBar.setVisibility(View.GONE);
		}

		owner = dataManager.findPeople(course.uid);
		if (owner != null) {
			ownerView.setText(Html.fromHtml("<u>" + owner.name + "</u>"));
		} else {
			// An uncached owner is looked up on the server when online; offline, the raw uid is
			// shown underlined instead.
			if (application.isOnline()) {
				requestHelper.findUserByUidWithCache(course.uid, new CourseDetailCallback(this));
			} else {
				ownerView.setText(Html.fromHtml("<u>" + course.uid + "</u>"));
			}
		}

		// titleView is drawn as a bold 3 px outline, while titleShadowView carries the same text.
		TextPaint paint = titleView.getPaint();
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFakeBoldText(true);

		titleView.setText(course.theme);
		titleShadowView.setText(course.theme);
		addressView.setText(course.address);

		updateJoinButton();

		// Empty detail and tips show "无" rather than a blank field.
		if (TextUtils.isEmpty(course.detail)) {
			detailView.setText("无");
		} else {
			detailView.setText(course.detail);
		}

		if (TextUtils.isEmpty(course.tips)) {
			tipsView.setText("无");
		} else {
			tipsView.setText(course.tips);
		}

		if (course.isForever) {
			dateView.setText("长期有效");
		} else {
			dateView.setText(DateUtils.formatDate2(this, course.beginTime,
					course.endTime));
		}

		classTimeView.setText(course.classTime);

		// Cost and coach hide their whole parent row when empty, not just the text.
		if (TextUtils.isEmpty(course.cost)) {
			((View) costView.getParent()).setVisibility(View.GONE);
		} else {
			((View) costView.getParent()).setVisibility(View.VISIBLE);
			costView.setText(course.cost);
		}

		if (TextUtils.isEmpty(course.coach)) {
			((View) coachView.getParent()).setVisibility(View.GONE);
		} else {
			((View) coachView.getParent()).setVisibility(View.VISIBLE);
			coachView.setText(course.coach);
		}

		// The header button stays hidden from initViews until now, because the menu items depend
		// on ownership.
		headerLayout.showRightBtn();

		// A position of exactly 0,0 is treated as no location, which hides the map section and
		// disables the map button.
		if (course.latitude == 0d && course.longitude == 0d) {
			hasLocation = false;
			mapView.setVisibility(View.GONE);
		} else {
			hasLocation = true;
			mapView.setVisibility(View.VISIBLE);
		}
	}

	protected void initViews() {
		setContentView(R.layout.activity_course_detail);

		titleView = (HandyTextView) findViewById(R.id.txt_title);
		titleShadowView = (HandyTextView) findViewById(R.id.txt_title_shadow);
		addressView = (HandyTextView) findViewById(R.id.txt_address);
		classTimeView = (HandyTextView) findViewById(R.id.txt_class_time);
		dateView = (HandyTextView) findViewById(R.id.txt_date);
		coachView = (HandyTextView) findViewById(R.id.txt_coach);
		costView = (HandyTextView) findViewById(R.id.txt_cost);
		ownerView = (HandyTextView) findViewById(R.id.txt_owner);
		tipsView = (TextView) findViewById(R.id.txt_tips);
		preCourseButton = (Button) findViewById(R.id.btn_pre_course);

		joinBar = findViewById(R.id.layout_bar);
		detailView = (HandyTextView) findViewById(R.id.txt_detail);
		userListLayout = (MultiLineLayout) findViewById(R.id.layout_user_list);
		editBar = findViewById(R.id.layout_edit_bar);
		peoplePopup = new PeopleListPopupWindow(this);
		refreshView = (RefreshView) findViewById(R.id.refreshView);
		mapView = findViewById(R.id.layout_map);
		peopleButton = (ImageButton) findViewById(R.id.btn_people);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("课程详情", null,
				R.drawable.base_action_bar_more_bg_selector,
				new CourseDetailActivity$OnRightImageButtonClickListener(CourseDetailActivity.this));

		coverImage = (ImageView) findViewById(R.id.img_cover);
		mapButton = findViewById(R.id.img_map);
		backgroundView = (ImageView) findViewById(R.id.img_background);

		userListLayout.setShowLine(1);

		popupWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);
		popupOffsetY = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);

		// Integer math multiplies before dividing, for example 1080 * 9 / 32 = 303 px.
		coverImage.getLayoutParams().height = screenWidth * 9 / 32;

		menuPopup = new MenuPopupWindow(this, popupWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Hidden until bindCourseInfo fills the menu.
		headerLayout.hideRightBtn();
	}

	/**
	 * Marks the course with status 1 in the local store and broadcasts "delete_course" on the
	 * shared action before finishing. This activity's own receiver ignores that type.
	 */
	public void deleteLocal() {
		course.status = 1;
		dataManager.persistEntity(course);

		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "delete_course");
		localBroadcastManager.sendBroadcast(intent);

		finish();
	}

	protected void bindListeners() {
		preCourseButton.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnCancelListener(this);
		ownerView.setOnClickListener(this);
		peopleButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		menuPopup.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled results do nothing.
		switch (resultCode) {
		case RESULT_OK:
			// Request code 1 comes from the share flow in onClick(int). Selected people get a
			// course card. Each circle id gets a message with target type 4 and each group id one
			// with type 2, and null lists are skipped.
			if (requestCode == 1) {
				ArrayList<People> people_list = data
						.getParcelableArrayListExtra("peopleList");
				requestHelper.sendCourseCardToList(course, "推荐你个课程【"
						+ course.theme + "】", people_list);
				showMessage("已分享给好友");
				List<Integer> circleList = data
						.getIntegerArrayListExtra("circleList");
				List<Integer> groupList = data
						.getIntegerArrayListExtra("groupList");
				if (circleList != null) {
					for (int i = 0; i < circleList.size(); i++) {
						sendMsg("推荐你们一个课程【"
								+ course.theme + "】", circleList.get(i), 4);
					}
				}
				if (groupList != null) {
					for (int i = 0; i < groupList.size(); i++) {
						sendMsg("推荐你们一个课程【"
								+ course.theme + "】", groupList.get(i), 2);
					}
				}
			} else if (requestCode == 0) {
				refreshCourseData();
			}
			break;
		}
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
		refreshView.onRefreshComplete();
	}

	@Override
	public void onClick(int index) {
		// Owner menu: index 1 asks the server to delete the course and index 0 opens the editor
		// with this id. Any index from a non-owner starts contact selection for sharing.
		if (isOwner) {
			if (index == 1) {
				MsgProto.Id req = new MsgProto.Id();

				req.id.setValue(courseId);

				requestHelper.sendRequest("delete_course", req.toByteArray(), new CourseDeleteCallback(this));
			} else if (index == 0) {
				Intent intent = new Intent(CourseDetailActivity.this,
						CreateCourseActivity.class);
				intent.putExtra("id", courseId);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, SelectContactActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onClick(View view) {
		// All taps are ignored until a course has been loaded.
		if (course != null) {
			if (view == preCourseButton) {
				requestPreCourse();
			} else if (view == userListLayout) {
				peoplePopup.showAtLocation(userListLayout, Gravity.TOP
						| Gravity.RIGHT, 0, 0);
			} else if (view == ownerView) {
				// The profile opens only after the owner's People record is known, which can
				// happen after the async lookup in bindCourseInfo.
				if (owner != null) {
					Intent intent = new Intent(this, ProfileActivity.class);
					intent.putExtra("uid", owner.uid);
					startActivity(intent);
				}
			} else if (view == peopleButton) {
				peoplePopup.showAtLocation(userListLayout, Gravity.TOP
						| Gravity.RIGHT, 0, 0);
			} else if (view == mapButton) {
				if (hasLocation) {
					Intent intent = new Intent(this, MyMapActivity.class);
					intent.putExtra("longitude", course.longitude);
					intent.putExtra("latitude", course.latitude);
					intent.putExtra("click", false);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in loadCourseFromIntent.
		localBroadcastManager.unregisterReceiver(receiver);
	}

	@Override
	public void onRefresh() {
		if (courseId != -1) {
			requestCourseInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the editor reloads the cache and requests fresh
		// data.
		loadCourseFromIntent();
	}

	/**
	 * Each overload posts to handler only when it is non-null, carrying no payload, an int in
	 * arg1, or a String in obj.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);

			handler.sendMessage(msg);
		}
	}

	public void sendMessage(int what, int arg1) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}

	public void sendMessage(int what, String obj) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The sender falls back to the raw account as both uid and name when its profile is not
	 * cached. The message carries type 3 with a course card of action 3 whose summary holds the
	 * address and begin time. The course must be loaded, since course fields are read directly. No
	 * callback is passed, so the result is not observed.
	 */
	public void sendMsg(String msgStr, int to, int type) {
		String myAccount = application.getAccount();
		People me = application.getDataManager().findPeople(myAccount);

		if (me == null) {
			me = new People();
			me.uid = myAccount;
			me.name = myAccount;
		}

		MsgProto.Msg msg = new MsgProto.Msg();

		msg.from.setValue(myAccount);
		msg.totype.setValue(type);
		msg.name.setValue(me.name);
		msg.msg.setValue(msgStr);
		msg.time.setValue(System.currentTimeMillis());
		msg.type.setValue(3);
		// The recipient id is stored in aid, and its kind (for example 2 for group or 4 for circle
		// from onActivityResult) in totype.
		msg.aid.setValue(to);
		msg.cid.setValue(courseId);

		MsgProto.Card card = new MsgProto.Card();
		card.action.setValue(3);
		card.id.setValue(course.id);
		card.icon_id.setValue(course.type);
		card.title.setValue(course.theme);
		card.summary.setValue("地点：" + course.address + "\n时间："
				+ DateUtils.formatDate(application, course.beginTime));

		msg.card.set(card);

		requestHelper.sendRequest("msg", msg.toByteArray(), null);
	}
}
