package com.valvalix.dialog;

/**
 * Reasons loadUrl gave up without loading anything.
 */
public interface WebDialog$OnWebDialogErrorListener{
	void onEmptyUrl();
	void onNetworkError();
}
