/*
 * Dialog hosting a WebView with JavaScript on and narrow-column layout; WebDialogChromeClient and
 * WebDialogClient receive page events, the latter toggling progressView. loadUrl checks for a null
 * URL and then for no network, reporting each case to the optional error listener instead of
 * loading.
 */
package com.valvalix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.util.NetWorkUtils;
import com.valvalix.util.NetWorkUtils.NetWorkState;

public class WebDialog extends BaseDialog {
	/**
	 * Callbacks for the two cases in which loadUrl skips loading.
	 */
	public interface OnWebDialogErrorListener{
		void onEmptyUrl();
		void onNetworkError();
	}

	public WebDialog(Context context) {
		super(context);
		this.networkUtils = new NetWorkUtils(context);
		setCustomView(R.layout.include_dialog_web);
		progressView = findViewById(R.id.progress_loading);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebDialogChromeClient(this));
		webView.setWebViewClient(new WebDialogClient(this));
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}
	
	/**
	 * Package-visible so WebDialogClient can load links through it and show or hide the progress
	 * view.
	 */
	WebView webView;
	View progressView;
	private NetWorkUtils networkUtils;
	
	private OnWebDialogErrorListener errorListener;

	public void setOnWebDialogErrorListener(OnWebDialogErrorListener listener) {
		this.errorListener = listener;
	}

	public void setTitleAndButton(CharSequence message, CharSequence btnText, DialogInterface.OnClickListener listener) {
		super.setTitle(message);
		super.setPositiveButton(btnText, listener);
	}

	public void loadUrl(String url) {
		// Order matters: a null URL is reported as empty before any network check; without an
		// error listener both cases are ignored silently.
		if (url == null) {
			if (this.errorListener != null)
				errorListener.onEmptyUrl();
		} else if (networkUtils.getNetworkState() == NetWorkUtils.NetWorkState.NONE) {
			if (this.errorListener != null)
				errorListener.onNetworkError();
		} else {
			webView.loadUrl(url);
			// Reapplies the narrow-column layout on every load, as the constructor does.
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
	}
}
