/*
 * Listens to a URLDrawable for one page of an ImageBarAdapter. Only the success callback does
 * anything; the others are empty.
 */
package com.valvalix.adapter;

import android.widget.ImageView;

import com.valvalix.urldrawable.URLDrawable;

/**
 * Re-sets a loaded picture on its pager page so the view takes the picture's size.
 */
class VenueHandlerCallback implements URLDrawable.URLDrawableListener {
	final ImageBarAdapter adapter;
	private final ImageView imageView;

	VenueHandlerCallback(ImageBarAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public void onLoadSuccessed(URLDrawable drawable) {
		// ImageView ignores a second set of the drawable it already holds, so clearing it first
		// makes it measure the loaded picture again.
		imageView.setImageDrawable(null);
		imageView.setImageDrawable(drawable);
	}

	public void onLoadFialed(URLDrawable drawable, Throwable throwable) {
	}

	public void onLoadCanceled(URLDrawable drawable) {
	}

	public void onLoadProgressed(URLDrawable drawable, int progress) {
	}
}
