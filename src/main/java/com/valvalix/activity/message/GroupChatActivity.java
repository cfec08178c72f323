/*
 * Shows one group's chat: cached messages come from the local store, newer ones are fetched over
 * the network, and text, image and voice messages are added to the list at once while delayed
 * runnables and a result callback follow each send. The "id" intent extra selects the group, and
 * prepareRecorder rebuilds the adapter, header and broadcast receiver each time a valid id arrives
 * from onCreate or onNewIntent. The companion broadcast receiver and header button listener reach
 * into this activity's package-visible fields. Outgoing messages are announced on the
 * "com.message" local broadcast with type "send_message".
 */
package com.valvalix.activity.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvalix.R;
import com.valvalix.adapter.ChatAdapter;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;

import java.util.List;

public class GroupChatActivity extends BaseMessageActivity {
	
	
	final static int UPDATE_MESSAGE_LIST = 1;

	final static int REFRESH = 2;
	
	final static int SEND_IMAGE = 0;
	/**
	 * Group being shown; -1 when the intent carries no "id", in which case nothing is loaded and
	 * sendTextMessage refuses to send.
	 */
	int groupId;
	/**
	 * Id of the newest cached message, sent as the starting point of the "get_group_message"
	 * request; stays 0 when the store has no messages for the group.
	 */
	long lastMessageId =0;
	boolean isLoadingMessages = false;
	private GroupChatActivity$MyBroadcastReceiver receiver;
	boolean hasSentMessage = false;
	/**
	 * Cached group record from the data manager, or null; it supplies the header title, the
	 * updateTime sent with the info request and the group name stamped on image messages.
	 */
	GroupInfo groupInfo;
	NotificationManager notificationManager;
	/**
	 * Only a valid id triggers prepareRecorder, so an intent without one sets groupId to -1 but
	 * leaves the list on screen as it was.
	 */
	private void handleIntent(Intent intent) {
		groupId = intent.getIntExtra("id", -1);
		if(groupId != -1) prepareRecorder();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handleIntent(getIntent());
	}
	
	@Override
	protected void initViews() {

		super.initViews();
	}
	/**
	 * Receives the codes posted by both sendMessage overloads and is also handed to
	 * PhotoUtils.uploadPhoto.
	 */
	Handler chatHandler = new GroupChatMessageHandler(this);
	@Override
	protected void bindListeners() {

		super.bindListeners();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Back closes the innermost open panel first (plus menu, then emoji panel, then a visible soft
	 * keyboard); only with none open does it finish and reset the current chat group to 0.
	 */
	@Override
	public void onBackPressed() {
		if (plusMenu.isShown()) {
			hideMorePanel();
		} else if (emoteInput.isShown()) {
			voiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			emoteInput.setVisibility(View.GONE);
		} else if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)) {
			voiceButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			hideKeyboard();
		} else {
			this.finish();
			application.setCurChatGid(0);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v, event);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	public void sendMessage(int what) {
		if (chatHandler != null) {
			android.os.Message msg = android.os.Message.obtain(chatHandler, what);
			chatHandler.sendMessage(msg);
		}
	}
	/**
	 * Same as the overload above, but the list of chat messages rides along as the message's obj.
	 */
	public void sendMessage(int what,List<com.valvalix.entity.Message> m){
		if (chatHandler != null) {
			android.os.Message msg = android.os.Message.obtain(chatHandler, what);
			msg.obj = m;
			chatHandler.sendMessage(msg);
		}
	}
	/**
	 * Dispatches on request code: 0 a picked image URI, 1 a camera capture into cameraPath, 2 and
	 * 3 a "path" extra passed to sendVoiceMessage, 5 the group profile screen opened by the header
	 * button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor cursor;
		switch (requestCode) {
		case 0:
			if (data != null && resultCode == RESULT_OK
					&& data.getData() != null) {
				if (!FileUtils.isSdcardExist()) {
					showMessage("SD卡不可用,请检查");
				} else {
					Uri origUri = data.getData();
					
					// Resolves the picked content URI to a file path through the MediaStore DATA
					// column, then scales the image to the screen height and hands it to
					// PhotoUtils.confirmPhoto.
					String[] proj = { MediaStore.Images.Media.DATA };
					cursor = managedQuery(origUri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String imgPath = cursor.getString(column_index);
							PhotoUtils.confirmPhoto(this, this,
									PhotoUtils.getResultBitmap(imgPath, screenHeight).bitmap);
						}
					}
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && cameraPath != null) {
				// The captured photo is compressed using the screen width and saved, and
				// cameraPath then holds the path returned by the save before confirmation.
				cameraPath = PhotoUtils.savePhotoToSDCard(
						PhotoUtils.CompressionPhoto(screenWidth, cameraPath, 2));
				PhotoUtils.confirmPhoto(this, this,
						PhotoUtils.getResultBitmap(cameraPath, screenHeight).bitmap);
			}
			// Cleared whatever the result, so a later cancelled capture cannot reuse an old path.
			cameraPath = null;
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String path = data.getStringExtra("path");
				sendVoiceMessage(path);
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				sendVoiceMessage(data.getStringExtra("path"));
			}
			break;
		// RESULT_OK from the group profile closes the chat as well.
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				this.finish();
			}
		default:
			break;
		}
	}
	
	/**
	 * Adds a local bubble with isSend false at once, scrolls to the end, schedules
	 * GroupChatMarkSending after 500 ms and starts the upload through PhotoUtils with chatHandler;
	 * a null path does nothing.
	 */
	private void sendVoiceMessage(String path) {
		
		if(path!=null){
			Message message = new Message(userId, groupId, System.currentTimeMillis(), null, 2, 2, null);
			message.path = path;
			message.isSend = false;
			messages.add(message);
			adapter.notifyDataSetChanged();
			chatList.post(new GroupChatScrollToEndRetry(this));
			chatList.postDelayed(new GroupChatMarkSending(this, message),500);
			PhotoUtils.uploadPhoto(path, chatHandler, message);
		}
	}

	@Override
	protected void onDestroy() {
		// receiver is null only if prepareRecorder never ran, that is, no valid group id ever
		// arrived.
		if (receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
		PhotoUtils.deleteImageFile();
		super.onDestroy();
	}
	protected String tag = "groupchatactivity";
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	/**
	 * Asks the server for this group's messages from lastMessageId on; the long is narrowed to int
	 * for the proto field, and isLoadingMessages is raised after sendRequest returns. Both callers
	 * wrap this call in try/catch and only print failures.
	 */
	final void requestGroupMessages(){
		MsgProto.GroupMessage groupMessage = new MsgProto.GroupMessage();
		groupMessage.aid.set(groupId);
		groupMessage.id.set((int)lastMessageId);
		requestHelper.sendRequest("get_group_message", groupMessage.toByteArray(), new GroupChatMessagesCallback(this));
		isLoadingMessages = true;
	}
	/**
	 * Requests the group's info with "get_group_info", adding the cached updateTime only when
	 * groupInfo is not null; the reply goes to GroupInfoCallback.
	 */
	void stopRecording(){
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(groupId);
		if(groupInfo!=null)
			id.time.set(groupInfo.updateTime);
		requestHelper.sendRequest("get_group_info", id.toByteArray(), new GroupInfoCallback(this));
	}
	/**
	 * Sets the header title to the cached group name, or to an empty title when none is cached,
	 * with the right-hand button wired to open the group profile.
	 */
	final void startRecording(){
		if(groupInfo!=null)
			header.setTitleRightImageButton(groupInfo.name, null, R.drawable.group_chat_header_right_icon,new GroupChatActivity$OnRightImageButtonClickListener(this));
		else
			header.setTitleRightImageButton("", null, R.drawable.group_chat_header_right_icon,new GroupChatActivity$OnRightImageButtonClickListener(this));
	}
	/**
	 * Returns false without touching the list when offline or when groupId is -1; otherwise the
	 * bubble is added first and the network message is built from the same content.
	 */
	@Override
	protected boolean sendTextMessage(String content) {
		boolean flag = false;
		if (!application.isNetworkAvailable()) {
			showMessage("你已经离线");
			return flag;
		}
		if(groupId==-1){
			return flag;
		}
		Message message = new Message(userId, groupId, System.currentTimeMillis(),content , 1, 2, null);
		
		message.isSend = false;
		messages.add(message);
		message.toType = 2;
		adapter.notifyDataSetChanged();
		chatList.postDelayed(new GroupChatScrollToEnd(this), 200);
		MsgProto.Msg msg = new MsgProto.Msg();
		msg.from.set(userId);
		msg.aid.set(groupId);
		msg.type.set(1);
		msg.msg.set(content);
		// Sender display name is the stored profile's name, or the account id when no profile or
		// an empty name is found.
		People user = dataManager.findPeople(userId);
		if(user!=null&&!TextUtils.isEmpty(user.name)){
			msg.name.set(user.name);
		}else{
			msg.name.set(userId);
		}
		msg.time.set(System.currentTimeMillis());
		GroupChatMarkSendingTask task = new GroupChatMarkSendingTask(this, message);
		GroupChatMarkSendFailedAlt fail = new GroupChatMarkSendFailedAlt(this, message);
		// Two delayed runnables follow the send: the sending task at 500 ms and the failure task
		// at 15 s, and both are given to GroupSendResultCallback with the message.
		chatList.postDelayed(task,500);
		chatList.postDelayed(fail,15000);
		requestHelper.sendRequest("group_msg", msg.toByteArray(), new GroupSendResultCallback(this, message, task, fail));
		flag = true;
		hasSentMessage = true;
		// The "send_message" type is not handled by this screen's own receiver, which acts only on
		// "service" and "message".
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "send_message");
		intent.putExtra("msg", message);
		localBroadcastManager.sendBroadcast(intent);
		return flag;
	}
	/**
	 * The bubble is added before sendMessage2 checks the network, so when offline it stays in the
	 * list with isSend false and the method returns false.
	 */
	protected boolean sendImageMessage(String content) {
		Message message = new Message(userId, groupId, System.currentTimeMillis(), content, 2, 2, null);
		message.isSend = false;
		message.toType = 2;
		messages.add(message);
		adapter.notifyDataSetChanged();
		chatList.post(new GroupChatScrollToEndTask(this));
		return sendMessage2(message);
	}
	/**
	 * Sends an already listed message as a group message of its own contentType; offline it shows
	 * a notice and returns false. Only the 15 s failure runnable is scheduled, so the callback
	 * gets null for the success runnable.
	 */
	boolean sendMessage2(Message message) {
		boolean flag = false;
		
		if (!application.isNetworkAvailable()) {
			showMessage("你已经离线");
			return flag;
		}
		 Runnable markSendFailed = new GroupChatMarkSendFailed(this, message);
		 message.toType = 2;
		 if(groupInfo!=null)
			 message.groupName = groupInfo.name;
		 chatList.postDelayed(markSendFailed, 15000);
		
		MsgProto.Msg msg = new MsgProto.Msg();
		msg.from.set(userId);
		msg.aid.set(groupId);
		msg.type.set(message.contentType);
		msg.msg.set(message.content);
		People user = dataManager.findPeople(userId);
		
		if(user!=null&&!TextUtils.isEmpty(user.name)){
			msg.name.set(user.name);
		}else{
			msg.name.set(userId);
		}
			
		msg.time.set(System.currentTimeMillis());
		requestHelper.sendRequest("group_msg", msg.toByteArray(), new GroupSendResultCallback(this, message, null, markSendFailed));
		flag = true;
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "send_message");
		intent.putExtra("msg", message);
		localBroadcastManager.sendBroadcast(intent);
		return flag;

	}
	/**
	 * Addresses a message to this group: toType 2 with aid set to groupId.
	 */
	@Override
	protected void setRecipient(Message m) {
		m.toType = 2;
		m.aid = groupId;
	}
	
	/**
	 * Resets the screen for groupId: a new adapter over the cleared list, the header from cached
	 * group info, up to 200 stored messages, a fresh receiver, an online fetch, and clearing the
	 * conversation's unread flag.
	 */
	private void prepareRecorder() {
		emoteInput.setEditText(inputEdit);
		messages.clear();
		adapter = new ChatAdapter(application, GroupChatActivity.this,
				messages);
		chatList.setAdapter(adapter);
		
		groupInfo =dataManager.findGroup(groupId);
        
        header.setLogo(getResources().getDrawable(R.drawable.icon_group));
		
		stopRecording();
		startRecording();
	
		EntityManager entityManager = application.getEntityManagerFactory().createEntityManager();
		// The query returns newest first ("id desc", limit "0,200") and the loop adds them in
		// reverse so the list runs oldest to newest; element 0, the newest, gives lastMessageId.
		// Example: ids 30, 29, 28 are listed as 28, 29, 30 and lastMessageId becomes 30.
		List<Message> list = entityManager.query(Message.class, false,
				"aid=? and toType=2", new String[] {groupId + ""}, null,
				null, "id desc", "0,200");
		if (list != null && list.size() > 0) {
				for (int i = list.size()-1; i >= 0;i--) {
				Message ms = list.get(i);
				messages.add(ms);
				}
			lastMessageId = list.get(0).id;
		}
		adapter.notifyDataSetChanged();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		if (receiver != null)
			localBroadcastManager.unregisterReceiver(receiver);
		receiver = new GroupChatActivity$MyBroadcastReceiver(this);
		localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		// The previous receiver is unregistered above, so only one receiver stays registered.
		localBroadcastManager.registerReceiver(receiver, filter);
		// When online, marks this group as the current chat, cancels the pending notification if
		// it belongs to this group, and fetches newer messages.
		if (application.isOnline()) {
			application.setCurChatGid(groupId);
			if(application.getNotifyGid()==groupId){
				notificationManager.cancel(application.getNotifyId());
			}
			try {
				requestGroupMessages();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The stored conversation for this group is marked read and a "conversation_change"
		// broadcast is sent; the entity manager is closed only after both queries and the update.
		Conversation conversation = entityManager.find(Conversation.class,
				"totype=2 and gid=?", new String[] {
						groupId+"" });
		if (conversation != null) {
			conversation.noRead = false;
			entityManager.update(conversation);

			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "conversation_change");
			localBroadcastManager.sendBroadcast(intent);
		}
		entityManager.close();
	}

	/**
	 * Builds the group-specific send result callback for a message and its success and failure
	 * runnables.
	 */
	@Override
	protected NetworkAIDLServiceCallback.Stub createCallback(Message message,
			Runnable markSucess, Runnable markFalsh) {
		return new GroupSendResultCallback(this, message, markSucess, markFalsh);
	}
	
}
