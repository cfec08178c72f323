/*
 * Shows or hides the crop page's progress bar on the handler's thread for the SHOW_PROGRESS and
 * REMOVE_PROGRESS codes; any other message code is ignored.
 */
package com.valvalix.activity.imagefactory;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropHandler extends Handler {
	final ImageFactoryCrop crop;
	
	CropHandler(final ImageFactoryCrop crop){
		this.crop = crop;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case ImageFactoryCrop.SHOW_PROGRESS:
			crop.progressBar.setVisibility(View.VISIBLE);
			break;
		case ImageFactoryCrop.REMOVE_PROGRESS:
			// Drops any still-queued show request, so it cannot bring the bar back after it has
			// been hidden.
			crop.handler.removeMessages(ImageFactoryCrop.SHOW_PROGRESS);
			crop.progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
