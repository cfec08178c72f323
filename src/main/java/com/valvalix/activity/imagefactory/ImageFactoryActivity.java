/*
 * Image screen with two modes, picked by the "type" extra. onCreate inflates the layout and then
 * runs initViews, initListeners and initData in that order: the listeners attach to buttons that
 * initViews found, and initData uses the flipper and header set up there. The rotate, back and
 * confirm actions live in separate listener classes that share this activity's package-private
 * fields.
 */
package com.valvalix.activity.imagefactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

/**
 * Crop (type "crop", mode 0) or confirm/rotate (type "fliter", mode 2) the picture in extra "path";
 * returns RESULT_OK with the resulting "path", or RESULT_CANCELED.
 */
public class ImageFactoryActivity extends BaseActivity {

	private HeaderLayout header;
	private Button backButton;
	private Button confirmButton;
	ViewFlipper switcher;
	ImageView imageView;
	ImageFactoryCrop crop;
	/**
	 * 0 while cropping and 2 in preview; updateHeader picks its title from it.
	 */
	int mode;
	String type;
	String sourcePath;
	String resultPath;
	Bitmap bitmap;
	boolean rotated;

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.imagefactory_header);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("", null, R.drawable.ic_topbar_rotation, new RightButtonListener(this));
		switcher = (ViewFlipper) findViewById(R.id.imagefactory_vf_viewflipper);
		imageView = (ImageView) findViewById(R.id.img);
		backButton = (Button) findViewById(R.id.imagefactory_btn_left);
		confirmButton = (Button) findViewById(R.id.imagefactory_btn_right);
	}

	protected void initListeners() {
		backButton.setOnClickListener(new BackButtonListener(this));
		confirmButton.setOnClickListener(new ConfirmButtonListener(this));
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		sourcePath = getIntent().getStringExtra("path");
		// A missing type extra is null, so this check is false and crop mode is taken.
		if ("fliter".equals(type)) {
			mode = 2;
			switcher.setDisplayedChild(1);
			imageView.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
		} else {
			mode = 0;
			crop = new ImageFactoryCrop(this, switcher.getChildAt(0));
			// The inherited screen size is passed to the crop loader along with the source path.
			crop.loadImage(sourcePath, screenWidth, screenHeight);
		}
		// Runs after mode is set, so the title matches the chosen mode.
		updateHeader();
	}

	final void updateHeader() {
		// Any mode other than 0 gets the preview title.
		header.setDefaultTitle(mode == 0 ? "裁切图片" : "预览图片", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		initViews();
		initListeners();
		initData();
	}
}
