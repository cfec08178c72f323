/*
 * Renders an image message inside the chat bubble and opens it full screen on tap. A sourceType 2
 * message with a local path shows that file, and every other case loads message.content as the
 * image source. While it loads, DrawableManager is given a looping four-frame placeholder
 * animation.
 */
package com.valvalix.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.activity.ImageBrowserActivity;
import com.valvalix.entity.Message;
import com.valvalix.manager.DrawableManager;

public class ImageMessageItem extends MessageItem implements OnClickListener,
		OnLongClickListener {

	private ImageView imageView;
	private BaseApplication app = BaseApplication.app;
	/**
	 * Taken from the application singleton when the item is constructed, so BaseApplication.app
	 * must already be set.
	 */
	private DrawableManager drawableManager3 = app.getDrawableManager();
	public ImageMessageItem(Message message, Context context,
			Message previousMessage,View view) {
		super(message, context, previousMessage,view);
	}

	private AnimationDrawable animation;
	/**
	 * Decodes a drawable resource into a bitmap-backed drawable for one animation frame.
	 */
	private Drawable setBackground(int id){
		Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), id));
		return d;
		
	}
	/**
	 * Four frames of 300 ms each loop on a 1.2 s cycle; any exception while building or starting
	 * the load is swallowed, leaving the view as it was.
	 */
	@SuppressWarnings("deprecation")
	private void loadImage(String path) {
		try {
			animation = new AnimationDrawable();
			animation.addFrame(setBackground(R.drawable.low_level), 300);
			animation.addFrame(setBackground(R.drawable.medium_level), 300);
			animation.addFrame(setBackground(R.drawable.high_level), 300);
			animation.addFrame(setBackground(R.drawable.ic_loading_msgplus_04), 300);
			animation.setOneShot(false);
			imageView.setTag(message);
			drawableManager3.showAvatarWithDrawable(path, imageView,animation);
		} catch (Exception e) {
		}
	}
	/**
	 * Called from findViews before bindData, so imageView is set by the time loadImage runs. With
	 * a recycled view the image is looked up inside it; otherwise the image layout is inflated
	 * into the bubble.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		View contentView = this.view;
		if(this.view == null){
			contentView = inflater.inflate(R.layout.chat_item_message_content_image, null);
			bubbleLayout.addView(contentView);
		}
		imageView = (ImageView)contentView.findViewById(R.id.image);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
	}
	
	@Override
	protected void bindData() {
		
		if (message.sourceType == 2) {
			if(!TextUtils.isEmpty(message.path)){
				loadImage("file:///" + message.path);
			}else{
				loadImage(message.content);
			}
		} else {
			 loadImage(message.content);
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imageView) {
			
			Intent intent = new Intent(context, ImageBrowserActivity.class);
			String imageUrl;
			if(!TextUtils.isEmpty(message.path)){
				imageUrl = message.path;
				intent.putExtra("image_type", "image_photo");
				intent.putExtra("path", "file:///" + imageUrl);
			}else{
				imageUrl = message.content;
				intent.putExtra("image_type", "url");
				intent.putExtra("url", imageUrl);
			}
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.zoomin,
					0);
		}
	}
	/**
	 * Returns false so long presses are not consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

}
