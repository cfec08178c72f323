/*
 * Full-screen image pager. The launch extras are turned into a list of urls, and each url is
 * loaded into a drawable for ImageBarAdapter. The pager starts at the requested index, and the
 * page label tracks the current page. The label is handed to HideAnimationRunnable after three
 * seconds, and a tap on an image finishes the screen with a fade.
 */
package com.valvalix.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.ImageBarAdapter;
import com.valvalix.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures. Extra "image_type": "url" (+ "url"), "url_list" (+ "list", "index") or
 * "image_photo" (+ "path", a file:// url). A tap closes the screen.
 */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ScrollViewPager pager;
	private TextView pageText;
	/**
	 * The same view as pageText; kept non-private so the delayed runnable can reach it.
	 */
	View topView;
	/**
	 * Every branch of initData fills this, and onPageSelected divides pages against its size.
	 */
	private List<String> urls;

	protected void initViews() {
		pager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
		pageText = (TextView) findViewById(R.id.imagebrowser_ptv_page);
		topView = pageText;
	}

	private void initData() {
		String type = getIntent().getStringExtra("image_type");
		int index = 0;
		urls = new ArrayList<String>();
		// Any type other than url_list or image_photo, including a missing one, falls through to
		// the single "url" case.
		if ("url_list".equals(type)) {
			// The passed list replaces the empty one, and index defaults to 0 when absent.
			urls = getIntent().getStringArrayListExtra("list");
			index = getIntent().getIntExtra("index", 0);
		} else if ("image_photo".equals(type)) {
			urls.add(getIntent().getStringExtra("path"));
		} else {
			urls.add(getIntent().getStringExtra("url"));
		}
		List<Drawable> drawables = new ArrayList<Drawable>();
		for (String url : urls) {
			// One drawable per url, in the same order, so a pager position is also an index into
			// urls.
			drawables.add(drawableManager.getDrawable(url));
		}
		ImageBarAdapter adapter = new ImageBarAdapter(application, drawables, null);
		adapter.setItemClickListener(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(this);
		// The listener is attached after setCurrentItem, so the first label is set by calling
		// onPageSelected directly.
		onPageSelected(index);
		// Runs HideAnimationRunnable 3000 ms later on the label's thread.
		topView.postDelayed(new HideAnimationRunnable(this), 3000);
	}

	@Override
	public void onClick(View v) {
		finish();
		// No enter animation for the screen below, and a fade out for this one.
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based: position 0 of three urls reads 1/3.
		pageText.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		initViews();
		initData();
	}
}
