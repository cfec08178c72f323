/*
 * Handles the confirm button as the forward step of the image editor, keyed on the activity's
 * mode. Mode 0 saves the cropped bitmap and finishes with its path. Mode 1 slides the switcher on
 * to mode 2. Mode 2 finishes with a path, writing a new file only when the picture was rotated.
 */
package com.valvalix.activity.imagefactory;

import com.valvalix.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvalix.util.PhotoUtils;

class ConfirmButtonListener implements OnClickListener {
	final ImageFactoryActivity activity;
	
	ConfirmButtonListener(final ImageFactoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0) {
		if (activity.mode == 0) {
			activity.resultPath = PhotoUtils.savePhotoToSDCard(activity.crop
					.getCroppedBitmap());
			final Intent result = new Intent();
			result.putExtra("path", activity.resultPath);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		} else if (activity.mode == 1) {
			activity.mode = 2;
			activity.updateHeader();
			activity.switcher.setInAnimation(activity, R.anim.push_left_in);
			activity.switcher.setOutAnimation(activity, R.anim.push_left_out);
			activity.switcher.showNext();
		} else if (activity.mode == 2) {
			if (activity.rotated) {
				// 图片旋转过，保存修改
				activity.resultPath = PhotoUtils.savePhotoToSDCard(activity.bitmap);
			} else {
				// An unrotated image is returned by its original path, so nothing is written to
				// storage.
				activity.resultPath = activity.sourcePath;
			}
			final Intent result = new Intent();
			result.putExtra("path", activity.resultPath);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}
}
