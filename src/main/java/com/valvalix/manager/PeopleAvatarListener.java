/*
 * Listener for showAvatarWithUrl that shows the loaded avatar only while the ImageView's tag still
 * equals the person's uid; cancel, progress and failure are ignored, leaving the placeholder in
 * place.
 */
package com.valvalix.manager;

import android.widget.ImageView;

import com.valvalix.entity.People;
import com.valvalix.urldrawable.URLDrawable;

class PeopleAvatarListener implements com.valvalix.urldrawable.URLDrawable.URLDrawableListener
{

	  private final ImageView imageView;
	  private final People people;
	  final DrawableManager manager;

	
	  PeopleAvatarListener(DrawableManager manager,People p,ImageView imageview)
	  {
	      super();
	      this.manager = manager;
	      people = p;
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
	  	// Compares against the view's current tag, so a view reused for another person keeps its
	  	// newer image.
	  	if(people.uid.equals(imageView.getTag())){
	  		imageView.setImageDrawable(null);
	  		imageView.setImageDrawable(uRLDrawable);
	  	}
	  }

}
