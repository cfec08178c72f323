/*
 * Chat bubble for a card message. initView builds or reuses the bubble layout, decodes
 * message.bytes into a Card, and fills in the title, summary, icon and text. A tap on the bubble
 * opens a detail screen chosen by the card's action. The card field is filled in initView and read
 * later by onClick.
 */
package com.valvalix.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.activity.CampaignDetailActivity;
import com.valvalix.activity.CourseDetailActivity;
import com.valvalix.entity.Message;
import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.EmoticonsTextView;
import com.valvalix.view.HandyTextView;

public class RichMessageItem extends MessageItem implements OnClickListener,
		OnLongClickListener {
	private EmoticonsTextView contentText;

	private HandyTextView titleView;
	private HandyTextView summaryView;
	private ImageView iconView;

	MsgProto.Card card = new MsgProto.Card();
	private BaseApplication appInstance;
	ResourceManager resourceManager;
	DrawableManager drawableManager4;

	public RichMessageItem(Message message, Context context,
			Message last_message, View view) {
		super(message, context, last_message, view);
		appInstance = BaseApplication.app;
		resourceManager = appInstance.getResourceManager();
		drawableManager4 = appInstance.getDrawableManager();
	}

	@Override
	protected void initView() {
		View layout = null;
		// With no recycled view, a new card layout is inflated into bubbleLayout; otherwise the
		// child views are looked up in the given view.
		if (view == null) {
			layout = inflater.inflate(R.layout.chat_my_item3, null);
			bubbleLayout.addView(layout);
		} else {
			layout = view;
		}
		contentText = (EmoticonsTextView) layout.findViewById(R.id.text_view);

		titleView = (HandyTextView) layout.findViewById(R.id.title);

		summaryView = (HandyTextView) layout.findViewById(R.id.summary);

		iconView = (ImageView) layout.findViewById(R.id.icon);

		// If decoding throws, the rest of this block is skipped and the title, summary and icon
		// stay unset; the content text below is still filled.
		try {
			card.mergeFrom(message.bytes);
			titleView.setText(card.title.a());
			summaryView.setText(card.summary.a());
			// The icon path comes from resourceManager's entry for the card's icon id, and
			// drawableManager4 turns that path into a drawable.
			Drawable background = drawableManager4.getDrawable(resourceManager
					.getIconInfo(card.icon_id.a()).iconPath);
			iconView.setBackgroundDrawable(background);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}

		if (message.sourceType == 1) {
			contentText.setText(message.content);
		} else {
			contentText.setText(message.content);
		}

		bubbleLayout.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
	}

	@Override
	public void onClick(View v) {
		if (v == bubbleLayout) {
			 // Action 2 opens CampaignDetailActivity and action 3 opens CourseDetailActivity, each
			 // with the card's id under "id"; any other action does nothing.
			 if(card.action.a() == 2){
				 int id = card.id.a();
				 Intent intent = new Intent(context,CampaignDetailActivity.class);
				 intent.putExtra("id", id);
				 context.startActivity(intent);
			 }else if(card.action.a() == 3){
				 int id = card.id.a();
				 Intent intent = new Intent(context,CourseDetailActivity.class);
				 intent.putExtra("id", id);
				 context.startActivity(intent);					 
			 }
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		
		// Returns true, so the long press counts as handled.
		System.out.println("长按");
		return true;
	}
}
