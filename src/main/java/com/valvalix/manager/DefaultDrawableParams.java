/*
 * Supplies URLDrawable's loading and failure images: both are copies, made through
 * DrawableManager.copyDrawable, of one default drawable given at construction, so each request
 * gets its own instance.
 */
package com.valvalix.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valvalix.urldrawable.ProtocolDownloader;
import com.valvalix.urldrawable.URLDrawableParams;

class DefaultDrawableParams extends URLDrawableParams
{

	final DrawableManager drawableManager;
	/**
	 * Kept as a template only; callers receive copies of it, never this instance.
	 */
	private final Drawable drawable;

	DefaultDrawableParams(DrawableManager manager,Context context,Drawable defaultdrawable)
	{
		super(context);
		drawableManager = manager;
	    drawable = defaultdrawable;
	}

    @Override
    protected Drawable getLoadingDrawable()
    {
        return drawableManager.copyDrawable(drawable);
    }

    @Override
    protected ProtocolDownloader createDownloader(String s)
    {
        return null;
    }

    @Override
    protected Drawable getFailedDrawable()
    {
        return drawableManager.copyDrawable(drawable);
    }
}
