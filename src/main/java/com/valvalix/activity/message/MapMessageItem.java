/*
 * Renders a location message as a static map image loaded over HTTP, using the same looping
 * placeholder animation as image messages. The map center and marker come from the application's
 * stored longitude and latitude, not from the message.
 */
package com.valvalix.activity.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.Message;

public class MapMessageItem extends MessageItem implements OnClickListener{

	private ImageView mapImage;
	
	/**
	 * Field initializers run after the superclass constructor has stored context, which must be an
	 * Activity or this cast fails.
	 */
	private BaseApplication app = (BaseApplication) ((Activity) context).getApplication();
	
	public MapMessageItem(Message message, Context context,
			Message previousMessage,View view) {
		super(message, context, previousMessage,view);
	}
	
	private Drawable setBackground(int id){
		BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), id));
		return d;
		
	}
	
	@SuppressWarnings("deprecation")
	private void loadMap(String path){
		try {
			AnimationDrawable animation = new AnimationDrawable();
			animation.addFrame(setBackground(R.drawable.low_level), 300);
			animation.addFrame(setBackground(R.drawable.medium_level), 300);
			animation.addFrame(setBackground(R.drawable.high_level), 300);
			animation.addFrame(setBackground(R.drawable.ic_loading_msgplus_04), 300);
			animation.setOneShot(false);
			mapImage.setTag(message);
			drawableManager.showAvatarWithDrawable(path, mapImage,animation);
		} catch (Exception e) {
		}
	}

	/**
	 * Both the map image and the whole bubble take clicks, so a tap on either reaches onClick.
	 */
	@Override
	protected void initView() {
		View contentView = this.view;
		if(contentView == null){
			contentView = inflater.inflate(R.layout.chat_item_message_content_map, null);
			bubbleLayout.addView(contentView);
		}
		mapImage = (ImageView)contentView.findViewById(R.id.map);
		mapImage.setOnClickListener(this);
		bubbleLayout.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		// Longitude comes before latitude in both the center and the marker parameters.
		loadMap("http://st.map.qq.com/api?size=600*300&center=" + app.longitude + "," + app.latitude 
							+ "&zoom=13&markers=" +app.longitude + "," + app.latitude);
		
	}

	/**
	 * Only the base handling for avatar and name taps acts; a map tap just prints to standard
	 * output.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		System.out.println("dianji");
	}

}
