package com.valvalix.urldrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class URLDrawableParams {
	final Context context;

	public URLDrawableParams(Context context) {
		this.context = context;
	}

	protected abstract Drawable getLoadingDrawable();

	protected abstract Drawable getFailedDrawable();

	protected abstract ProtocolDownloader createDownloader(String protocol);
}
