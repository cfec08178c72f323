/*
 * Shows date and time pickers in an alert dialog, seeded from a start time. The pickers report
 * every change to this object, which writes it into one shared Calendar and copies the result to
 * mSelectedTime. The dialog's two button listeners receive this object and the callback. The
 * calendar is reset on each showPicker call, so one instance can be reused.
 */
package com.valvalix.view;

import java.util.Calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.valvalix.R;

/**
 * Date and time picker for a field: mode 0 picks date and time, 1 the date only, 2 the time
 * only. The chosen time goes to the callback in milliseconds.
 */
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private final Context mContext;
	/**
	 * Date and time changes both write here, so changing the date keeps the chosen hour and
	 * minute, and the reverse.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	long mSelectedTime;

	public interface TimeCallback {
		void onTimeSet(long millis);

		void onCancel();
	}

	public DateTimePickerDialog(Context context) {
		this.mContext = context;
	}

	/**
	 * @param time the time to start from, 0 for now
	 */
	public void showPicker(EditText editText, int mode, TimeCallback callback, long time) {
		// Seconds and milliseconds of the start time stay in the calendar, because the time picker
		// only sets hour and minute.
		mCalendar.setTimeInMillis(time == 0 ? System.currentTimeMillis() : time);
		mSelectedTime = mCalendar.getTimeInMillis();
		View view = LayoutInflater.from(mContext).inflate(R.layout.datetime, null);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// DatePicker months count from 0 like Calendar's, so the values pass straight through.
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Mode 2 hides the date picker and mode 1 the time picker; any other value shows both.
		datePicker.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
		timePicker.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		// Not cancelable, so back or an outside touch cannot close it; only its two buttons end
		// it.
		new AlertDialog.Builder(mContext).setView(view)
				.setPositiveButton("确定", new DateTimeOkListener(this, callback))
				.setNegativeButton("取消", new DateTimeCancelListener(this, callback))
				.setCancelable(false).show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mCalendar.set(year, monthOfYear, dayOfMonth);
		mSelectedTime = mCalendar.getTimeInMillis();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
		mSelectedTime = mCalendar.getTimeInMillis();
	}
}
