/*
 * Rotate page of the image editor. It looks up the same crop view and progress bar ids as the crop
 * page, but within its own root view, and registers no listeners. Its progress codes have the same
 * values as ImageFactoryCrop's.
 */
package com.valvalix.activity.imagefactory;

import android.view.View;
import android.widget.ProgressBar;

import com.valvalix.R;
import com.valvalix.view.CropImageView;

public class ImageFactoryRotate extends ImageFactory {
	
	private CropImageView cropView;
	private ProgressBar progressBar;
	
	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;

	protected ImageFactoryRotate(ImageFactoryActivity activity, View rootView) {
		super(activity, rootView);
	}

	@Override
	public void initViews() {
		cropView = (CropImageView) findView(R.id.imagefactory_crop_civ_display);
		progressBar = (ProgressBar) findView(R.id.imagefactory_crop_pb_progressbar);
		
	}

	@Override
	public void initListeners() {
		
	}

}
