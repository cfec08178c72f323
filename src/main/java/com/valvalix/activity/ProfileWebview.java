/*
 * Opens a web page in the base web screen. initData reads the "URL" and "Title" extras, and init
 * then loads that URL, sets the header title and wires the back button to ProfileBackListener.
 * onCreate calls initViews, initData and init in that order, because init uses the extras and the
 * base class's webView and header.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valvalix.BaseWebActivity;

public class ProfileWebview extends BaseWebActivity {

	private String url;
	private String title;
	
	private void init(){

		webView.loadUrl(url);
		header.setDefaultTitle(title, null);
		header.setBackButton();
		header.backButton.setOnClickListener(new ProfileBackListener(this));
	}
	@Override
	protected void initViews() {
		super.initViews();
	}
	@Override
	protected void initData() {
		super.initData();
		Intent i = getIntent();
		url = i.getStringExtra("URL");
		title = i.getStringExtra("Title");
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		init();
	}

}
