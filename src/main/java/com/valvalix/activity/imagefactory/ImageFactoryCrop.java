/*
 * Crop page of the image editor. loadImage decodes a file at the requested size and hands the
 * bitmap to a new CropImage bound to the crop view and a CropHandler that toggles the progress
 * bar. getCroppedBitmap needs a prior successful load, while rotateImage does nothing without one.
 */
package com.valvalix.activity.imagefactory;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.valvalix.R;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.CropImage;
import com.valvalix.view.CropImageView;

public class ImageFactoryCrop extends ImageFactory {

	private CropImageView cropView;
	private CropImage cropImage;
	ProgressBar progressBar;
	/**
	 * This initializer runs after the super constructor has already called initViews, so handler
	 * is unset during initViews but set before loadImage can run.
	 */
	Handler handler = new CropHandler(this);
	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;
	private Bitmap bitmap;
	private String imagePath;

	public ImageFactoryCrop(ImageFactoryActivity activity, View rootView) {
		super(activity, rootView);
	}

	private void showBitmap(Bitmap b) {
		cropView.clear();
		cropView.setImageBitmap(b);
		cropView.setImageBitmapResetBase(b, true);
		cropImage = new CropImage(context, cropView, handler);
		cropImage.setBitmap(b);
	}

	@Override
	public void initViews() {
		cropView = (CropImageView) findView(R.id.imagefactory_crop_civ_display);
		progressBar = (ProgressBar) findView(R.id.imagefactory_crop_pb_progressbar);
	}

	@Override
	public void initListeners() {

	}

	public void loadImage(String path,int width,int height) {
		imagePath = path;
		
			bitmap = PhotoUtils.createBitmap(imagePath,
					width, height);
		
		// If decoding yields null, nothing is shown and any earlier CropImage stays active.
		if (bitmap != null) {
			showBitmap(bitmap);
		}

	}

	public Bitmap getCroppedBitmap() {
		return cropImage.getCroppedBitmap();
	}

	public void rotateImage() {
		if (cropImage != null) {
			cropImage.rotate(90.0F);
		}
	}

}
