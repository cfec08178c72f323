/*
 * Gives subclasses a screen with a header and a WebView, both looked up after the shared layout is
 * set; they are usable once super.onCreate returns.
 */
package com.valvalix;

import android.os.Bundle;
import android.webkit.WebView;

import com.valvalix.view.HeaderLayout;

/**
 * A screen holding a header and one WebView, both bound in onCreate.
 */
public abstract class BaseWebActivity extends BaseActivity {
	protected WebView webView;
	protected HeaderLayout header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseweb);
		header = (HeaderLayout) findViewById(R.id.layout_header);
		webView = (WebView) findViewById(R.id.baseweb_webview);
	}

	/**
	 * Empty hook that nothing here calls.
	 */
	protected void initData() {
	}
}
