/*
 * Chrome client bound to a WebDialog; progress changes go only to the default WebChromeClient
 * handling.
 */
package com.valvalix.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebDialogChromeClient extends WebChromeClient {
	
	final WebDialog dialog;
	
	WebDialogChromeClient(WebDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
