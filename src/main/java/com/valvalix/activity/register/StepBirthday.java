/*
 * Handles the birthday page of registration. The date picker's change callback accepts a date only
 * if it lies between minDate and maxDate, and then updates the star sign and age labels. Otherwise
 * it resets the picker to the last accepted date. The step is always valid, and its submit
 * advances straight to the next page.
 */
package com.valvalix.activity.register;

import android.view.View;
import android.widget.DatePicker;

import com.valvalix.R;
import com.valvalix.util.MyTextUtils;
import com.valvalix.view.HandyTextView;

import java.util.Calendar;
import java.util.Date;

public class StepBirthday extends RegisterStep 
	implements DatePicker.OnDateChangedListener
{

	private final static int MAX_AGE = 100;
	private final static int MIN_AGE = 12;
	private DatePicker datePicker;
	private HandyTextView constellationView, ageView;
	private Calendar calendar;
	private Date minDate, maxDate;
	private Date selectedDate;
	
	/**
	 * Records the shown date as selectedDate, which onDateChanged restores when a later pick is
	 * out of range; month is Calendar's zero-based value, so March is 2.
	 */
	private void updateDisplay(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		String xz = MyTextUtils.getConstellation(month, date);
		selectedDate = calendar.getTime();
		constellationView.setText(xz);
		int age = MyTextUtils.getAge(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		ageView.setText(String.valueOf(age));
	}
	

	protected StepBirthday(RegisterActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public void initViews() {
		constellationView = (HandyTextView) findChildView(R.id.constellation);
		ageView = (HandyTextView) findChildView(R.id.age);
		datePicker = (DatePicker) findChildView(R.id.date);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public boolean hasCustomNext() {
		return false;
	}

	/**
	 * Calls next directly on the activity's listener.
	 */
	@Override
	public void submit() {
		nextListener.next();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// A new Calendar keeps the current time of day; only the year, month and day are replaced.
		calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		Date date = calendar.getTime();
		if (date.after(maxDate) || date.before(minDate)) {
			// out of range: restore the last valid date
			calendar.setTime(selectedDate);
			// Passing this keeps the step as the picker's change listener after the reset.
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE),
					this);
		}
		else {
			updateDisplay(calendar);
		}
	}
}
