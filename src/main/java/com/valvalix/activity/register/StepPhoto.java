/*
 * Registration step for picking an avatar, either from the gallery or by taking a picture, through
 * PhotoUtils. The result comes back later through setPhoto, and a path recorded when taking a
 * picture is read back with getPhotoPath. The step always reports valid with no custom next, so it
 * never blocks, and submit starts the activity's register call.
 */
package com.valvalix.activity.register;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalix.R;
import com.valvalix.util.PhotoUtils;

/**
 * 选择头像
 */
public class StepPhoto extends RegisterStep implements OnClickListener {
	
	// 头像
	private ImageView photoView;
	// 选择头像按钮
	private LinearLayout selectPhotoButton;
	// 拍摄头像按钮
	private LinearLayout takePhotoButton;
	
	// 头像图片
	private Bitmap photo;
	// 头像临时文件路径
	private String photoPath;

	public StepPhoto(RegisterActivity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	public void initViews() {
		photoView = (ImageView) findChildView(R.id.photo);
		selectPhotoButton = (LinearLayout) findChildView(R.id.select_photo_button);
		takePhotoButton = (LinearLayout) findChildView(R.id.take_photo_button);
		// gender false shows the male default header and true the female one, until setPhoto
		// replaces it.
		if(!activity.gender) { // 男生
			photoView.setImageResource(R.drawable.male_header_large);
		} else { // 女生
			photoView.setImageResource(R.drawable.female_header_large);
		}
	}

	/**
	 * A null bitmap shows a toast and keeps the previous photo and image.
	 */
	public void setPhoto(Bitmap bitmap) {
		if(bitmap != null) {
			this.photo = bitmap;
			photoView.setImageBitmap(this.photo);
		} else {
			showToast("未获取到图片");
		}
	}
	
	@Override
	public boolean hasCustomNext() {
		return false;
	}
	
	@Override
	public void submit() {
		activity.register();
	}

	@Override
	public void initListeners() {
		selectPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}


	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * Set only by the take-picture button; choosing from the gallery leaves the last recorded path
	 * unchanged.
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_photo_button:
			PhotoUtils.selectPhoto(activity);
			break;
		case R.id.take_photo_button:
			// The returned path is stored so the taken picture can be found after the camera
			// returns.
			photoPath = PhotoUtils.takePicture(activity);
			break;
		}
	}

}
