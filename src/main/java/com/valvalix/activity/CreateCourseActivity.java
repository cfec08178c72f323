/*
 * A form for one course. initViews binds the fields and listeners, then initData fills them from
 * the stored course named by "id" or sets a default type. The begin and end dates are held as
 * millis in beginTime and endTime and passed to the picker dialogs. The map screen returns
 * latitude and longitude through onActivityResult. The confirm button validates the form and sends
 * a Course message as "create_course", or as "update_course" with the stored id;
 * CreateCourseCallback receives the reply.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryAdapter;
import com.valvalix.entity.CourseInfo;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.util.List;

/**
 * Creates a course, or with the "id" extra of a stored course edits it. A "result" reply with ret
 * 0 closes the screen.
 */
public class CreateCourseActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	Button nextButton;
	EditText beginTimeEdit, endTimeEdit;
	/**
	 * Date millis, where 0 means no date has been picked.
	 */
	long beginTime, endTime;
	boolean isFirstStep = true;
	CategoryAdapter typeAdapter;
	private EditText themeEdit, addressEdit, classTimeEdit, costEdit, coachEdit, detailEdit, tipsEdit;
	private CheckBox foreverCheck;
	private Spinner typeSpinner;
	private View mapButton;
	private HeaderLayout header;
	private DateTimePickerDialog datePicker;
	private CourseInfo course;
	/**
	 * These stay 0 for a new course until a place is picked on the map.
	 */
	private double latitude, longitude;

	/**
	 * Puts the type's name into the theme, in place of another type's name already there.
	 */
	void setThemeByType(int position) {
		List<ResourceManager.ListItem> items = typeAdapter.getItems();
		String title = items.get(position).title;
		String theme = themeEdit.getText().toString().trim();
		// The loop stops at the first title found in the theme, in adapter order, and an empty
		// theme skips it. Example: with titles A and B and B selected, the theme "Friday A group"
		// becomes "Friday B group". Every occurrence of A is replaced.
		for (int i = 0; i < items.size() && theme.length() > 0; i++) {
			if (theme.indexOf(items.get(i).title) != -1) {
				themeEdit.setText(theme.replace(items.get(i).title, title));
				return;
			}
		}
		// A non-empty theme that contains no type title is left as typed.
		if (theme.length() == 0) {
			themeEdit.setText(title);
		}
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("新建课程", null);
		themeEdit = (EditText) findViewById(R.id.theme);
		typeSpinner = (Spinner) findViewById(R.id.category);
		typeAdapter = new CategoryAdapter(this);
		typeSpinner.setAdapter(typeAdapter);
		addressEdit = (EditText) findViewById(R.id.address);
		mapButton = findViewById(R.id.map);
		classTimeEdit = (EditText) findViewById(R.id.time);
		foreverCheck = (CheckBox) findViewById(R.id.forever);
		beginTimeEdit = (EditText) findViewById(R.id.time_from);
		endTimeEdit = (EditText) findViewById(R.id.time_to);
		costEdit = (EditText) findViewById(R.id.cost);
		coachEdit = (EditText) findViewById(R.id.coach);
		detailEdit = (EditText) findViewById(R.id.detail);
		tipsEdit = (EditText) findViewById(R.id.tips);
		nextButton = (Button) findViewById(R.id.create_btn_ok);
		datePicker = new DateTimePickerDialog(this);
		typeSpinner.setOnItemSelectedListener(new CreateCourseSpinnerListener(this));
		beginTimeEdit.setOnFocusChangeListener(this);
		endTimeEdit.setOnFocusChangeListener(this);
		mapButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initData() {
		// Without the extra the id is -1. When no course is found, the form stays in create mode
		// with the title set in initViews.
		course = dataManager.findCourse(getIntent().getIntExtra("id", -1));
		if (course == null) {
			// The category position of type 11 is preselected for a new course.
			typeSpinner.setSelection(resourceManager.getCategoryPosition(11));
			return;
		}
		header.setDefaultTitle("编辑课程", null);
		themeEdit.setText(course.theme);
		typeSpinner.setSelection(resourceManager.getCategoryPosition(course.type));
		addressEdit.setText(course.address);
		classTimeEdit.setText(course.classTime);
		foreverCheck.setChecked(course.isForever);
		beginTime = course.beginTime;
		endTime = course.endTime;
		// Both dates are shown only when a begin date is stored.
		if (beginTime > 0) {
			beginTimeEdit.setText(DateUtils.formatDateNoTime(this, beginTime));
			endTimeEdit.setText(DateUtils.formatDateNoTime(this, endTime));
		}
		costEdit.setText(course.cost);
		coachEdit.setText(course.coach);
		detailEdit.setText(course.detail);
		tipsEdit.setText(course.tips);
		latitude = course.latitude;
		longitude = course.longitude;
	}

	private String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/**
	 * The checks run in order, and only the first failure is shown. Dates are checked only when
	 * the course is not forever. An end equal to the begin time passes; an end before it fails.
	 */
	private boolean validate() {
		if (text(themeEdit).length() == 0) {
			showMessage("请输入主题");
		} else if (text(addressEdit).length() == 0) {
			showMessage("请输入地址");
		} else if (!foreverCheck.isChecked() && (beginTime == 0 || endTime < beginTime)) {
			showMessage("请选择有效日期");
		} else {
			return true;
		}
		return false;
	}

	private void submit() {
		MsgProto.Course c = new MsgProto.Course();
		c.theme.set(text(themeEdit));
		// The type comes from the selected spinner item, not from the theme text.
		c.type.set(((ResourceManager.ListItem) typeSpinner.getSelectedItem()).type);
		c.address.set(text(addressEdit));
		c.latitude.set(latitude);
		c.longitude.set(longitude);
		c.classtime.set(text(classTimeEdit));
		c.isforever.set(foreverCheck.isChecked());
		c.begintime.set(beginTime);
		c.endtime.set(endTime);
		c.cost.set(text(costEdit));
		c.coach.set(text(coachEdit));
		c.detail.set(text(detailEdit));
		c.tips.set(text(tipsEdit));
		String action = "create_course";
		// A stored course turns this into an update that carries its id; otherwise no id is sent.
		if (course != null) {
			c.id.set(course.id);
			action = "update_course";
		}
		// The button is disabled so that repeated taps cannot send the request twice. It is not
		// re-enabled here.
		nextButton.setEnabled(false);
		requestHelper.sendRequest(action, c.toByteArray(), new CreateCourseCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_create);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			if (validate()) {
				submit();
			}
		} else if (v == mapButton) {
			Intent intent = new Intent(this, MyMapActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			// Request code 0 is the one onActivityResult matches for the map result. The current
			// coordinates are passed along.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Only the two date fields register this listener, so any other view here is the end
			// field.
			if (v == beginTimeEdit) {
				// Each picker gets the current millis of its field and its own callback object.
				datePicker.showPicker(beginTimeEdit, 1, new CreateCourseTimeCallback(this), beginTime);
			} else {
				datePicker.showPicker(endTimeEdit, 1, new CreateCourseDateCallback(this), endTime);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 0) {
			// A missing extra falls back to 0.
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
		}
	}
}
