/*
 * Base for one page of the registration wizard, wrapping a view inside the activity's flipper and
 * reaching shared data through the activity. The constructor takes the application and request
 * helper and then calls initViews and initListeners. Subclass field initializers have therefore
 * not yet run when those two methods execute.
 */
package com.valvalix.activity.register;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valvalix.BaseApplication;
import com.valvalix.manager.RequestHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegisterStep {
	protected RegisterActivity activity;
	private View view;
	protected onNextActionListener nextListener;

	protected Context context;
	protected BaseApplication app;
	protected RequestHelper requestHelper;

	public RegisterStep(RegisterActivity activity, View view) {
		super();
		this.activity = activity;
		this.context = this.activity;
		this.view = view;
		app = BaseApplication.app;
		requestHelper = app.getRequestHelper();
		initViews();
		initListeners();
	}

	public View findChildView(int viewId) {
		return view.findViewById(viewId);
	}

	public abstract void initViews();

	public void setNextListener(onNextActionListener listener) {
		this.nextListener = listener;
	}

	public abstract boolean isValid();
	
	public abstract boolean hasCustomNext();
	
	public void submit() {
	}

	protected boolean isBlank(EditText edit) {
		String value = edit.getText().toString().trim();
		return value == null || value.length() <= 0;
	}

	protected boolean isPhoneValid(String phone) {
		// Accepts exactly 11 digits, or a plus sign followed by at least three digits; matches
		// requires the whole string to fit.
		Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
	
	protected String getPhone() {
		return activity.getPhone();
	}

	/**
	 * Posts to the UI thread, so a step can call it from a network callback running on another
	 * thread.
	 */
	protected void showToast(String text) {
		activity.runOnUiThread(new ShowStepMessageRunnable(this, text));
	}
	
	/**
	 * Shows the text as a toast through the activity rather than as a loading dialog.
	 */
	protected void showLoading(String text) {
		activity.showToast(text);
	}
	
	protected void hideLoading() {
		activity.dismissLoading();
	}

	public interface onNextActionListener {
		void next();
	}

	public abstract void initListeners();

}
