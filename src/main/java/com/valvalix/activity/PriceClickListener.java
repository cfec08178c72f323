/*
 * Click handler that fills BookGroundActivity's popupData with four fixed price-range rows, then
 * opens the selection popup. Each row is a map that holds its label under the key "item".
 */
package com.valvalix.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The price box of the booking header offers price ranges in the popup list.
 */
class PriceClickListener implements View.OnClickListener {
	final BookGroundActivity activity;

	PriceClickListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new list replaces whatever another box left in popupData.
		activity.popupData = new ArrayList<Map<String, String>>();
		for (String range : new String[] { "不限", "50元以下", "50-100元", "100元以上" }) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("item", range);
			activity.popupData.add(item);
		}
		activity.showSelect();
	}
}
