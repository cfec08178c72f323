/*
 * Handler for BookGroundActivity, fed by VenueRequestCallback. UPDATE_LIST folds the latest page
 * from activity.venues into cachedVenues, which grows across pages, then updates the footer and
 * reruns filter. CANCEL_UPDATE_LIST only dismisses the loading indicator.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * What 0 appends the loaded page to the cached venues and refilters; what 1 ends the loading.
 */
class VenueHandlerCallback extends Handler {
	final BookGroundActivity activity;

	VenueHandlerCallback(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BookGroundActivity.UPDATE_LIST:
			// Created lazily, so the first page also starts the cache.
			if (activity.cachedVenues == null) {
				activity.cachedVenues = new ArrayList<>();
			}
			if (activity.venues != null) {
				activity.cachedVenues.addAll(activity.venues);
			}
			// Page index 0 means the server has no further page.
			if (activity.pageIndex == 0) {
				activity.footerText.setText("没有更多内容");
			} else {
				// The footer is enabled again only when another page exists, so it can request
				// that page.
				activity.footerView.setEnabled(true);
			}
			activity.filter();
			break;
		case BookGroundActivity.CANCEL_UPDATE_LIST:
			activity.dismissLoading();
			break;
		}
	}
}
