/*
 * Base for one chat row: getInstance picks a subclass by contentType, setBackground inflates or
 * reuses the row layout by sourceType, findViews locates the shared views and calls the subclass
 * initView, and render then fills time, status, content, name and avatar in that order. A
 * sourceType 1 row shows another user's name and avatar, while other rows show a send status and
 * the account's own avatar. Subclasses draw their content into bubbleLayout, and the image and map
 * items pass taps to onClick here first.
 */
package com.valvalix.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.activity.ProfileActivity;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.manager.DrawableManager;
import com.valvalix.util.DateUtils;
import com.valvalix.view.HandyTextView;

public abstract class MessageItem implements android.view.View.OnClickListener {
	protected Context context;
	protected Message message;
	protected Message previousMessage;
	/**
	 * Recycled row view passed in by the caller, or null when a new layout must be inflated.
	 */
	View view;
	protected int backgroundRes;
	private RelativeLayout contentLayout;
	private HandyTextView timeView;
	private LinearLayout avatarLayout;
	protected LinearLayout bubbleLayout;
	private LinearLayout statusLayout;
	private ImageView avatarView;
	private HandyTextView nameView;
	private HandyTextView statusView;
	private BaseApplication app;
	protected LayoutInflater inflater;
	protected DrawableManager drawableManager;
	/**
	 * The signed-in account, used for the avatar and profile link of rows that are not sourceType
	 * 1.
	 */
	String userId;
	protected View contentView;
	/**
	 * Set by bindName for sourceType 1 rows and read by bindAvatar, so bindName must run first.
	 */
	People people;

	public MessageItem(Message message, Context context, Message previousMessage,View view) {
		this.message = message;
		this.context = context;
		inflater = LayoutInflater.from(context);
		app = BaseApplication.app;
		drawableManager = app.getDrawableManager();
		userId =  app.getAccount();
		this.previousMessage = previousMessage;
		this.view = view;
	}

	/**
	 * Inflation happens only without a recycled view: sourceType 1 gets chat_item_message and
	 * every other value the receive layout. backgroundRes stays 0 for types other than 1 and 2,
	 * and findViews applies it to the bubble.
	 */
	private void setBackground(int source_type) {
		if(this.view == null)
		switch (source_type) {
		case 1:
			contentView = inflater.inflate(R.layout.chat_item_message,null);
			break;
		case 2:
			contentView = inflater.inflate(R.layout.chat_item_message_receive,null);
			break;
		default:
			contentView = inflater.inflate(R.layout.chat_item_message_receive,null);
			break;
		}
		else
			contentView = this.view;
		switch (source_type) {
		case 1:
			backgroundRes = R.drawable.chat_to_bg_normal;
			break;
		case 2:
			backgroundRes = R.drawable.chat_from_bg_normal;
			break;
		default:
			break;
		}
		if(contentView!=null)
			findViews(contentView);
	}

	/**
	 * Maps contentType 1 to text, 2 image, 3 rich, 4 map and 5 audio; any other value returns
	 * null, so callers must check. Each created item is inflated and rendered before it is
	 * returned.
	 */
	public static MessageItem getInstance(Message message, Context context,
			Message previousMessage,View view) {
		int type = message.contentType;
		MessageItem item = null;
		switch (type) {
		case 1:
			item = new TextMessageItem(message, context, previousMessage,view);
			break;
		case 2:
			item = new ImageMessageItem(message, context, previousMessage,view);
			break;
		case 5:
			item = new AudioMessageItem(message, context, previousMessage,view);
			break;
		case 4:
			item = new MapMessageItem(message, context, previousMessage,view);
			break;
		case 3:
			item = new RichMessageItem(message, context, previousMessage,view);
			break;
		default:
			break;
		}
		if (item != null) {
			item.setBackground(message.sourceType);
			item.render();
		}
		return item;
	}

	protected abstract void initView();
	/**
	 * nameView is looked up only for sourceType 1 and statusView only for other types, and the
	 * bind methods touch each only under the same condition. initView runs last, once bubbleLayout
	 * and its background are set.
	 */
	protected void findViews(View contentView) {
		contentLayout = (RelativeLayout) contentView
				.findViewById(R.id.timestampWrapper);
		timeView = (HandyTextView) contentView
				.findViewById(R.id.timestamp);
		avatarLayout = (LinearLayout) contentView
				.findViewById(R.id.avatar_layout);
		statusLayout = (LinearLayout) contentView
				.findViewById(R.id.status_wrapper);
		bubbleLayout = (LinearLayout) contentView.findViewById(R.id.bubble_layout);
		bubbleLayout.setBackgroundResource(backgroundRes);
		avatarView = (ImageView) contentView.findViewById(R.id.avatar);
		if(message.sourceType==1){
			nameView = (HandyTextView)contentView.findViewById(R.id.name);
		}else{
			statusView = (HandyTextView) contentView
					.findViewById(R.id.status);
		}
		initView();
	}
	protected abstract void bindData();
	/**
	 * Binds only when contentView exists. Status is bound only for sourceType 2, and bindName runs
	 * before bindAvatar because the avatar uses the people it resolves.
	 */
	public void render() {
		if(contentView !=null){
		bindTime();
		if (this.message.sourceType == 2){
			bindStatus();
		}
		bindContent();
		bindName();
		bindAvatar();
		}
	}
	 protected void bindContent(){
		 bindData();
	 }
	/**
	 * When the data manager has no record, a People is built from the message and named by
	 * message.name or else fromUser; the name is hidden for toType 1 and clickable otherwise.
	 */
	protected void bindName() {
		if (message.sourceType == 1) {
			people = app.getDataManager().findPeople(
					message.fromUser);
			if(people==null){
				people = new People();
				people.uid = message.fromUser;
				people.name = message.name!=null?message.name:message.fromUser;
				people.gender = message.gender;
			}
			if (message.toType != 1){
				nameView.setText(people.getName());
				nameView.setOnClickListener(this);
			}
			else{
				nameView.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 绑定消息中时间部分的数据
	 */
	protected void bindTime() {
		// The stamp is hidden when this message is under two minutes after the previous one:
		// 90,000 ms apart is below 120,000 and hides it. A time of 0 shows the wrapper without
		// changing its text.
		if (previousMessage != null&&(message.time - previousMessage.time) < 2 * 60 * 1000) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			if(message.time != 0)
				timeView.setText(DateUtils.formatDate(context, message.time));
		}
	}

	/**
	 * 绑定消息中发送状态
	 */
	protected void bindStatus() {
		// Without showStatus the status is hidden; with it, a sent message hides it and an unsent
		// one shows message.status over the sending background.
		if (!message.showStatus) {
			statusLayout.setVisibility(View.GONE);
		} else {
			statusLayout.setBackgroundResource(R.drawable.chat_sending);
			if (message.isSend) {
				statusLayout.setVisibility(View.GONE);
				statusView.setText("");
			} else {
				statusLayout.setVisibility(View.VISIBLE);
				statusView.setText(message.status);
			}
		}
	}

	/**
	 * 绑定消息中头像
	 */
	protected  void bindAvatar() {
		// Exceptions while loading the avatar are swallowed so the rest of the row still renders.
		avatarLayout.setVisibility(View.VISIBLE);
		try {
			if (message.sourceType == 1) {
				avatarLayout.setOnClickListener(this);
				drawableManager.showAvatar(people, avatarView);
				
			}else{
				avatarLayout.setOnClickListener(this);
				drawableManager.showAvatarByUid(userId, avatarView);
			}
		} catch (Exception e) {
		}
	}


	public View getView() {
		return contentView;
	}
	/**
	 * Opens the profile of the row's sender for sourceType 1, or of the signed-in account
	 * otherwise.
	 */
	@Override
	public void onClick(View arg0) {
		if(arg0 ==avatarLayout || arg0==nameView){
			Intent intent = new Intent(context, ProfileActivity.class);
			if(message.sourceType == 1){
				intent.putExtra("uid", message.fromUser);
			}else{
				intent.putExtra("uid", userId);
			}
			context.startActivity(intent);
		}
	}

}
