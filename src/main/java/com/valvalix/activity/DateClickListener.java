/*
 * Fills popupData with seven entries, today and the six days after. Each entry is a map holding
 * the formatted date under "item". The selection popup is then opened.
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The date box of the booking header offers the next seven days in the popup list.
 */
class DateClickListener implements View.OnClickListener {
	final BookGroundActivity activity;

	DateClickListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupData = new ArrayList<Map<String, String>>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			Map<String, String> item = new HashMap<String, String>();
			// The first entry is today, taken from the current time.
			item.put("item", DateUtils.formatShortDate(c.getTimeInMillis()));
			activity.popupData.add(item);
			// Calendar.add rolls over month and year ends, for example from the 31st to the 1st.
			c.add(Calendar.DATE, 1);
		}
		activity.showSelect();
	}
}
