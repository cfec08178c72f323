/*
 * Shows a user's profile for the uid passed in the launching intent. The People record comes from
 * the local data manager or, failing that, from a parcel in the intent. refresh binds the avatar,
 * name and favourite-sport icons, sets button visibility and rebuilds the config rows, which for
 * coaches include coach details and a picture request. Each onResume queries the server again
 * through ProfileResultCallback. Avatar and picture taps open the image browser without login,
 * while chat and add-friend need a logged-in user; the header button opens a popup whose single
 * item deletes the contact.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.data.ConfigItem;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager.ListItem;
import com.valvalix.popupwindow.MenuPopupWindow;
import com.valvalix.popupwindow.MenuPopupWindow.OnItemClickListener;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.Utils;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	ImageView avatar;
	People person;
	TextView nameText;
	private LinearLayout tagsContainer;
	TextView historyText;
	HeaderLayout header;
	LinearLayout coachLayout;
	private View addFriendButton;
	private View chatButton;
	private ViewGroup configContainer;
	private BaseDialog loginDialog;
	MenuPopupWindow menuPopup;
	int menuOffset;
	/**
	 * Used for requests, the avatar URL and chat even when no People object was found.
	 */
	String uid;

	private void loadProfile() {
		// The local data manager is tried first; the "people" parcel in the intent is only a
		// fallback.
		uid = getIntent().getStringExtra("uid");
		person = dataManager.findPeople(uid);
		// 如果本地列表没有该好友,则通过传递的对象获取
		if (person == null) {
			if (person == null) {
				person = (People) getIntent().getParcelableExtra("people");
			}
		}
		refresh();
	}

	final void refresh() {
		bindProfile();
		updateButtons();
	}

	private void bindProfile() {
		if (person != null) {
			drawableManager.showAvatar(person, avatar);
			nameText.setText(person.name);
		} else {
			// Without a People object only the avatar, loaded by uid, is shown; the name stays as
			// the layout has it.
			drawableManager.showAvatarByUid(uid, avatar);
		}
		showFavorIcons();
	}

	/**
	 * Returns the favor bit field, or 0 when person is null.
	 */
	private int showFavorIcons() {
		int favor = 0;
		if (person != null) {
			tagsContainer.removeAllViews();
			List<ListItem> list = resourceManager.getCategories();
			favor = person.favor;
			for (int i = 0; i < resourceManager.getCategories().size(); i++) {
				// Bit typeId of favor marks a liked category; e.g. favor 5 (binary 101) shows
				// icons for the categories with typeId 0 and 2.
				int bitMask = 1 << list.get(i).typeId;
				if ((favor & bitMask) > 0) {
					ImageView iv = new ImageView(this);
					iv.setBackgroundDrawable(drawableManager
							.copyDrawable(list.get(i).icon));
					tagsContainer.addView(iv);
					// addView has given the ImageView LinearLayout parameters, so the cast holds;
					// icons are 25 dp, e.g. 50 px at density 2.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv
							.getLayoutParams();
					layoutParams.width = layoutParams.height = (int) (25 * screenDensity);
				}
			}
		}
		return favor;
	}

	/**
	 * Rebuilds the rows each call: gender, then for coaches category, level, teaching years and
	 * fee, and the signature last; with no person only an empty signature row is shown.
	 */
	private void buildConfigItems() {
		ConfigItem item = null;
		List<ConfigItem> list = new ArrayList<ConfigItem>();
		if (person != null) {
			item = new ConfigItem(10003, "性别",
					person.gender ? "女" : "男");
			list.add(item);
			// 如果是教练
			if (person.isCoach) {
				item = new ConfigItem(10005, "教练",
						resourceManager.getCategory(person.coach_type).name);
				list.add(item);

				item = new ConfigItem(10004, "等级",
						resourceManager.levels[person.level]);
				list.add(item);

				item = new ConfigItem(10006, "教龄",
						person.coach_age + "年");
				list.add(item);

				item = new ConfigItem(10007, "收费",
						person.cost);
				list.add(item);
				coachLayout.setVisibility(View.VISIBLE);
				historyText.setText(person.history);
				// Pictures are only requested for coaches; the non-coach branch hides the picture
				// section.
				requestCoachPictures();
			} else {
				coachLayout.setVisibility(View.GONE);
				pictureLayout.setVisibility(View.GONE);
			}
			item = new ConfigItem(10002, "签名", person.sign);
			list.add(item);

		} else {
			item = new ConfigItem(10002, "签名", "");
			list.add(item);
		}
		// Clearing first keeps repeated refreshes from stacking duplicate rows.
		configContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ConfigView configView = new ConfigView(this);
			configView.init(item);
			configContainer.addView(configView);
		}
	}

	LinearLayout pictureLayout;
	LinearLayout picturesContainer;
	List<String> pictureUrls;

	/**
	 * Shows at most two 40 dp thumbnails with 10 dp left margins; an empty list returns before
	 * touching the picture section. The whole section becomes clickable and opens the full list in
	 * onClick.
	 */
	final void showCoachPictures() {
		if (pictureUrls.size() == 0)
			return;
		pictureLayout.setVisibility(View.VISIBLE);
		pictureLayout.setOnClickListener(this);
		picturesContainer.removeAllViews();
		for (int i = 0; i < pictureUrls.size() && i < 2; i++) {
			ImageView iv = new ImageView(activity);
			picturesContainer.addView(iv);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv
					.getLayoutParams();
			lp.width = (int) (40 * screenDensity);
			lp.height = (int) (40 * screenDensity);
			lp.leftMargin = (int) (10 * screenDensity);
			iv.setLayoutParams(lp);
			iv.setScaleType(ScaleType.CENTER_CROP);
			drawableManager.showAvatarWithResource(pictureUrls.get(i), iv, 0);
		}
	}

	private void requestCoachPictures() {
		MsgProto.Uid request = new MsgProto.Uid();
		request.uid.set(uid);
		requestHelper.sendRequest("get_coach_pictures", request.toByteArray(),
				new ProfilePictureCallback(this));
	}

	private void updateButtons() {
		if (person != null) {
			// Type 1 hides the menu button and leaves the add-friend button as it was; any other
			// type hides add-friend and shows the menu.
			if (person.type != 1) {
				addFriendButton.setVisibility(View.GONE);
				header.showRightBtn();
			} else {
				header.hideRightBtn();
			}
		} else {
			// A person who could not be found gets the add-friend button and no menu.
			addFriendButton.setVisibility(View.VISIBLE);
			header.hideRightBtn();
		}
		buildConfigItems();
	}

	/**
	 * Both friend requests send only the uid and report back through ProfileResultCallback.
	 */
	private void addFriend() {
		MsgProto.Uid request = new MsgProto.Uid();
		request.uid.set(uid);
		requestHelper.sendRequest("add_friend", request.toByteArray(),
				new ProfileResultCallback(this));
	}

	private void deleteFriend() {
		MsgProto.Uid request = new MsgProto.Uid();
		request.uid.set(uid);
		requestHelper.sendRequest("delete_friend", request.toByteArray(),
				new ProfileResultCallback(this));
	}

	protected void initHeader() {
		header = (HeaderLayout) findViewById(R.id.headerLayout);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("个人资料", null, R.drawable.pencil,
				new OnRightImageButtonClickListener(this));
		chatButton = findViewById(R.id.bottom_chat_button);
		addFriendButton = findViewById(R.id.bottom_addfriend_btn);
		configContainer = (LinearLayout) findViewById(R.id.profile_config_container);
		avatar = (ImageView) findViewById(R.id.profile_avatar);
		nameText = (TextView) findViewById(R.id.profile_name);
		tagsContainer = (LinearLayout) findViewById(R.id.profile_tag_container);
		historyText = (TextView) findViewById(R.id.profile_history);
		coachLayout = (LinearLayout) findViewById(R.id.profile_coach_layout);
		pictureLayout = (LinearLayout) findViewById(R.id.profile_picture_layout);
		picturesContainer = (LinearLayout) findViewById(R.id.profile_picture_container);
		loginDialog = Utils.makeLoginDialog(this);
		// The popup is 130 dp wide and is placed 54 dp below the top of the visible window, less
		// 10 px.
		menuOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics);
		menuPopup = new MenuPopupWindow(this, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130,
						displayMetrics), LayoutParams.WRAP_CONTENT);
		menuPopup.setOnItemClickListener(this);
		menuPopup.setItems(new String[] { "删除联系人" });
		header.showRightBtn();
	}

	protected void initListeners() {
		chatButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		avatar.setOnClickListener(this);
	}

	public class OnRightImageButtonClickListener implements
			onRightImageButtonClickListener {

		final ProfileActivity activity;

		public OnRightImageButtonClickListener(ProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick() {
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// frame.top is the top of the visible window, used as the status bar height; e.g. 50
			// px plus a 108 px offset at density 2, minus 10, gives y = 148.
			int statusBarHeight = frame.top;
			activity.menuPopup.showAtLocation(activity.header, Gravity.RIGHT
					| Gravity.TOP, 0, statusBarHeight + activity.menuOffset
					- (int) (10));
		}
	}

	@Override
	public void onClick(int position) {
		// popupWindow的按钮点击事件
		deleteFriend();
	}

	@Override
	public void onClick(View v) {

		// Avatar and picture clicks work without login; the chat and add-friend buttons fall
		// through to the login check below.
		boolean handled = false;
		switch (v.getId()) {
		case R.id.profile_avatar:
			Intent intent = new Intent(ProfileActivity.this,
					ImageBrowserActivity.class);
			intent.putExtra("image_type", "url");
			intent.putExtra("url", drawableManager.getAvatarUrl(uid));
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, 0);
			handled = true;
			break;
		case R.id.profile_picture_layout:
			intent = new Intent(ProfileActivity.this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "url_list");
			// The cast requires pictureUrls to be an ArrayList instance.
			intent.putStringArrayListExtra("list",
					(ArrayList<String>) pictureUrls);
			intent.putExtra("index", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, 0);
			handled = true;
			break;
		}

		if (!handled) {
			if (!application.isLoggedIn()) {
				loginDialog.show();
			} else {
				switch (v.getId()) {
				case R.id.bottom_chat_button:
					Intent chatIntent = new Intent(ProfileActivity.this, ChatActivity.class);
					chatIntent.putExtra("uid", uid);
					// With CLEAR_TOP, a ChatActivity already in the task is brought forward and
					// the activities above it are closed.
					chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(chatIntent);
					break;
				case R.id.bottom_addfriend_btn:
					addFriend();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile);
		initHeader();
		initListeners();
		loadProfile();
	}

	@Override
	public void onResume() {
		// Each resume fetches fresh data: by the known People object, or by uid through the
		// cache-aware lookup when none was found.
		if (person != null) {
			requestHelper.queryUserByPeople(person,
					new ProfileResultCallback(this));
		} else {
			requestHelper.findUserByUidWithCache(uid,
					new ProfileResultCallback(this));
		}
		super.onResume();
	}

}
