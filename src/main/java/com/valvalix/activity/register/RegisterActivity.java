/*
 * Runs a multi-step sign-up wizard in which a ViewFlipper holds one page per step and stepIndex
 * selects the current RegisterStep. The prev and next buttons or the back key move between pages.
 * The sign-up data is kept in the name, password, uid, avatarPath and gender fields and is sent by
 * register, while saveAvatar uploads the image and openMainTab leaves for the main screen.
 * onActivityResult passes picked or captured images through cropping into the photo step. On step
 * 1, going back opens a confirmation dialog.
 */
package com.valvalix.activity.register;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.valvalix.BaseActivity;
import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RegisterActivity extends BaseActivity implements OnClickListener,
		RegisterStep.onNextActionListener {

	/**
	 * The header shows progress as n/COUNT; with 4, the next button treats step 3 and later as
	 * submitting steps.
	 */
	static final int COUNT = 4;

	private HeaderLayout header;
	private ViewFlipper stepFlipper;
	private Button prevButton, nextButton;
	private int stepIndex = 1;
	private RegisterStep currentStep;

	private StepPhone phoneStep;
	private StepVerify verifyStep;
	private StepSetPassword passwordStep;
	private StepPhoto photoStep;
	private StepBaseInfo infoStep;

	String name, password, uid, avatarPath;
	boolean gender;

	/**
	 * Builds the step for stepIndex on its first visit, bound to flipper child stepIndex - 1, and
	 * reuses it afterwards; only the verify step runs initViews again when revisited. It also sets
	 * the header title, the step counter and the button labels, and returns null for an index
	 * outside 1 to 5.
	 */
	private RegisterStep createStep() {
		RegisterStep step = null;
		switch (stepIndex) {
		case 1:
			if (phoneStep == null) {
				phoneStep = new StepPhone(this, stepFlipper.getChildAt(0));
			} 
			header.setTitleRightText("注册新账号", null, "1/" + COUNT);
			prevButton.setText("返    回");
			nextButton.setText("下一步");
			step = phoneStep;
			break;
		case 2:
			if (verifyStep == null) {
				verifyStep = new StepVerify(this, stepFlipper.getChildAt(1));
			}
			else {
				verifyStep.initViews();
			}
			header.setTitleRightText("填写验证码", null, "2/" + COUNT);
			prevButton.setText("上一步");
			nextButton.setText("下一步");
			step = verifyStep;
			break;
		case 3:
			if (passwordStep == null) {
				passwordStep = new StepSetPassword(this, stepFlipper.getChildAt(2));
			} 
			header.setTitleRightText("设置密码", null, "3/" + COUNT);
			prevButton.setText("上一步");
			nextButton.setText("下一步");
			step = passwordStep;
			break;
		case 4:
			if (infoStep == null) {
				infoStep = new StepBaseInfo(this, stepFlipper.getChildAt(3));
			} 
			header.setTitleRightText("填写基本资料", null, "4/" + COUNT);
			prevButton.setText("上一步");
			nextButton.setText("注    册");
			step = infoStep;
			break;
		case 5:
			if (photoStep == null) {
				photoStep = new StepPhoto(this, stepFlipper.getChildAt(4));
			} 
			header.setTitleRightText("设置头像", null, "5/5");
			prevButton.setText("上一步");
			nextButton.setText("注    册");
			step = photoStep;
			break;
		}
		return step;
	}

	/**
	 * stepIndex is decremented before createStep so that the header and listener match the page
	 * that showPrevious then displays.
	 */
	private void previousStep() {
		stepIndex--;
		currentStep = createStep();
		currentStep.setNextListener(this);
		
		stepFlipper.setInAnimation(this, R.anim.anim_exit_prev);
		stepFlipper.setOutAnimation(this, R.anim.anim_enter_prev);
		stepFlipper.showPrevious();
	}

	/**
	 * An invalid step stays on its page; a valid one either runs its own submit or advances at
	 * once through next.
	 */
	private void goNextOrSubmit() {
		if (currentStep.isValid()) {
			if (currentStep.hasCustomNext()) {
				currentStep.submit();
			}
			else {
				next();
			}
		}
	}

	private BaseDialog exitDialog;

	/**
	 * Only builds the dialog; back and prev on step 1 show it, so it must exist before either can
	 * happen.
	 */
	private void showExitDialog() {
		exitDialog = BaseDialog.getDialog(this, "提示", "确认要放弃注册么?", "确认",
				new FinishActivityClickListener(this), "取消",
				new CancelDialogClickListener(this));
	}

	@Override
	protected void executeTask(AsyncTask<Void, Void, Boolean> task) {
		super.executeTask(task);
	}

	@Override
	public void showToast(String message) {
		super.showToast(message);
	}

	@Override
	public void dismissLoading() {
		super.dismissLoading();
	}

	@Override
	public void showMessage(String message) {
		super.showMessage(message);
	}

	protected void initViews() {

		header = (HeaderLayout) findViewById(R.id.header);
		header.init(HeaderStyle.TITLE_RIGHT_TEXT);

		stepFlipper = (ViewFlipper) findViewById(R.id.flipper);
		stepFlipper.setDisplayedChild(0);

		prevButton = (Button) findViewById(R.id.prev_button);
		nextButton = (Button) findViewById(R.id.next_button);

	}

	protected void initListeners() {
		currentStep.setNextListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Returns an empty string until the phone step has been created.
	 */
	protected String getPhone() {
		return phoneStep != null ? phoneStep.getPhone() : "";
	}

	/**
	 * Called by steps through onNextActionListener; the index is incremented first so that
	 * createStep sets up the page that showNext reveals.
	 */
	@Override public void next() {
		stepIndex++;
		currentStep = createStep();
		currentStep.setNextListener(this);
		
		stepFlipper.setInAnimation(this, R.anim.anim_enter_next);
		stepFlipper.setOutAnimation(this, R.anim.anim_exit_next);
		stepFlipper.showNext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 0 is a picked image whose URI is resolved to a file path through the MediaStore
		// DATA column, and request 1 is an image at the photo step's path; both go on to cropping.
		// Request 2 carries a "path" extra, and its bitmap is shown in the photo step while the
		// path is kept as avatarPath.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && intent != null
					&& intent.getData() != null) {
				if (!FileUtils.isSdcardExist()) {
					showMessage("SD卡不可用,请检查");
					return;
				}
				Uri uri = intent.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (actualimagecursor.getCount() > 0) {
						if (!actualimagecursor.moveToFirst()) {
							break;
						}
						String img_path = actualimagecursor
								.getString(actual_image_column_index);
						Bitmap bm = BitmapFactory.decodeFile(img_path);
						PhotoUtils.cropPhoto(this, this, img_path);
					}
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				PhotoUtils.cropPhoto(this, this, photoStep.getPhotoPath());
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && intent != null) {
				String path = intent.getStringExtra("path");
				if (path != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					// A file that fails to decode leaves the current photo and avatarPath
					// unchanged.
					if (bitmap != null) {
						photoStep.setPhoto(bitmap);
						avatarPath = path;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (stepIndex <= 1) {
			exitDialog.show();
		} else {
			previousStep();
		}
	}

	@Override
	public void onClick(View view) {
		// With COUNT 4, steps 1 and 2 go through goNextOrSubmit; from step 3 on, a valid step's
		// submit runs directly, so those pages move on only through their own submit. Exceptions
		// from either path are printed.
		switch (view.getId()) {
		case R.id.prev_button:
			if (stepIndex <= 1) {
				exitDialog.show();
			} else {
				previousStep();
			}
			break;

		case R.id.next_button:
			if (stepIndex < COUNT - 1) {
				try {
					goNextOrSubmit();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (currentStep.isValid()) {
					try {
						currentStep.submit();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: createStep needs the views found by initViews, initListeners needs
		// currentStep, and exitDialog must exist before a back press.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		currentStep = createStep();
		initListeners();
		showExitDialog();
	}

	@Override
	protected void onDestroy() {
		PhotoUtils.deleteImageFile();
		super.onDestroy();
	}
	
	/**
	 * Starts the main tab screen, logs in with the stored uid and password, and finishes this
	 * activity.
	 */
	final void openMainTab() {
		Intent mainTabIntent = new Intent(activity, MainTabActivity.class);
		startActivity(mainTabIntent);
		application.login(uid, password);
		mainTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.finish();
	}

	/**
	 * Sends name, uid, password and gender as a RegisterInfo under the "register" command, and
	 * RegisterActivityResultCallback handles the reply. Without a network, only a message is
	 * shown.
	 */
	public void register() {
		if (!application.isNetworkAvailable()) {
			showMessage("没有网络连接，请检查网络设置");
		}
		else {
			MsgProto.RegisterInfo info = new MsgProto.RegisterInfo();
			info.name.a(name);
			info.uid.a(uid);
			info.password.a(password);
			info.gender.a(gender);
			requestHelper.sendRequestWithOption("register",
					info.toByteArray(), new RegisterActivityResultCallback(this),
					false);
			showToast("请稍后,正在提交...");
		}
	}

	/**
	 * Reads the file into a buffer sized by its length and uploads it as "upload_avatar", with
	 * RegisterDoneResultCallback handling the reply. A read error dismisses loading and shows a
	 * message, and the finally block closes the stream in every case.
	 */
	final void saveAvatar(String path) {
		File file = new File(path);
		if (application.isNetworkAvailable()) {
			int len = (int) file.length();
			InputStream is = null;
			byte[] data;
			try {
				is = new FileInputStream(file);
				data = new byte[len];
				if (is.read(data) != -1) {
					requestHelper.sendRequest("upload_avatar", data, new RegisterDoneResultCallback(this));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				dismissLoading();
				showMessage("读取文件失败");
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			showMessage("没有网络连接，请检查网络设置");
		}
	}

}
