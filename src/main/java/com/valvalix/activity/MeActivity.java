/*
 * Profile settings screen. onResume reloads the user row and rebuilds one ConfigView per setting,
 * and a tap on a row is dispatched by its numeric id in onClick. Age and home location come back
 * through onActivityResult with request codes 0 and 4. Favor, gender and the location mode go out
 * through their own dialogs and listeners. Each request carries a callback that receives the sent
 * value.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.SimpleListDialogAdapter;
import com.valvalix.data.ConfigItem;
import com.valvalix.dialog.GenderDialog;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.entity.People;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.SwitchButton;
import com.valvalix.view.SwitchButton$SwitcherButtonState;
import com.valvalix.view.SwitchButton$onSwitcherButtonClickListener;

import java.util.List;

/**
 * My profile settings: avatar, nick, sign, age, gender, favourite ball, home location and the manual
 * location switch. Each change is sent to the server and kept in the local People row.
 */
public class MeActivity extends BaseActivity implements View.OnClickListener, SimpleListDialog.DialogListener {

	private HeaderLayout header;
	private ImageView avatarView;
	private LinearLayout configContainer;
	private SimpleListDialog favorDialog;
	/**
	 * Package-visible so the gender button listeners, which get this activity, can read and close
	 * it.
	 */
	GenderDialog genderDialog;
	/**
	 * Reloaded on every onResume and never null afterwards, since a blank People is made when none
	 * is stored.
	 */
	People user;

	protected void initViews() {
		// The layout is set here, so initViews must run before any findViewById and before
		// initListeners.
		setContentView(R.layout.activity_me);
		header = (HeaderLayout) findViewById(R.id.header);
		header.setDefaultTitle("个人资料", null);
		avatarView = (ImageView) findViewById(R.id.avatar);
		configContainer = (LinearLayout) findViewById(R.id.setting_favor);
		genderDialog = new GenderDialog(this);
		genderDialog.setTitle("设置性别");
		// Both button listeners receive this activity, so they can use genderDialog and user.
		genderDialog.setButtons("确定", new GenderClickListener(this), "取消", new DialogDismissListener(this));
	}

	protected void initListeners() {
		// Only the avatar gets its listener here; setting rows get theirs when buildConfigItems
		// creates them.
		avatarView.setOnClickListener(this);
	}

	/**
	 * Rows 10001-10010 are matched in onClick; row 10004 is the manual location switch.
	 */
	final void buildConfigItems() {
		// Shown when no single ball matches the stored favor.
		String favor = "设置";
		List<ResourceManager.ListItem> balls = resourceManager.getBallList();
		for (int i = 0; i < balls.size(); i++) {
			// Only a favor that is exactly one bit matches. With bit 2, favor 4 matches; favor 6
			// (bits 1 and 2) matches nothing and the label stays 设置.
			if (user.favor == 1 << balls.get(i).bit) {
				favor = balls.get(i).name;
			}
		}
		ConfigItem[] items = { new ConfigItem(10001, "昵称", user.name), new ConfigItem(10002, "签名", user.sign),
				new ConfigItem(10009, "年龄", String.valueOf(user.age)),
				new ConfigItem(10008, "性别", user.gender ? "女" : "男"), new ConfigItem(10010, "爱好", favor),
				new ConfigItem(10003, "常住地", "设置"), new ConfigItem(10004, "手动定位", "开", "关") };
		// onResume calls this on every return, so old rows are cleared first; otherwise each
		// resume would append a duplicate set.
		configContainer.removeAllViews();
		for (ConfigItem item : items) {
			ConfigView view = new ConfigView(this);
			view.init(item);
			configContainer.addView(view);
			// The type-4 row gets the switch instead of a click listener, so it never reaches
			// onClick.
			if (item.type != 4) {
				view.setOnClickListener(this);
			} else {
				SwitchButton button = view.getSwitchButton();
				// RIGHT stands for manual location and LEFT for automatic, matching
				// OnSwitcherButtonClickListener.
				button.setState(user.isManualLoc ? SwitchButton$SwitcherButtonState.RIGHT
						: SwitchButton$SwitcherButtonState.LEFT);
				button.setOnSwitcherButtonClickListener(new OnSwitcherButtonClickListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The row ids here must match those given to ConfigItem in buildConfigItems.
		switch (v.getId()) {
		case R.id.avatar:
			launchActivity(EditAvatarActivity.class);
			break;
		case 10001:
			launchActivity(EditNickActivity.class);
			break;
		case 10002:
			launchActivity(EditSignActivity.class);
			break;
		case 10009:
			Intent intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("title", "编辑年龄");
			intent.putExtra("content", user.age + "");
			// Request code 0 ties the returned text to the age branch of onActivityResult.
			intent.putExtra("type", 1);
			startActivityForResult(intent, 0);
			break;
		case 10008:
			// The dialog is set to the stored gender before each show, so an earlier unconfirmed
			// choice does not linger.
			genderDialog.setGender(user.gender);
			genderDialog.show();
			break;
		case 10010:
			// Names keep ball-list order, so the dialog position picked in onDialogItemClick
			// indexes the same list.
			List<ResourceManager.ListItem> balls = resourceManager.getBallList();
			String[] names = new String[balls.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = balls.get(i).name;
			}
			// A new dialog each time, kept in the field so onDialogItemClick can dismiss it.
			favorDialog = new SimpleListDialog(this);
			favorDialog.setTitle("选择爱好球类");
			favorDialog.setAdapter(new SimpleListDialogAdapter(this, names));
			favorDialog.setDialogListener(this);
			favorDialog.show();
			break;
		case 10003:
			Intent map = new Intent(this, MyMapActivity.class);
			// The stored point is passed only in manual mode; without it MyMapActivity starts from
			// the manual point or the application's location.
			if (user.isManualLoc) {
				map.putExtra("longitude", user.longitude);
				map.putExtra("latitude", user.latitude);
			}
			// Request code 4 routes the picked point to the location branch of onActivityResult.
			startActivityForResult(map, 4);
			break;
		}
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A single-bit favor value, e.g. a ball with bit 3 gives 8, and that value also goes to
		// the callback.
		int favor = 1 << resourceManager.getBallList().get(position).bit;
		MsgProto.Id msg = new MsgProto.Id();
		msg.id.set(favor);
		requestHelper.sendRequest("set_favor", msg.toByteArray(), new SetFavorTypeCallback(this, favor));
		favorDialog.dismiss();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onOk() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or missing data changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 0) {
			try {
				// The text is trimmed before parsing, so " 25 " gives 25; text such as "abc" only
				// shows a message and sends nothing.
				int age = Integer.parseInt(data.getStringExtra("text").trim());
				MsgProto.Int n = new MsgProto.Int();
				n.n.set(age);
				requestHelper.sendRequest("update_age", n.toByteArray(), new SetAgeCallback(this, age));
			} catch (NumberFormatException e) {
				showMessage("请输入数字");
			}
		} else if (requestCode == 4) {
			// A missing coordinate comes back as 0.
			double longitude = data.getDoubleExtra("longitude", 0);
			double latitude = data.getDoubleExtra("latitude", 0);
			MsgProto.Loc loc = new MsgProto.Loc();
			loc.longitude.set(longitude);
			loc.latitude.set(latitude);
			requestHelper.sendRequest("set_loc", loc.toByteArray(), new SetResidentLocationCallback(this, longitude, latitude));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read fresh on every resume so edits saved by the screens opened from here are shown on
		// return.
		user = dataManager.findPeople(userId);
		if (user == null) {
			user = new People(userId, userId);
		}
		drawableManager.showAvatarByUid(userId, avatarView);
		buildConfigItems();
	}

	/**
	 * The manual location switch: RIGHT asks for manual location, LEFT for automatic.
	 */
	static class OnSwitcherButtonClickListener implements SwitchButton$onSwitcherButtonClickListener {
		/**
		 * Created in buildConfigItems with this activity, whose requestHelper sends the mode
		 * change.
		 */
		final MeActivity activity;

		OnSwitcherButtonClickListener(MeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSwitcherButtonClick(SwitchButton$SwitcherButtonState state) {
			// RIGHT sends true (manual) and LEFT sends false.
			boolean manual = state == SwitchButton$SwitcherButtonState.RIGHT;
			MsgProto.Bool bool = new MsgProto.Bool();
			bool.flag.set(manual);
			// The callback is chosen by direction, and each one receives this listener rather than
			// the activity.
			activity.requestHelper.sendRequest("update_loc_type", bool.toByteArray(),
					manual ? new SetManualLocationCallback(this) : new SetAutoLocationCallback(this));
		}
	}
}
