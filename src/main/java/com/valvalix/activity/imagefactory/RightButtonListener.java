/*
 * Treats the header's right image button as a rotate action. In mode 0 it turns the crop page's
 * image by 90 degrees. In mode 2 it rotates the activity's bitmap and marks it for saving. Any
 * other mode is ignored.
 */
package com.valvalix.activity.imagefactory;

import com.valvalix.util.PhotoUtils;
import com.valvalix.view.HeaderLayout;

class RightButtonListener implements HeaderLayout.onRightImageButtonClickListener {
	final ImageFactoryActivity activity;
	
	RightButtonListener(final ImageFactoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick() {
		switch (activity.mode) {
		case 0:
			if (activity.crop != null) {
				activity.crop.rotateImage();
			}
			break;
		case 2:
			activity.rotated = true;
			// The source file is decoded only on the first press; each later press rotates the
			// previous result a further 90 degrees.
			if (activity.bitmap == null) {
				activity.bitmap = PhotoUtils.getBitmapFromFile(activity.sourcePath);
			}
			activity.bitmap = PhotoUtils.rotateBitmap(90,
					activity.bitmap);
			activity.imageView.setImageBitmap(activity.bitmap);
			break;
		}
	}
}
