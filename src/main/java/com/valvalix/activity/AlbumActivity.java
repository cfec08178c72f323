/*
 * Shows a grid of pictures requested with get_coach_pictures for userId, and lets the user add
 * pictures from the camera or gallery or delete them. A picture from either source goes to
 * PhotoUtils.confirmPhoto; a confirmed result arrives with request code 2, is stored in imagePath
 * and uploaded on a PictureUploadThread. A long press toggles editMode, in which tapping a picture
 * sends a delete_picture request instead of opening the image browser. Tapping the header's right
 * text finishes the activity.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.AlbumAdapter;
import com.valvalix.proto.MsgProto.Text;
import com.valvalix.proto.MsgProto.Uid;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.HeaderLayout.onRightTextClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, onRightTextClickListener{

	private HeaderLayout headerLayout;
	LinearLayout containerLayout;

	String tempPath;
	View takePhotoView;
	View selectPhotoView;

	GridView gridView;
	String imagePath;
	
	List<String> imageUrls;
	AlbumAdapter albumAdapter;
	boolean editMode;
	
	protected String albumType = "album";
	
	Handler handler = new AlbumHandler(this);
	
	private void loadPictures() {
		// The adapter starts with a null list; the request's result goes to
		// AlbumPictureListCallback.
		albumAdapter = new AlbumAdapter(this, null);
		gridView.setAdapter(albumAdapter);
		Uid uid = new Uid();
		uid.uid.a(userId);
		requestHelper.sendRequest("get_coach_pictures", uid.toByteArray(), new AlbumPictureListCallback(
				this));
	}
	
	private void uploadImage() {
		showToast("正在上传……");
		new PictureUploadThread(this).start();
	}

	protected void initViews() {
		
		headerLayout = (HeaderLayout) findViewById(R.id.layout_header);
		headerLayout.init(HeaderStyle.TITLE_RIGHT_TEXT);
		headerLayout.setTitleRightText("上传图片", null, "完成");
		headerLayout.setDefaultTitle("上传图片",null);
		containerLayout = (LinearLayout) findViewById(R.id.layout_container);
		
		takePhotoView = findViewById(R.id.cell_take_photo);
		selectPhotoView = findViewById(R.id.cell_select_photo);
		gridView = (GridView) findViewById(R.id.grid_view);
	}

	protected void initListeners() {
		takePhotoView.setOnClickListener(this);
		selectPhotoView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		headerLayout.setRightTextClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Camera result: uses imagePath, which onClick set from takePicture; nothing happens
			// if it is null or the result is not OK.
			if (resultCode == RESULT_OK && imagePath!=null) {
				String path = imagePath;
				PhotoUtils.confirmPhoto(this, this, PhotoUtils.getResultBitmap(path, screenHeight).bitmap);
			}
			break;
		case 0:
			if (data != null&&resultCode==RESULT_OK) {
				if (data.getData() != null) {
					// Gallery result: the picked URI is resolved to a file path through the
					// MediaStore DATA column, only after the SD card check passes.
					if (!FileUtils.isSdcardExist()) {
						showMessage("SD卡不可用,请检查");
						return;
					}
					Cursor cursor = managedQuery(data.getData(), new String[] { Media.DATA }, null, null, null);
					if (cursor != null) {
						// getColumnIndexOrThrow throws if the DATA column is absent; the first row
						// is read only when the cursor has rows and can move to the first.
						int columnIndex = cursor.getColumnIndexOrThrow(Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(columnIndex);
							PhotoUtils.confirmPhoto(this, this, PhotoUtils.getResultBitmap(path, screenHeight).bitmap);
						}
					}
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Confirmed photo: the path comes back in the path extra and is stored in
				// imagePath before the upload thread starts.
				imagePath = data.getStringExtra("path");
				uploadImage();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View view) {
		if (view == takePhotoView) {
			imagePath = PhotoUtils.takePicture(this);
		} else if (view == selectPhotoView) {
			PhotoUtils.selectPhoto(this);
		}else if (view==gridView) {
			if (editMode) {
				albumAdapter.setSelectMode(false);
				editMode=false;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_album);
		initViews();
		initListeners();
		loadPictures();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editMode) {
			// position indexes imageUrls directly, and the path is passed both as the request body
			// and to the callback.
			String picturePath = imageUrls.get(position);
			Text text = new Text();
			text.content.a(picturePath);
			requestHelper.sendRequest("delete_picture", text.toByteArray(), new AlbumPictureDeleteCallback(this,picturePath));
		} else {
			Intent intent = new Intent(this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "url_list");
			// The cast requires imageUrls to be an ArrayList.
			intent.putStringArrayListExtra("list",(ArrayList<String>) imageUrls);
			intent.putExtra("index", position);
			startActivity(intent);
			// Fades the browser in with no exit animation for this screen.
			overridePendingTransition(R.anim.fade_in, 0);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Each long press flips edit mode; returning true marks it handled, so no item click
		// follows it.
		editMode=!editMode;
		albumAdapter.setSelectMode(editMode);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	public void sendMessage(int what) {
		if (handler == null) {
			return;
		}
		Message msg = Message.obtain(handler, what);
		handler.sendMessage(msg);
	}
	
	/**
	 * A click on the header's right text closes this screen.
	 */
	@Override
	public void onClick() {
		finish();
	}
}
