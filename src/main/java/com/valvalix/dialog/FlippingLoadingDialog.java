/*
 * Loading dialog that shows a message in its own content layout; the message is stored and shown
 * at construction, and setMessage replaces both the stored and shown text later.
 */
package com.valvalix.dialog;

import android.content.Context;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.view.HandyTextView;

public class FlippingLoadingDialog extends BaseDialog{
	private String message;
	private HandyTextView messageView;

	public FlippingLoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
		initViews();
	}
	
	private void initViews(){
		setContentView(R.layout.common_flipping_loading_diloag);
		messageView = (HandyTextView) findViewById(R.id.message);
		messageView.setText(message);
	}
	
	public void setMessage(String message) {
		this.message = message;
		messageView.setText(this.message);
	}
	
	@Override
	public void dismiss() {
		// Dismisses only while showing, so calling dismiss on a hidden dialog does nothing.
		if(this.isShowing())
			super.dismiss();
	}

}
