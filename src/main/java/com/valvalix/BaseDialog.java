/*
 * Builds dialogs on one shared layout; each part stays as the layout defines it until a setter
 * shows it. The constructor sets the content view before initBaseViews looks the views up, so
 * subclasses can use every field after super(). setTitle hides the title bar for empty text, but
 * setMessage and the button setters only ever make things visible. Clicks on the two buttons go to
 * the stored DialogInterface listeners with BUTTON_POSITIVE or BUTTON_NEUTRAL.
 */
package com.valvalix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvalix.view.HandyTextView;

/**
 * Dialog on the common frame: title, message or custom content, and up to three buttons.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	protected Context context;
	protected View closeView;
	protected View editView;
	private LinearLayout mLayoutTitle;
	private LinearLayout mLayoutContent;
	private LinearLayout mLayoutBottom;
	private HandyTextView mHtvTitle;
	private HandyTextView mHtvMessage;
	private Button mBtnButton1;
	private Button mBtnButton3;
	private DialogInterface.OnClickListener mOnClickListener1;
	private DialogInterface.OnClickListener mOnClickListener3;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_generic);
		initBaseViews();
	}

	/**
	 * button2 and l2 fill the neutral slot, which is mBtnButton3; an empty label leaves that
	 * button as the layout has it.
	 */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message, CharSequence button1,
			DialogInterface.OnClickListener l1, CharSequence button2, DialogInterface.OnClickListener l2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(button1, l1);
		dialog.setNeutralButton(button2, l2);
		return dialog;
	}

	public void initBaseViews() {
		mLayoutTitle = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		mLayoutContent = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		mLayoutBottom = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		mHtvTitle = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		mHtvMessage = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
		closeView = findViewById(R.id.dialog_generic_iv_close);
		editView = findViewById(R.id.dialog_generic_iv_edit);
		mBtnButton1.setOnClickListener(this);
		mBtnButton3.setOnClickListener(this);
		// The close and edit views share this listener, but onClick has no branch for them, so a
		// subclass must override onClick to react to them.
		closeView.setOnClickListener(this);
		editView.setOnClickListener(this);
	}

	/**
	 * Puts the layout into the content area in place of the message.
	 */
	public void setCustomView(int layoutResId) {
		// Removing all children also removes the message view, so setMessage shows nothing after
		// this call.
		mLayoutContent.removeAllViews();
		getLayoutInflater().inflate(layoutResId, mLayoutContent);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Both null and "" hide the title bar.
		if (title != null && title.length() > 0) {
			mHtvTitle.setText(title);
			mLayoutTitle.setVisibility(View.VISIBLE);
		} else {
			mLayoutTitle.setVisibility(View.GONE);
		}
	}

	public void setMessage(CharSequence message) {
		// An empty message leaves the message view as the layout set it, so calling this again
		// cannot hide it.
		if (message != null && message.length() > 0) {
			mHtvMessage.setText(message);
			mHtvMessage.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mOnClickListener1 = listener;
		showButton(mBtnButton1, text);
	}

	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mOnClickListener3 = listener;
		showButton(mBtnButton3, text);
	}

	private void showButton(Button button, CharSequence text) {
		if (text != null && text.length() > 0) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			// Showing any one button also shows the bottom bar.
			mLayoutBottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// With no listener set, a click does nothing and the dialog stays open. Listeners have to
		// dismiss it themselves.
		if (view == mBtnButton1 && mOnClickListener1 != null) {
			mOnClickListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
		} else if (view == mBtnButton3 && mOnClickListener3 != null) {
			mOnClickListener3.onClick(this, DialogInterface.BUTTON_NEUTRAL);
		}
	}
}
