package com.valvalix.activity;

import android.os.Bundle;
import android.webkit.WebSettings.LayoutAlgorithm;

import com.valvalix.BaseWebActivity;
import com.valvalix.util.NetWorkUtils.NetWorkState;

/**
 * Loads a fixed web page into the inherited webView, or shows a no-network message instead when
 * the network state is NONE.
 */
public class ProtocolActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check runs once, in onCreate; nothing is loaded later if the network returns.
		if (netWorkUtils.getNetWorkState() == NetWorkState.NONE) {
			showMessage("当前网络不可用,请检查");
		} else {
			webView.loadUrl("http://www.ballgame.example");
			webView.getSettings().setLayoutAlgorithm(
					LayoutAlgorithm.NARROW_COLUMNS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
