/*
 * Lets the user pick a gallery image or take a photo, crop it, preview it and upload it as their
 * avatar. onCreate finds the views, wires clicks and shows the current avatar. A pick or camera
 * click starts an external activity, and onActivityResult passes the returned image on to
 * cropping. The crop result (request code 2) sets the preview and stores imagePath. The upload
 * button then reads that file and sends its bytes as an "upload_avatar" request. takePicturePath
 * links the camera click to its later result, and imagePath links the crop result to the upload.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.HeaderLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EditAvatarActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Last cropped bitmap shown in the preview; set to null when a crop yields no decodable image.
     */
    private Bitmap userPhoto;
    private HeaderLayout header;
    private ImageView avatarView;
    private View selectPhotoView;
    private View takePhotoView;
    private Button uploadButton;

    /**
     * Path returned by PhotoUtils.takePicture when the camera click happens, read back when the
     * camera result (request code 1) arrives.
     */
    private String takePicturePath;
    /**
     * Path of the cropped file; stays null until a crop succeeds, so uploading before then only
     * shows a prompt.
     */
    String imagePath;
    File avatarFile;

    /**
     * Reads the whole file into one buffer sized from File.length and sends it with an
     * EditAvatarCallback holding this activity.
     */
    private void uploadAvatar(String filename) {
        if (filename == null) {
            showMessage("请先选择图片或拍照");
        } else {
            this.avatarFile = new File(filename);
            // The long length is cast to int, which sets the buffer size.
            int avatarLen = (int) avatarFile.length();
            try {
                InputStream is = null;
                try {
                    is = new FileInputStream(avatarFile);
                    showToast("正在上传头像");
                    byte[] avatarBuffer = new byte[avatarLen];
                    try {
                        // For a zero-length file the buffer is empty, and read returns 0 rather
                        // than -1, so an empty payload is still sent.
                        if (is.read(avatarBuffer) != -1) {
                            requestHelper.sendRequest("upload_avatar",
                                            avatarBuffer, new EditAvatarCallback(this));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure clears any loading indicator and shows an error message,
                        // and no request is sent.
                        dismissLoading();
                        showMessage("读取文件失败");
                    }
                } catch (FileNotFoundException e) {
                    // A missing file is only logged; the user sees the earlier upload toast but no
                    // error message.
                    e.printStackTrace();
                } finally {
                    // Closing happens in finally whether or not the read failed; an IOException
                    // from close is caught by the outer handler.
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shows the avatar stored for the inherited userId in avatarView, which must already be bound
     * by initViews.
     */
    private void loadAvatar() {
        userId = userId;
        drawableManager.showAvatarByUid(userId, avatarView);
    }

    public String getTakePicturePath() {
        return takePicturePath;
    }

    /**
     * Needs initViews to run first, since every listener is attached to a view field it sets.
     */
    public void initEvents() {
        selectPhotoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatar_image_view);
        selectPhotoView = findViewById(R.id.select_photo_view);
        takePhotoView = findViewById(R.id.take_photo_view);
        uploadButton = (Button) findViewById(R.id.confirm_button);
        header = (HeaderLayout) findViewById(R.id.header);
        header.setDefaultTitle("设置头像", null);
    }

    /**
     * Request code 0 returns a content Uri to resolve, 1 marks a finished camera shot, and 2
     * returns the cropped file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null && resultCode == Activity.RESULT_OK && data.getData() != null) {
                    // A gallery pick is only handled while the SD card exists; otherwise a message
                    // is shown and nothing is cropped.
                    if (FileUtils.isSdcardExist()) {
                        Uri selectImageUri = data.getData();
                        // managedQuery leaves the cursor's lifecycle to the activity, so it is not
                        // closed here.
                        Cursor cursor = managedQuery(selectImageUri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Only the first row's DATA column is used as the file path; an empty
                            // result does nothing.
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                String selectImagePath = cursor
                                        .getString(column_index);
                                // The picked image is passed to cropping as a bitmap, using the
                                // path and screenHeight, while the camera case passes a file path.
                                PhotoUtils.cropPhoto(this, EditAvatarActivity.this,
                                        PhotoUtils.getResultBitmap(selectImagePath, screenHeight).bitmap);
                            }
                        }
                    } else {
                        showMessage("SD卡不可用,请检查");
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    PhotoUtils.cropPhoto(this, EditAvatarActivity.this,
                            this.getTakePicturePath());
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop activity reports its output through the "path" extra; a null path
                    // or an undecodable file leaves imagePath unchanged.
                    String cropFilePath = data.getStringExtra("path");
                    if (cropFilePath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
                        if (bitmap != null) {
                            EditAvatarActivity.this
                                    .setUserPhoto(bitmap);
                            imagePath = cropFilePath;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectPhotoView) {
            PhotoUtils.selectPhoto(this);
        } else if (v == takePhotoView) {
            this.takePicturePath = PhotoUtils.takePicture(EditAvatarActivity.this);
        } else if (v == uploadButton) {
            uploadAvatar(imagePath);
        } else if (v == avatarView) {
            // Shows the server-side avatar URL from drawableManager, not the bitmap just cropped
            // locally.
            Intent intent = new Intent(this, ImageBrowserActivity.class);
            intent.putExtra("image_type", "url");
            intent.putExtra("url", drawableManager.getSelfAvatarUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the layout must be set before views are looked up, and views must exist
     * before listeners and the avatar load use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_avatar);
        initViews();
        initEvents();
        loadAvatar();
    }

    /**
     * A null bitmap shows a message and clears userPhoto, but leaves the previous preview on
     * screen.
     */
    public void setUserPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            userPhoto = bitmap;
            this.avatarView.setImageBitmap(userPhoto);
        } else {
            showMessage("未获取到图片");
            userPhoto = null;
        }
    }

    /**
     * Always returns true; no checks run.
     */
    public boolean validate() {
        boolean valid = true;
        return valid;
    }
}
