/*
 * URLDrawable listener for showAvatarWithDrawable: success shows the drawable only if the tag
 * captured at request time was null or still equals the view's tag; failure always shows
 * ic_chat_avatar_error; cancel and progress are ignored.
 */
package com.valvalix.manager;

import android.widget.ImageView;

import com.valvalix.R;
import com.valvalix.urldrawable.URLDrawable;

class ObjectTagErrorListener
  implements com.valvalix.urldrawable.URLDrawable.URLDrawableListener
{

	final DrawableManager manager;

	private final Object tag;
	
    private final ImageView imageView;

    ObjectTagErrorListener(DrawableManager manager,Object obj,ImageView imageview)
    {
        super();
        this.manager = manager;
        tag = obj;
        imageView = imageview;
    }

    @Override
    public void onLoadCanceled(URLDrawable uRLDrawable)
    {
    }

    @Override
    public void onLoadFialed(URLDrawable uRLDrawable, Throwable throwable)
    {
    	imageView.setImageResource(R.drawable.ic_chat_avatar_error);
    }

    @Override
    public void onLoadProgressed(URLDrawable uRLDrawable, int i)
    {
    }

    @Override
    public void onLoadSuccessed(URLDrawable uRLDrawable)
    {
    	if(tag == null || tag.equals(imageView.getTag())){
    		// ImageView ignores a drawable it already holds, so clearing first makes it re-read
    		// the loaded drawable's size.
    		imageView.setImageDrawable(null);
    		imageView.setImageDrawable(uRLDrawable);
    	}
    }
}
