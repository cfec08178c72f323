/*
 * Listener for showAvatarByUidAndUrl that swaps in the loaded drawable only while the ImageView's
 * tag still equals the uid given at request time; other events leave the placeholder in place.
 */
package com.valvalix.manager;

import android.widget.ImageView;

import com.valvalix.urldrawable.URLDrawable;

class StringTagImageListener
  implements com.valvalix.urldrawable.URLDrawable.URLDrawableListener
{
	
	final DrawableManager drawableManager;

	private final String tag;
	
    private final ImageView imageView;

    StringTagImageListener(DrawableManager drawablemanager,String s,ImageView imageview)
    {
        super();
        drawableManager = drawablemanager;
        tag = s;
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
    	// The comparison runs at callback time, so a view rebound to another uid keeps its newer
    	// image.
    	if(tag.equals(imageView.getTag())){
	    	imageView.setImageDrawable(null);
	    	imageView.setImageDrawable(uRLDrawable);
    	}
    }
}
