package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.adapter.CategoryAdapter;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

import java.util.ArrayList;

/**
 * Edits the current user's coach registration. loadCoachInfo reads the user's People record and
 * fills the category, level and age spinners and the cost and history fields from it. Save builds
 * a MsgProto.Coach from the selections and sends update_coach_info. The header button, hidden for
 * non-coaches, opens a confirmation dialog built with CancelCoachConfirmListener and
 * CoachDialogDismissListener. unregisterCoach sends the unregister request.
 */
public class RegisterCoachActivity extends BaseActivity implements OnClickListener {

	LinearLayout	albumLayout;
	EditText	historyEdit;
	Button	saveButton;
	Button	cancelButton;
	private HeaderLayout	header;
	EditText	costEdit;
	People	coach;
	private ArrayList<String>	ages;
	private Spinner	ageSpinner;
	private Spinner	levelSpinner;
	private Spinner	categorySpinner;
	BaseDialog	confirmDialog;
	
	/**
	 * Sends unregister_coach with no payload; CancelCoachCallback receives the reply.
	 */
	final void unregisterCoach() {
		requestHelper.sendRequest("unregister_coach",
				null, new CancelCoachCallback(this));
	}

	private void initConfirmDialog() {
		confirmDialog = BaseDialog.getDialog(this, "提示",
				"确定要取消教练登记?", "确认", new CancelCoachConfirmListener(this), "取消",
				new CoachDialogDismissListener(this));
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.headerLayout);
		albumLayout = (LinearLayout) findViewById(R.id.album_layout);
		historyEdit = (EditText) findViewById(R.id.profile_history);
		saveButton = (Button) findViewById(R.id.save_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("教练登记", null, R.drawable.menu_title,
				new OnRightImageButtonClickListener(this));
		levelSpinner = (Spinner) findViewById(R.id.coach_level);
		costEdit = (EditText) findViewById(R.id.coach_cost);
		ageSpinner = (Spinner) findViewById(R.id.coach_age);
		categorySpinner = (Spinner) findViewById(R.id.coach_category);
		initConfirmDialog();
	}

	protected void initListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
	}

	/**
	 * 获取用户信息,初始化spinner
	 */
	protected void loadCoachInfo() {
		// Looks up the People record by userId and fills every field below from it.
		coach = dataManager.findPeople(userId);
		historyEdit.setText(coach.history);
		ages = new ArrayList<String>();
		// Ages 1 to 20 as strings, so spinner position p means p + 1 years.
		for (int i = 1; i < 21; i++) {
			ages.add(i + "");
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				RegisterCoachActivity.this, android.R.layout.simple_spinner_item,
				ages);
		ageSpinner.setAdapter(adapter);

		ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(RegisterCoachActivity.this,
				android.R.layout.simple_spinner_item,
				resourceManager.levels);
		levelSpinner.setAdapter(levelAdapter);

		CategoryAdapter catyAdapter = new CategoryAdapter(this);
		categorySpinner.setAdapter(catyAdapter);

		// coach_age 0 would give position -1, and coach_type is mapped from its typeId to the
		// matching list position.
		ageSpinner.setSelection(coach.coach_age - 1);
		// The level position equals the stored level, matching the levels[level] lookup on the
		// profile screen.
		levelSpinner.setSelection(coach.level);
		// Falls back to the first category when no typeId matches.
		int categoryPos = 0;
		for (int i = 0; i < resourceManager.getCategories().size(); i++) {
			if (resourceManager.getCategories().get(i).typeId == coach.coach_type) {
				categoryPos = i;
				break;
			}
		}
		categorySpinner.setSelection(categoryPos);

		costEdit.setText(coach.cost);
		historyEdit.setText(coach.history);
		// Non-coaches get no header button, so unregistering is only offered to registered
		// coaches.
		if (!coach.isCoach)
			header.hideRightBtn();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			this.finish();
		} else if (v == saveButton) {
			// This local coach hides the field. Positions map back: the category position to its
			// typeId, the level position as is, and the age position plus one, e.g. position 4
			// saves age 5.
			MsgProto.Coach coach = new MsgProto.Coach();
			coach.type.set(resourceManager.getCategories()
					.get(categorySpinner.getSelectedItemPosition()).typeId);
			coach.level.set(levelSpinner.getSelectedItemPosition());
			coach.age.set(ageSpinner.getSelectedItemPosition() + 1);
			coach.cost.set(costEdit.getText().toString());
			coach.history.set(historyEdit.getText().toString());
			// The same message object is also handed to RegisterCoachCallback.
			requestHelper.sendRequest(
					"update_coach_info", coach.toByteArray(),
					new RegisterCoachCallback(this, coach));
		} else if (v == albumLayout) {
			launchActivity(AlbumActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile_coach_register);
		// initViews must run first, as both later steps use the views it looks up.
		initViews();
		initListeners();
		loadCoachInfo();
	}

	public class OnRightImageButtonClickListener implements
			onRightImageButtonClickListener {

		final RegisterCoachActivity activity;

		public OnRightImageButtonClickListener(RegisterCoachActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick() {
			// Only opens the confirmation; unregistering is left to the dialog's confirm listener.
			activity.confirmDialog.show();
		}
	}
}
