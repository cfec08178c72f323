/*
 * Shows three share rows and sends a link to QQ, to a WeChat chat or to the WeChat timeline.
 * initData fills the rows and reads the optional title, url, shareTitle, desc and bytes extras. It
 * then replaces any empty url, share title or description with built-in defaults, so the share
 * methods always get non-empty values. initData runs on create and again on every resume. Row taps
 * are dispatched by the same ids given to the ConfigItems.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX$Req;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.data.ConfigItem;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.ConfigView;
import com.valvalix.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout shareContainer;
	private IWXAPI wxApi;
	String url;
	String description;
	String title;
	byte[] thumbData;
	private String shareTitle;

	/**
	 * Wraps the url in a web page message for the WeChat SDK and attaches the app icon as the
	 * thumbnail. This thumbnail overwrites any bytes passed in through the intent.
	 */
	private void shareToWeixin(boolean isTimeLine) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpageObject);
		message.title = shareTitle;
		message.description = description;

		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.app_icon);
		Bitmap bitmap = b;
		thumbData = PhotoUtils.bmpToByteArray(bitmap, true);
		message.thumbData = thumbData;
		SendMessageToWX$Req req = new SendMessageToWX$Req();
		req.message = message;
		req.transaction = buildTransactionId("webpage");
		// 1: moments timeline, 0: chat session
		req.scene = isTimeLine ? 1 : 0;
		wxApi.sendReq(req);
	}

	/**
	 * Appends the current time in milliseconds to the type, so a clock value of 42 gives
	 * webpage42. Repeated shares therefore get different transaction ids, and a null type gives
	 * the time alone.
	 */
	private String buildTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private HeaderLayout header;

	protected void initView() {
		setContentView(R.layout.index_share);
		header = (HeaderLayout) findViewById(R.id.pullto_refresh_bar);
		shareContainer = (LinearLayout) findViewById(R.id.layout_container);
		header.setDefaultTitle("邀请好友", null);
	}

	protected void initListener() {
	}

	private void initData() {
		populateShareItems();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
			shareTitle = bundle.getString("shareTitle");
			description = bundle.getString("desc");
			thumbData = bundle.getByteArray("bytes");
			if (!TextUtils.isEmpty(title)) {
				header.setDefaultTitle(title, null);
			}
		}
		
		wxApi = application.wxApi;
		// The defaults are applied after the extras are read, so an extra that is present but
		// blank also falls back to its default.
		url = TextUtils.isEmpty(url) ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.valvalix"
				: url;
		shareTitle = TextUtils.isEmpty(shareTitle) ? "约球会" : shareTitle;
		description = TextUtils.isEmpty(description) ? "“约球会”是一款以球类活动召集为主题的垂直交友平台。以球为乐，以约球交友、会友，强身健体，阳光生活，一起加入“约球会”吧"
				: description;
	}

	private void populateShareItems() {
		List<ConfigItem> list = new ArrayList<ConfigItem>();
		ConfigItem item = new ConfigItem(10004, "分享到QQ",
				R.drawable.ic_launcher, R.drawable.arrow);
		list.add(item);
		item = new ConfigItem(10005, "分享给微信好友", R.drawable.weixin_icon,
				R.drawable.arrow);
		list.add(item);
		item = new ConfigItem(10006, "分享到朋友圈", R.drawable.moments_icon,
				R.drawable.arrow);
		list.add(item);
		shareContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ConfigView t = new ConfigView(this);
			t.init(item);
			shareContainer.addView(t);
			t.setOnClickListener(this);
			// The cast depends on addView having given the row LinearLayout params. The margin is
			// 10 density-independent pixels, so a density of 2.0 gives 20 px.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t.getLayoutParams();
			params.topMargin = (int) (10 * screenDensity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initData();
	}

	/**
	 * Calling initData here re-reads the extras and rebuilds all rows each time the screen comes
	 * back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case 10004:
			shareToQQ();
			break;
		case 10005:
			shareToWeixin(false);
			break;
		case 10006:
			shareToWeixin(true);
			break;
		}
	}

	/**
	 * Each value is Base64-encoded without padding and placed into a share URI for QQ. ACTION_VIEW
	 * needs an installed app that handles this scheme. When none does, startActivity throws and a
	 * prompt to install the QQ app is shown instead.
	 */
	private void shareToQQ() {
		String url0 = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
		String title0 = Base64.encodeToString(shareTitle.getBytes(),
				Base64.NO_PADDING);
		String description0 = Base64.encodeToString(description.getBytes(),
				Base64.NO_PADDING);
		String uriString = "mqqapi://share/to_fri?src_type=app&file_type=news&image_url=aHR0cDovL3d3dy55dWVxaXVodWkuY29tL2ltYWdlcy9hcHBfaWNvbi5wbmc=&title="
				+ title0
				+ "&description="
				+ description0
				+ "&share_id=YOUR_QQ_APP_ID&url="
				+ url0
				+ "&app_name=57qm55CD5Lya&req_type=MQ==&cflag=MA==";
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(uriString));
		try {
			startActivity(intent);
		} catch (Exception e) {
			showMessage("请先安装手机QQ");
		}
	}
}
