/*
 * A ViewPager adapter that shows one image per page from a list of Drawables. Pages are inflated
 * fresh in instantiateItem, added to the container, and removed in destroyItem; the page view
 * itself is the key object, so isViewFromObject is an identity check. A URLDrawable gets a
 * VenueHandlerCallback tied to its PhotoView.
 */
package com.valvalix.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.manager.DrawableManager;
import com.valvalix.urldrawable.URLDrawable;
import com.valvalix.view.photoview.PhotoView;

import java.util.List;

public class ImageBarAdapter extends PagerAdapter {
	/**
	 * 图片列表
	 */
	private List<Drawable> drawables;
	/**
	 * Read when a page is created, so it must be set before pages are built; pages built earlier
	 * keep the old listener.
	 */
	private View.OnClickListener itemClickListener;
	private BaseApplication app;
	private String label;
	private DrawableManager drawableManager;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Stays null when the constructor receives null, giving an empty pager.
		if (drawables == null) {
			return 0;
		}
		return drawables.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	public View createItemView(ViewGroup container, int position) {
		View image_bar_content = LayoutInflater.from(app).inflate(
				R.layout.imagebar_paiqiu_image_item, null);
		PhotoView imageView = (PhotoView) image_bar_content
				.findViewById(R.id.imagebar_paiqiu_content_image);
		// Disabling the PhotoView, together with the listener on the whole page, sends taps to
		// itemClickListener.
		imageView.setEnabled(false);
		image_bar_content.setOnClickListener(itemClickListener);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image_bar_content.findViewById(R.id.imagebar_paiqiu_content_shares)
				.setVisibility(View.GONE);
		Drawable drawable = drawables.get(position);
		// Only URL-backed drawables get the callback, tied to this page's PhotoView.
		if (drawable instanceof URLDrawable) {
			((URLDrawable) drawable)
					.setURLDrawableListener(new VenueHandlerCallback(this, imageView));
		}
		imageView.setImageDrawable(drawables.get(position));
		container.addView(image_bar_content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return image_bar_content;
	}

	public ImageBarAdapter(BaseApplication app, List<Drawable> drawables,
			String label) {
		// A null list leaves the field null, which getCount reports as 0 pages.
		if (drawables != null) {
			this.drawables = drawables;
		}
		this.label = label;
		this.app = app;
		drawableManager = this.app.getDrawableManager();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because createItemView returns the same view it adds to the container.
		return view == object;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
