/*
 * Base for a page of the image editor. The constructor stores the activity, which also serves as
 * the Context, and the root view, then calls initViews and initListeners, where subclasses look up
 * views under rootView through findView.
 */
package com.valvalix.activity.imagefactory;

import android.content.Context;
import android.view.View;

public abstract class ImageFactory {

	protected ImageFactoryActivity activity;
	protected Context context;
	private View rootView;

	public ImageFactory(ImageFactoryActivity activity, View rootView) {
		this.activity = activity;
		this.context = this.activity;
		this.rootView = rootView;
		initViews();
		initListeners();
	}

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public abstract void initViews();

	public abstract void initListeners();

}
