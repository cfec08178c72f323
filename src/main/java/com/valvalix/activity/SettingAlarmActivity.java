/*
 * Edits an existing reminder alarm or creates a new one from a content field and a chosen time.
 * onCreate sets up the views, then the listeners, then initData. initData loads the alarm when the
 * intent carries a positive id; otherwise it records the aid extra and hides the delete button.
 * The focus listener and the time callback are both built around this activity. Saving copies the
 * content and selectedTime into the alarm before the data manager persists it.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.Alarm;
import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;
import com.valvalix.view.DateTimePickerDialog.TimeCallback;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class SettingAlarmActivity extends BaseActivity implements
		View.OnClickListener {
	Alarm alarm;
	private HeaderLayout header;
	private EditText contentEdit;
	private Button saveButton, cancelButton;
	EditText timeEdit;
	DateTimePickerDialog timePickerDialog;
	/**
	 * A value of 0 means no time has been chosen, and validate blocks saving until it is non-zero.
	 */
	long selectedTime;
	private long alarmId;
	private int activityId;

	View.OnFocusChangeListener timeFocusListener = new SettingAlarmFocusListener(
			this);

	/**
	 * Content is checked before time, so when both are missing only the content prompt appears.
	 */
	public boolean validate() {
		if (isEmpty(contentEdit)) {
			showMessage("请输入内容");
			return false;
		}
		if (selectedTime == 0) {
			showMessage("请选择时间");
			return false;
		}
		return true;
	}

	/**
	 * The text is trimmed first, so a field holding only spaces counts as empty.
	 */
	private boolean isEmpty(EditText editText) {
		String text = editText.getText().toString().trim();
		if (text == null || text.length() <= 0) {
			return true;
		} else
			return false;
	}

	DateTimePickerDialog.TimeCallback timeCallback = new SettingAlarmTimeCallback(
			this);

	private void initData() {
		Intent intent = getIntent();
		// A missing id extra gives -1, and any value of 0 or below is treated as a new alarm.
		alarmId = intent.getLongExtra("id", -1);
		if (alarmId > 0) {
			alarm = dataManager.findAlarm(alarmId);
			// If no alarm matches the id, the fields stay blank and alarm stays null. Saving then
			// builds a new Alarm whose aid is 0, because activityId is never set on this path.
			if (alarm != null) {
				selectedTime = alarm.time;
				timeEdit.setText(DateUtils.formatDate(this, alarm.time));
				contentEdit.setText(alarm.content);
			}
		} else {
			activityId = getIntent().getIntExtra("aid", 0);
			header.hideRightBtn();
		}
	}

	protected void initView() {
		setContentView(R.layout.setting_alarm);
		header = (HeaderLayout) findViewById(R.id.pullto_refresh_bar);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("设置提醒", null, R.drawable.del_white,
				new SettingAlarmActivity$OnRightImageButtonClickListener(this));

		contentEdit = (EditText) findViewById(R.id.et_content);
		timeEdit = (EditText) findViewById(R.id.et_time);
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		timePickerDialog = new DateTimePickerDialog(activity);
	}

	protected void initListener() {
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		timeEdit.setOnFocusChangeListener(timeFocusListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == saveButton) {
			if (!validate()) {
				return;
			}
			// A new alarm takes its aid from the intent, while an existing one keeps its own aid.
			if (alarm == null) {
				alarm = new Alarm();
				alarm.aid = activityId;
			}
			alarm.content = contentEdit.getText().toString();
			alarm.time = selectedTime;
			dataManager.saveAlarm(alarm);
			finish();
		}
	}
}
