/*
 * Chat screen for one activity group, where messages use toType 3 and are keyed by the activity
 * id. loadFromIntent finds the campaign in local data or in the intent; failing both, it asks the
 * server for it. startRecording shows up to 200 stored messages, registers the "com.message"
 * receiver, polls every 3 seconds and clears the conversation's unread flag. prepareRecorder asks
 * the server for messages after lastMessageId. The send paths add an unsent Message to the list at
 * once, send an "activity_msg" protobuf with timed status runnables, then broadcast
 * "send_message".
 */
package com.valvalix.activity.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valvalix.BaseDialog;
import com.valvalix.R;
import com.valvalix.adapter.ChatAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.GroupMessage;
import com.valvalix.proto.MsgProto.Id;
import com.valvalix.proto.MsgProto.Msg;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityChatActivity extends BaseMessageActivity {
	static final int UPDATE_MESSAGE_LIST=1;
	static final int REFRESH=2;
	NotificationManager notificationManager;
	Campaign campaign;
	int activityId;
	/**
	 * Holds the id of the newest stored message loaded by startRecording, and stays 0 when none
	 * exist; prepareRecorder sends it as the point to fetch from.
	 */
	long lastMessageId=0;
	/**
	 * Set to true each time prepareRecorder sends a fetch request.
	 */
	boolean fetchingMessages=false;
	boolean messageSent=false;
	TimerTask refreshTask;
	/**
	 * Shared by every startRecording call and cancelled in onDestroy; a cancelled Timer cannot
	 * schedule tasks again.
	 */
	Timer timer=new Timer();
	Runnable pollTask;
	private BaseDialog loginDialog;
	private ActivityChatActivity$MyBroadcastReceiver receiver;
	Handler chatHandler = new ActivityChatHandler(this);
	protected String tag = "activitychatactivity";
	
	@Override
	protected Stub createCallback(Message msg, Runnable successRunnable,
			Runnable failureRunnable) {
		return new ActivitySendResultCallback(this,msg,successRunnable,failureRunnable);
	}
	@Override
	protected void setRecipient(Message message) {
		// toType 3 is the same value that startRecording's query and the conversation lookup
		// filter on.
		message.toType=3;
		message.aid=activityId;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	protected boolean sendText(String msg) {
		// The message is added to the list and shown before the network check in sendMessage2, so
		// when offline it stays in the list with isSend false while the method returns false.
		Message message = new Message(userId, activityId, System.currentTimeMillis(), msg,2,2, null);
		message.isSend = false;
		message.toType = 3;
		messages.add(message);
		adapter.notifyDataSetChanged();
		// Posting the scroll lets the list lay out the new row before scrolling.
		chatList.post(new ActivityChatScrollDown(this));
		return sendMessage2(message);
	}
	@Override
	protected void initViews() {
		super.initViews();
		
	}
	
	@Override
	protected boolean sendTextMessage(String text) {
		// Without a loaded campaign there is no group id to send to, so nothing is added.
		if (campaign == null)
			return false;
		if (!application.isNetworkAvailable()) {
			showMessage("你已经离线");
			return false;
		} else {
			// The Message uses campaign.id as its group while sendText uses activityId; both come
			// from the same intent id in loadFromIntent.
			Message m = new Message(userId, campaign.id,
					System.currentTimeMillis(), text,1,2, null);
			m.isSend=false;
			m.toType=3;
			messages.add(m);
			adapter.notifyDataSetChanged();
			chatList.postDelayed(new ActivityChatScrollToEnd(this),200);
			Msg msg = new Msg();
			msg.from.set(userId);
			msg.aid.set(campaign.id);
			msg.type.set(1);
			msg.msg.set(text);
			People p = dataManager.findPeople(userId);
			
			if (p != null
					&& !TextUtils.isEmpty(p.name))
				msg.name.set(p.name);
			else
				msg.name.set(userId);
			msg.time.set(System.currentTimeMillis());
			// r runs after 500 ms and r2 after 15 s; the result callback is handed both runnables
			// along with the message.
			Runnable r = new ActivityChatMarkSending(this,
					m);
			Runnable r2 = new ActivityChatMarkSendFailedAlt(this,
					m);
			chatList.postDelayed(r, 500);
			chatList.postDelayed(r2, 15000);
			this.requestHelper.sendRequest("activity_msg",msg.toByteArray(),
					new ActivitySendResultCallback(this,m,r,r2));
			messageSent=true;
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type","send_message");
			intent.putExtra("msg", m);
			// Goes to every "com.message" receiver; this screen's own receiver reacts only to type
			// "service".
			localBroadcastManager.sendBroadcast(intent);
		}
		return true;

	}
	@Override
	protected void bindListeners() {
		super.bindListeners();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 handles the camera shot stored at cameraPath, 0 a picked image URI, and 2 and 3 a
		// recorded file path that is sent as a voice message.
		switch(requestCode){
			case 1:
				if (resultCode == RESULT_OK && cameraPath != null) {
					// The photo is compressed against the screen width with factor 2 and saved,
					// then decoded to a screen-height bitmap for confirmation.
					cameraPath = PhotoUtils.savePhotoToSDCard(PhotoUtils
							.CompressionPhoto(screenWidth, cameraPath, 2));
					Bitmap bitmap = PhotoUtils.getResultBitmap(cameraPath, screenHeight).bitmap;
					PhotoUtils.confirmPhoto(this, this, bitmap);
				}
				// Cleared whatever the result, so a later result cannot reuse a stale path.
				cameraPath = null;
				break;
			case 0:
				if (data == null || resultCode != RESULT_OK)
					return;
				else if (data.getData() == null) {
					return;
				} else if (!FileUtils.isSdcardExist()) {
					showMessage("SD卡不可用,请检查");
					return;
				} else {
					Uri uri = data.getData();
					// The DATA column turns the content URI into a file path for PhotoUtils.
					Cursor cursor = this.managedQuery(uri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaColumns.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getResultBitmap(path, screenHeight).bitmap;
							PhotoUtils.confirmPhoto(this, this, bitmap);
						}
					}
				}
				break;
			case 2:
				if(resultCode==RESULT_OK){
					String path=data.getStringExtra("path");
					sendVoiceMessage(path);
				}
				break;
			case 3:
				if(resultCode==RESULT_OK){
					String path=data.getStringExtra("path");
					sendVoiceMessage(path);
				}
				break;
		}
	}
	private void loadFromIntent(Intent intent){
		// -1 marks a missing id; in that case nothing is loaded and the screen keeps its earlier
		// state.
		activityId=intent.getIntExtra("id", -1);
		
		if(activityId!=-1){
			campaign=dataManager.findCampaign(activityId);
			if(campaign==null){
				// Second source for the campaign when it is not in local data; if both are empty,
				// stopRecording asks the server instead.
				campaign=intent.getParcelableExtra("campaign");
				if(campaign==null){
					stopRecording();
					return;
				}
			}
			startRecording();
		}
	}
	@Override
	public void onBackPressed(){
		// Back closes layers one at a time: plus menu, emote panel, soft keyboard. Only when none
		// is open does it leave the chat.
		if(plusMenu.isShown()){
			hideMorePanel();
		}else if(emoteInput.isShown()){
			voiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			emoteInput.setVisibility(View.GONE);
			return;
		}else if(getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
			voiceButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			hideKeyboard();
			return;
		}else
		{
			// Resetting the current chat id to 0 tells the application that no group chat is in
			// front.
			application.setCurChatAid(0);
			finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager=(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		loadFromIntent(getIntent());
	}
	@Override
	protected void onDestroy(){
		PhotoUtils.deleteImageFile();
		// Stops the 3-second polling task; without this it would keep running after the screen is
		// gone.
		timer.cancel();
		if(receiver!=null&&localBroadcastManager!=null)
			localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	

	/**
	 * Can run again for a new intent, so it clears the list and rebuilds the adapter before
	 * loading.
	 */
	final void startRecording() {
		messages.clear();
		adapter = new ChatAdapter(application, this,messages);
		chatList.setAdapter(adapter);
		EntityManager entityManager = application.getEntityManagerFactory().create();
		// Sorted by id descending with limit "0,200", this returns the newest 200 messages of this
		// group.
		List<Message> list=entityManager.query(Message.class, false, "aid=? and toType=3", new String[]{activityId+""}, null, null, "id desc","0,200");
		
		if(list!=null&&list.size()>0){
			// Reversal puts the list oldest-first; for ids [57, 56, 55] the list shows 55, 56, 57,
			// and lastMessageId becomes 57 from element 0.
			for(int i=list.size()-1;i>=0;i--){
				Message message=list.get(i);
				messages.add(message);
			}
			lastMessageId=list.get(0).id;
		}
		if(campaign!=null){
			header.setTitleRightImageButton(campaign.theme, null, R.drawable.ico_chat_menu,new ActivityChatActivity$OnRightImageButtonClickListener(this));
			Drawable drawable=drawableManager.copyDrawable(resourceManager.getCampaignType(campaign.type).icon);
			header.setLogo(drawable);
		}
		else
			header.setTitleRightImageButton("", null, R.drawable.ico_chat_menu,new ActivityChatActivity$OnRightImageButtonClickListener(this));
		adapter.notifyDataSetChanged();
		refreshTask=new ChatPollTask(this);
		// Drops the receiver from an earlier call so that a repeated startRecording does not leave
		// two receivers.
		if(receiver!=null)
			localBroadcastManager.unregisterReceiver(receiver);
		receiver = new ActivityChatActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		// The manager is assigned here, which is why onDestroy checks it for null.
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		localBroadcastManager.registerReceiver(receiver, filter);
		// Runs at once, then every 3000 ms.
		timer.schedule(refreshTask, 0, 3000);
		if(application.isOnline()){
			application.setCurChatAid(campaign.id);
			if(application.getNotifyAid()==activityId){
				notificationManager.cancel(application.getNotifyId());
			}	
		}
		if(!application.isLoggedIn())
			loginDialog=Utils.makeLoginDialog(this);
		// Clears the unread flag of this group's conversation and tells listeners that the
		// conversation changed.
		Conversation item=entityManager.queryFirst(Conversation.class,"totype=3 and gid=?",new String[]{activityId+""});
		if(item!=null){
			item.noRead=false;
			entityManager.update(item);
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "conversation_change");
			localBroadcastManager.sendBroadcast(intent);
		}
		entityManager.close();
	}
	
	
	private void stopRecording(){
		// Asks the server for the activity's info by id; ActivityInfoCallback handles the reply.
		Id req=new Id();
		req.id.set(activityId);
		requestHelper.sendRequest("get_activity_info",req.toByteArray(),
				new ActivityInfoCallback(this));
	}

	
	final void prepareRecorder() {
		// Offline, no request is made and fetchingMessages stays unchanged.
		if (!application.isOnline()) {
			return;
		}
		GroupMessage registerMessage = new GroupMessage();
		registerMessage.aid.set(activityId);
		// lastMessageId is a long, cast to int for the request field.
		registerMessage.id.set((int)lastMessageId);
		this.requestHelper.sendRequest("get_activity_message",registerMessage.toByteArray(),
				new ActivityChatMessagesCallback(this));
		fetchingMessages=true;
		// Keeps at most one pending reset runnable, so each new fetch restarts the 10-second
		// window.
		if(pollTask!=null)
			chatList.removeCallbacks(pollTask);
		
		pollTask=new ActivityChatResetLoading(this);
		chatList.postDelayed(pollTask,10000);
	}
	

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void sendMessage(int msgId) {
		if (null != chatHandler) {
			// The message is dropped silently when chatHandler is null.
			android.os.Message m = android.os.Message.obtain(chatHandler, msgId);
			chatHandler.sendMessage(m);
		}
	}

	/**
	 * Sends the message list to chatHandler as m.obj, along with the code.
	 */
	public void sendMessage(int msgId, List<Message> msgList) {
		if (null != chatHandler) {
			android.os.Message m = android.os.Message.obtain(chatHandler, msgId);
			m.obj = msgList;
			chatHandler.sendMessage(m);
		}
	}
	@Override
	protected void onNewIntent(Intent intent){
		loadFromIntent(intent);
	}
	private void sendVoiceMessage(String path) {
		if (path == null)
			return;
		// A voice message carries no content at first; path is the local file, which is uploaded
		// through chatHandler.
		Message message = new Message(userId, campaign.id,
				System.currentTimeMillis(), null,2,2, null);
		message.path = path;
		message.isSend = false;
		message.toType = 3;
		messages.add(message);
		adapter.notifyDataSetChanged();
		chatList.post(new ActivityChatScrollDownTask(this));
		// Shows the sending state after 500 ms while the upload runs.
		chatList.postDelayed(new ActivityChatSendingRunnable(this, message), 500);
		PhotoUtils.uploadPhoto(path, chatHandler, message);
	}
	/**
	 * Shared send path for messages already in the list: it returns false offline, and otherwise
	 * returns true once the request is queued.
	 */
	boolean sendMessage2(Message message) {
		if (application.isNetworkAvailable() == false) {
			showMessage("你已经离线");
			return false;
		} else {
			message.toType = 3;
			Runnable r = new ActivityChatMarkSendFailed(this, message);
			// Only a failure runnable, after 15 s, is scheduled; the callback gets null for
			// success.
			chatList.postDelayed(r, 15000);
			Msg msg = new Msg();
			msg.from.set(userId);
			msg.aid.set(campaign.id);
			// The wire type follows the message's own contentType, so text and other content share
			// this path.
			msg.type.set(message.contentType);
			msg.msg.set(message.content);
			People p = dataManager.findPeople(userId);

			// A missing profile or empty name falls back to the user id as the sender name.
			if (p != null
					&& !TextUtils.isEmpty(p.name))
				msg.name.set(p.name);
			else
				msg.name.set(userId);
			msg.time.set(System.currentTimeMillis());
			this.requestHelper.sendRequest("activity_msg",msg.toByteArray(),
					new ActivitySendResultCallback(this,message,null,r));
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "send_message");
			intent.putExtra("msg", message);
			localBroadcastManager.sendBroadcast(intent);
		}
		return true;
	}

}
