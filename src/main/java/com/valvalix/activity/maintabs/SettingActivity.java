/*
 * Settings tab that shows the stored privacy and manual-location choices in two checkboxes and
 * displays the installed version name. It routes taps to the about, guide and rating screens, an
 * update check and a chat screen. initViews reads the stored state and builds the update dialog up
 * front, then bindListeners attaches the handlers; onCreate calls them in that order. Version
 * checks and location-type changes go out through requestHelper, with callbacks that receive this
 * activity.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.AboutActivity;
import com.valvalix.activity.GuideActivity;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.dialog.SettingSelectDialog;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

public class SettingActivity extends TabItemActivity implements OnClickListener,
OnLongClickListener, OnTouchListener {
	
	TextView selectDialogTrigger;
	SettingSelectDialog selectDialog;
	People currentUser;
	TextView aboutText;
	TextView rateText;
	RelativeLayout updateLayout;
	TextView guideText;
	TextView labelText;
	TextView versionText;
	/**
	 * When true, tapping the version row shows updateDialog instead of asking the server again.
	 */
	boolean hasUpdate = false;
	PackageInfo packageInfo;
	BaseDialog updateDialog;
	private CheckBox privacyCheckBox;
	CheckBox manualLocCheckBox;
	TextView ceoText;
	/**
	 * showResult is handed to the callback along with this activity.
	 */
	private void checkVersion(final boolean showResult) {
		requestHelper.sendRequest("get_version", null, new VersionCheckCallback(this, showResult));
	}

	/**
	 * Sends the flag as a protobuf Bool; the callback also receives b.
	 */
	final void updateLocationType(final boolean b) {
		MsgProto.Bool bool = new MsgProto.Bool();
		bool.flag.set(b);
		requestHelper.sendRequest("update_loc_type", bool.toByteArray(), new LocationTypeCallback(this, b));
	}
	
	/**
	 * Built once in initViews, so it is ready when the version row is tapped.
	 */
	private void showUpdateDialog() {
		updateDialog = BaseDialog.getDialog(this, "提示",
				"软件有更新，是否立即下载", "确认",
				new UpdateConfirmListener(this),"取消", new UpdateCancelListener(this));
	}

	/**
	 * If no app can handle the market URI, startActivity throws and a toast is shown instead.
	 */
	private void openMarket(){
	    try{
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("market://details?id=com.valvalix"));
	        startActivity(intent);
	    }catch (Exception e) {        
	        showToast("找不到应用市场,无法对约球会评分");
	    }
	}
	
	protected void initViews() {
		privacyCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox);
		manualLocCheckBox = (CheckBox)findViewById(R.id.manual_loc_cb);
		// currentUser may be null when no stored People exists for this uid.
		currentUser = dataManager.findPeople(this.userId);
		// The checkbox is checked when isManualLoc is false or no user is found, and unchecked
		// only for a stored user with manual location.
		if(currentUser != null && currentUser.isManualLoc){
			manualLocCheckBox.setChecked(false);
		}else{
			manualLocCheckBox.setChecked(true);
		}
		// Likewise, the privacy box is checked unless privacy is disabled.
		if(application.isPrivacyDisabled()){
			privacyCheckBox.setChecked(false);
		}else{
			privacyCheckBox.setChecked(true);
		}
		selectDialogTrigger = (TextView) findViewById(R.id.select_dialog_trigger);
		selectDialog = new SettingSelectDialog(activity);
		aboutText = (TextView) findViewById(R.id.setting_about);
		rateText = (TextView) findViewById(R.id.setting_rating);
		updateLayout = (RelativeLayout) findViewById(R.id.setting_version_layout);
		guideText = (TextView) findViewById(R.id.setting_guide);
		labelText = (TextView) findViewById(R.id.setting_update_label);
		versionText = (TextView) findViewById(R.id.setting_update_version);
		ceoText = (TextView)findViewById(R.id.ceo_text);
		// If the lookup fails, packageInfo stays null and the version text keeps its layout value.
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionText.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		showUpdateDialog();
	}

	protected void bindListeners() {
		selectDialogTrigger.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		rateText.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		guideText.setOnClickListener(this);
		ceoText.setOnClickListener(this);
		privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckedChangeListener(this));
		manualLocCheckBox.setOnCheckedChangeListener(new ManualLocCheckedChangeListener(this));
		selectDialog.descriptionText.setOnClickListener(new SelectDialogClickListener(this));
	}
	

	/**
	 * Matches the tapped view by reference against each field in turn.
	 */
	@Override
	public void onClick(View v) {
		if (v == selectDialogTrigger) {
			selectDialog.show();
		}
		if (v == aboutText) {
			launchActivity(AboutActivity.class);
		}
		if (v == rateText) {
			openMarket();
		}
		if (v == updateLayout) {
			if (hasUpdate) {
				updateDialog.show();
			} else {
				checkVersion(true);
			}
		}
		if (v == guideText) {
			launchActivity(GuideActivity.class);
		}
		if (v == ceoText) {
			// Opens the chat screen with a fixed id and display name, clearing any activities
			// above it when it is already in the stack.
			Intent it = new Intent(this, CircleChatActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("id", 401);
			it.putExtra("ceo_name", "直通CEO");
			startActivity(it);
		}
	}


	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Returning false leaves touch events unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		
		initViews();
		bindListeners();
	}
}
