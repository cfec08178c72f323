/*
 * Comment chat for one campaign id, built on BaseMessageActivity: on create it builds views, loads
 * up to 200 stored messages with toType 5 for that id, then sends a get_message request for more.
 * Outgoing text and voice paths returned from other screens are added to messages at once with
 * isSend false, then sent as msg requests or uploaded through PhotoUtils. Runnables carrying the
 * message are posted on chatList at 500 ms and 15000 ms, and replies arrive in separate callback
 * objects. sendMessage routes what-codes to the UI through uiHandler.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.message.BaseMessageActivity;
import com.valvalix.adapter.CommentAdapter;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.XListView;

import java.util.List;

public class VenueTalkActivity extends BaseMessageActivity {
	/**
	 * Looked up from R.id.list in initViews; the messages themselves are shown in chatList, which
	 * holds the adapter.
	 */
	XListView listView;

	Activity currentActivity;

	private HeaderLayout headerLayout;

	/**
	 * Read from the intent's "id" extra in prepareRecorder, 0 when absent; it is sent with every
	 * outgoing message and used as aid in the stored-message query.
	 */
	private int activityId;

	private BaseActivity.MyBroadcastReceiver receiver;

	/**
	 * The send button is shown only while the input holds text, and clearing the field hides it
	 * again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			sendButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the base class's touch result unchanged; micButton is hidden again after the base
	 * handling on every touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean ret = super.onTouch(v, ev);
		micButton.setVisibility(View.GONE);
		return ret;
	}

	/**
	 * Sends a message already in the list as a type 2 msg request to totype 5, returning false
	 * without sending while offline. The 15 s runnable is posted before the request, and
	 * VenueTalkSendResultCallback receives the reply for this message.
	 */
	boolean sendMessageRequest(Message message) {
		if (!application.isOnline()) {
			showMessage("你已经离线");
			return false;
		}
		chatList.postDelayed(new VenueTalkSendFailedRunnable(this, message),
				15000l);

		MsgProto.Msg msg = new MsgProto.Msg();
		msg.from.a(userId);
		msg.aid.a(activityId);
		msg.msg.a(message.content);
		msg.type.a(2);
		msg.totype.a(5);

		// The sender's name is added only when a People record with a non-null name exists for
		// userId.
		People people = dataManager.findPeople(userId);
		if (null != people) {
			if (null != people.name) {
				msg.name.a(people.name);
			}
		}

		msg.time.a(System.currentTimeMillis());
		VenueTalkSendResultCallback callback = new VenueTalkSendResultCallback(
				this, message);
		requestHelper.sendRequest("msg", msg.toByteArray(), callback);
		return true;
	}

	/**
	 * Adds a voice entry with empty content, the file path, isSend false and toType 5, then hands
	 * it to PhotoUtils.uploadPhoto with uiHandler; a null path does nothing.
	 */
	private void sendVoiceMessage(String voicePath) {
		if (voicePath != null) {
			Message message = new Message(userId, activityId,
					System.currentTimeMillis(), "", 2,
					2, null);
			message.path = voicePath;
			message.isSend = false;
			message.toType = 5;
			messages.add(message);
			adapter.notifyDataSetChanged();
			chatList.postDelayed(new VenueTalkSendingRunnable(this, message),
					500l);
			chatList.post(new VenueTalkScrollLatestRunnable(this));
			PhotoUtils.uploadPhoto(voicePath, uiHandler, message);
		}
	}

	/**
	 * Sends a get_message request for this campaign with lastMessageId and type 5, answered in
	 * VenueTalkMessagesCallback; nothing is sent while offline.
	 */
	private void startRecording() {
		if (application.isOnline()) {
			MsgProto.GroupMessage msg = new MsgProto.GroupMessage();
			msg.aid.a(activityId);
			// The cast to int keeps the low 32 bits, so ids up to Integer.MAX_VALUE pass
			// unchanged.
			msg.id.a((int) lastMessageId);
			msg.type.a(5);
			VenueTalkMessagesCallback callback = new VenueTalkMessagesCallback(
					this);
			requestHelper.sendRequest("get_message", msg.toByteArray(), callback);
		}
	}

	/**
	 * Clears messages and installs a fresh CommentAdapter before loading history, so a repeat call
	 * does not duplicate entries; it then calls startRecording for server messages.
	 */
	private void prepareRecorder() {
		activityId = getIntent().getIntExtra("id", 0);
		this.messages.clear();
		adapter = new CommentAdapter(this.application, this, messages);
		chatList.setAdapter(adapter);
		// Rows for this aid with toType 5, ordered by id descending, with the "0,200" limit
		// argument.
		List<Message> tempList = this.application
				.getEntityManagerFactory()
				.createEntityManager()
				.query(Message.class, false, "aid=? and toType=5",
						new String[] { activityId + "" }, null, null,
						"id desc", "0,200");
		if (tempList != null && tempList.size() > 0) {
			for (int i = 0; i < tempList.size(); i++) {
				Message message = tempList.get(i);
				this.messages.add(message);
			}
			// Since rows come in descending id order, the first row holds the largest id; with no
			// rows lastMessageId keeps its previous value, 0 on first load.
			lastMessageId = tempList.get(0).id;
		}
		adapter.notifyDataSetChanged();
		startRecording();
	}

	/**
	 * Appends the text at the end of messages with type 2, scrolls through
	 * VenueTalkScrollFirstRunnable, and returns whatever sendMessageRequest returns.
	 */
	@Override
	protected boolean sendText(String content) {
		Message message = new Message(userId, activityId,
				System.currentTimeMillis(), content, 2,
				2, null);
		message.isSend = false;
		message.toType = 5;
		messages.add(message);
		adapter.notifyDataSetChanged();
		chatList.post(new VenueTalkScrollFirstRunnable(this));
		return sendMessageRequest(message);
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (XListView) this.findViewById(R.id.list);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.setDefaultTitle("球场评论", null);
		// Both micButton and plusButton are hidden after the base views are set up.
		micButton.setVisibility(View.GONE);
		plusButton.setVisibility(View.GONE);
	}

	/**
	 * Checks online state before listing anything, then inserts the message at index 0 with type 1
	 * and builds the msg request inline, sending it to VenueTalkSendResultCallback.
	 */
	@Override
	protected boolean sendTextMessage(String content) {
		if (!application.isOnline()) {
			showMessage("你已经离线");
			return false;
		}
		Message message = new Message(userId, activityId,
				System.currentTimeMillis(), content, 1,
				2, null);
		message.isSend = false;
		message.toType = 5;
		// Index 0 puts the newest message first, matching the id-descending order loaded in
		// prepareRecorder.
		messages.add(0, message);
		chatList.postDelayed(new VenueTalkSendingNoScrollRunnable(this, message),
				500l);
		chatList.postDelayed(
				new VenueTalkSendFailedNoScrollRunnable(this, message),
				15000l);
		adapter.notifyDataSetChanged();
		chatList.post(new VenueTalkScrollHeadRunnable(this));
		MsgProto.Msg msg = new MsgProto.Msg();
		msg.from.a(userId);
		msg.aid.a(activityId);
		msg.msg.a(content);
		msg.type.a(1);
		msg.totype.a(5);

		People people = dataManager.findPeople(userId);
		if (null != people) {
			if (null != people.name) {
				msg.name.a(people.name);
			}
		}

		msg.time.a(System.currentTimeMillis());
		VenueTalkSendResultCallback callback = new VenueTalkSendResultCallback(
				this, message);
		requestHelper.sendRequest("msg", msg.toByteArray(), callback);
		return true;
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
	}

	/**
	 * Codes 0 and 1 end in PhotoUtils.confirmPhoto with a bitmap sized to screenHeight; codes 2
	 * and 3 both read a "path" extra and send it as voice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// A cancelled result, null intent or missing Uri returns before the SD card check.
			if (data == null || resultCode != Activity.RESULT_OK
					|| data.getData() == null) {
				return;
			}
			if (!FileUtils.isSdcardExist()) {
				showMessage("SD卡不可用,请检查");
				return;
			}
			// 获取图片路径
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery leaves the cursor's lifecycle to the activity; only the first row's
			// DATA column is used, and a null or empty cursor shows nothing.
			Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					String path = cursor.getString(column_index);
					PhotoUtils.confirmPhoto(this, this, PhotoUtils
							.getResultBitmap(path, screenHeight).bitmap);
				}
			}
			break;
		case 1: {
			if (Activity.RESULT_OK == resultCode && cameraPath != null) {
				// The camera file is compressed to screenWidth and saved, and the saved path
				// replaces cameraPath before the preview.
				String savePath = PhotoUtils.savePhotoToSDCard(PhotoUtils
						.CompressionPhoto(screenWidth, cameraPath, 2));
				cameraPath = savePath;
				PhotoUtils.confirmPhoto(this, this, PhotoUtils
						.getResultBitmap(savePath, screenHeight).bitmap);
			}
			// Cleared on every outcome, so a later code 1 result cannot reuse an old path.
			cameraPath = null;
			break;
		}
		case 2: {
			if (resultCode == RESULT_OK) {
				String voicePath = data.getStringExtra("path");
				sendVoiceMessage(voicePath);
			}
			break;
		}
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				String voicePath = data.getStringExtra("path");
				sendVoiceMessage(voicePath);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// currentActivity is set before stopRecording, which builds the views, binds listeners and
		// then loads messages, so the loading step finds its views ready.
		super.onCreate(savedInstanceState);
		this.currentActivity = this;
		stopRecording();
	}

	protected void stopRecording() {
		initViews();
		bindListeners();
		prepareRecorder();
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void resetVoiceInput() {
	}

	static final int UPDATE_MESSAGE_LIST = 1;

	static final int REFRESH = 2;

	/**
	 * Largest stored message id after prepareRecorder, sent with the get_message request.
	 */
	long lastMessageId;

	CommentAdapter adapter;

	/**
	 * Created as the activity is constructed, so this Handler is bound to the constructing
	 * thread's looper.
	 */
	Handler uiHandler = new VenueTalkHandler(this);

	/**
	 * Uses the framework android.os.Message, not the imported entity Message; obtain takes a
	 * pooled instance, and a null uiHandler sends nothing.
	 */
	public void sendMessage(int what) {
		if (this.uiHandler != null) {
			final android.os.Message message = android.os.Message.obtain(
					this.uiHandler, what);
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Same as the one-argument form, but attaches the message list as obj for the handler.
	 */
	public void sendMessage(int what, List<Message> obj) {
		if (this.uiHandler != null) {
			final android.os.Message message = android.os.Message.obtain(
					this.uiHandler, what);
			message.obj = obj;
			uiHandler.sendMessage(message);
		}
	}
}
