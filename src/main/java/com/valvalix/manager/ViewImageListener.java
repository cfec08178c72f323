/*
 * Listener for showAvatarWithResource that sets the loaded drawable on its ImageView on every
 * success, with no tag check; cancel, progress and failure do nothing.
 */
package com.valvalix.manager;

import android.widget.ImageView;

import com.valvalix.urldrawable.URLDrawable;

class ViewImageListener
  implements com.valvalix.urldrawable.URLDrawable.URLDrawableListener
{
	
	final DrawableManager drawableManager;
	private final ImageView imageView;

	ViewImageListener(DrawableManager drawablemanager,ImageView imageview){
		super();
		drawableManager = drawablemanager;
		imageView = imageview;
	}
	@Override
	public void onLoadCanceled(URLDrawable uRLDrawable)
    {
    }

    @Override
    public void onLoadFialed(URLDrawable uRLDrawable, Throwable throwable)
    {
    }

    @Override
    public void onLoadProgressed(URLDrawable uRLDrawable, int i)
    {
    }

    @Override
    public void onLoadSuccessed(URLDrawable uRLDrawable)
    {
    	// Clearing first forces ImageView to take the drawable again even if it already holds it.
    	imageView.setImageDrawable(null);
    	imageView.setImageDrawable(uRLDrawable);
    }
}
