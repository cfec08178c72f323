/*
 * Page-load callbacks for WebDialog: the progress view is shown when a page starts and hidden when
 * it finishes, and link navigation stays inside the dialog's WebView.
 */
package com.valvalix.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebDialogClient extends WebViewClient{
	final WebDialog dialog;
	WebDialogClient(WebDialog dialog){
		this.dialog = dialog;
	}
	
	private void showProgress() {
		dialog.progressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		dialog.progressView.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		hideProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		showProgress();
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels that load rather than proceeding.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in the dialog's own WebView and returns true so the WebView does not
		// handle the navigation itself.
		dialog.webView.loadUrl(url);
		return true;
	}
}
