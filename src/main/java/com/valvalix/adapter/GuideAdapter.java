/*
 * Serves a fixed set of guide pages to a ViewPager, each an inflated layout holding one picture
 * from PAGES. instantiateItem adds the page to the container and returns that same view as the
 * page's key. That is why isViewFromObject compares by identity and destroyItem removes the key
 * itself.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalix.R;

/**
 * The first-run guide pages, one picture each.
 */
public class GuideAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.index_content_1, R.drawable.index_content_2,
			R.drawable.index_content_3, R.drawable.index_content_4, R.drawable.index_content_5 };
	private final LayoutInflater inflater;

	public GuideAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false so the page is added exactly once, by the addView that follows.
		View page = inflater.inflate(R.layout.include_userguide_item, container, false);
		((ImageView) page.findViewById(R.id.userguide_iv_content)).setImageResource(PAGES[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
