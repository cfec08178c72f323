/*
 * Listener for showAvatarWithPlaceholderView: when loading ends in success or failure, and the
 * view's tag is unchanged or was null at request time, it hides the placeholder view and makes the
 * ImageView visible, showing the loaded drawable or ic_chat_avatar_error.
 */
package com.valvalix.manager;

import android.view.View;
import android.widget.ImageView;

import com.valvalix.R;
import com.valvalix.urldrawable.URLDrawable;

class ObjectTagPlaceholderListener
  implements com.valvalix.urldrawable.URLDrawable.URLDrawableListener
{

	final DrawableManager manager;

	private final Object tag;
	
    private final ImageView imageView;
	private final View placeholderView;

	ObjectTagPlaceholderListener(DrawableManager manager,Object obj, ImageView imageview,View view)
	{
		this.manager = manager;
		tag = obj;
		imageView = imageview;
	    placeholderView = view;
	}
	@Override
	public void onLoadFialed(URLDrawable uRLDrawable, Throwable throwable)
	{
	
	    Object obj = imageView.getTag();
	    // The tag is read when the callback runs, so a view rebound to another object keeps its
	    // own placeholder state.
	    if(tag == null || tag.equals(obj))
	    {
		    imageView.setImageResource(R.drawable.ic_chat_avatar_error);
		    placeholderView.setVisibility(View.GONE);
		    imageView.setVisibility(View.VISIBLE);
	    }
	
	}
	@Override
	public void onLoadSuccessed(URLDrawable uRLDrawable)
	{
	    Object obj = imageView.getTag();
	    if(tag == null || tag.equals(obj))
	    {
	        imageView.setImageDrawable(null);
	        imageView.setImageDrawable(uRLDrawable);
	        placeholderView.setVisibility(View.GONE);
	        imageView.setVisibility(View.VISIBLE);
	    }
	}
	@Override
	public void onLoadCanceled(URLDrawable uRLDrawable)
	{
	}
	@Override
	public void onLoadProgressed(URLDrawable uRLDrawable, int i)
	{
	}
}
