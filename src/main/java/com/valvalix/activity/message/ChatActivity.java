/*
 * A one-to-one chat screen built on the base input panel. loadConversation runs on create and on
 * each new intent: it reads the peer uid, loads the latest 200 local messages oldest first, swaps
 * in a fresh broadcast receiver and clears notifications and the unread flag. Text goes out
 * through sendTextMessage, while location text and similar go through sendText and sendMessage2.
 * Gallery, camera and recording results arrive in onActivityResult. messages, adapter and uid are
 * shared with the receiver and the callbacks; receiver is unregistered in onDestroy.
 */
package com.valvalix.activity.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvalix.R;
import com.valvalix.adapter.ChatAdapter;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;

import java.util.List;

public class ChatActivity extends BaseMessageActivity {
    protected String logTag2 = "chatActivity";
    /**
     * Null until a conversation is loaded; onResume skips the peer refresh while it is null.
     */
    String uid;
    Handler uploadHandler = new ChatHandler(this);
    /**
     * Assigned in onCreate before loadConversation, which uses it to cancel notifications.
     */
    NotificationManager notificationManager;

    /**
     * Returns with the previous state left untouched when the intent carries no uid. The peer
     * comes from the intent or, failing that, from dataManager.
     */
    private void loadConversation(Intent intent) {
        uid = intent.getStringExtra("uid");
        if (uid == null) {
            return;
        }
        peer = intent.getParcelableExtra("people");
        if (peer == null) {
            peer = dataManager.findPeople(uid);
        }
        updateTitle();
        emoteInput.setEditText(inputEdit);
        messages.clear();
        EntityManager em = application.getEntityManagerFactory().createEntityManager();
        // A new adapter is bound on each load, so the list redraws against the cleared messages.
        adapter = new ChatAdapter(application, this, messages);
        chatList.setAdapter(adapter);
        // The query takes the 200 newest messages in either direction, ordered by id descending.
        // The loop adds them in reverse, so with ids 1 to 250 it gets 250 down to 51 and the list
        // ends up 51 to 250.
        List<Message> list = em.queryList(Message.class, false, "toType=1 and ((fromUser=? and toUser=?) or (toUser=? and fromUser=?))", new String[]{uid, userId, uid, userId}, null, null, "id desc", "0,200");
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Message message = list.get(i);
                messages.add(message);
            }
        }
        // A notifyid of 0 (the default) means there is no notification to cancel.
        int notifyId = intent.getIntExtra("notifyid", 0);
        if (notifyId > 0) {
            notificationManager.cancel(notifyId);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.message");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        // The old receiver is removed before the new one is registered, so reloading through
        // onNewIntent does not deliver each message twice.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new ChatActivity$MyBroadcastReceiver(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        if (application.isOnline()) {
            application.setCurChatUser(uid);
            if (uid.equals(application.getNotifyUser())) {
                notificationManager.cancel(application.getNotifyId());
            }
        }
        // Clearing the unread flag is announced as "conversation_change" so that listening screens
        // can refresh.
        Conversation signalConversaton = em.queryOne(Conversation.class, "totype=1 and uid=?", new String[]{uid});
        if (signalConversaton != null) {
            signalConversaton.noRead = false;
            em.update(signalConversaton);
            Intent intent2 = new Intent();
            intent2.setAction("com.message");
            intent2.putExtra("type", "conversation_change");
            localBroadcastManager.sendBroadcast(intent2);
        }
        em.close();
    }

    /**
     * Same flow as the base send, but always addressed to the peer.
     */
    boolean sendMessage2(Message msg) {
        if (!application.isOnline()) {
            showMessage("你已经离线");
            return false;
        }
        // Unlike the base version, no aid is set and totype is always 1.
        Runnable failedTask = new ChatSendFailedScrollRunnable(this, msg);
        // 15秒后显示发送失败状态
        chatList.postDelayed(failedTask, 15 * 1000);
        MsgProto.Msg m = new MsgProto.Msg();
        m.from.set(userId);
        m.to.set(peer.getUid());
        m.msg.set(msg.content);
        m.type.set(msg.contentType);
        m.totype.set(1);
        People p = dataManager.findPeople(userId);
        if (p != null && p.name != null) {
            m.name.set(p.name);
        }
        m.time.set(System.currentTimeMillis());
        ChatSendResultCallback callback = new ChatSendResultCallback(this, msg);
        requestHelper.sendRequest("msg", m.toByteArray(), callback);
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "send_message");
        intent.putExtra("msg", msg);
        localBroadcastManager.sendBroadcast(intent);
        return true;
    }

    /**
     * Called from the recording result. Uploads go through uploadHandler, and the message is shown
     * and marked as sending before the upload.
     */
    private void sendVoiceMessage(String path) {
        if (path == null) {
            return;
        }
        final Message msg = new Message(userId, peer.getUid(), System.currentTimeMillis(), "", 2, 2, null);
        msg.path = path;
        msg.isSend = false;
        msg.toType = 1;
        messages.add(msg);
        adapter.notifyDataSetChanged();
        chatList.postDelayed(new ChatSendingStatusRunnable(this, msg), 500);
        chatList.post(new ChatScrollRunnable(this));
        PhotoUtils.uploadPhoto(path, uploadHandler, msg);
    }

    /**
     * Does nothing without a peer; the header's right button opens the peer's profile.
     */
    final void updateTitle() {
        if (peer != null) {
            header.setTitleRightImageButton(peer.name, null, R.drawable.title_btn_profile, new ChatActivity$OnRightImageButtonClickListener(this));
        }
    }

    private BroadcastReceiver receiver;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The message is added to the list before sendMessage2, so when offline it stays visible while
     * false is returned.
     */
    @Override
    protected boolean sendText(String message) {
        Message msg = new Message(userId, peer.getUid(), System.currentTimeMillis(), message, 2, 2, null);
        msg.isSend = false;
        msg.toType = 1;
        messages.add(msg);
        adapter.notifyDataSetChanged();
        chatList.post(new ChatScrollToBottomTask2(this));
        return sendMessage2(msg);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * The online check comes first, so nothing is added and the typed text is kept when offline.
     * The message is marked as sending after 500 ms and as failed after 15 s. true means the
     * request was handed to requestHelper.
     */
    @Override
    protected boolean sendTextMessage(String t) {
        // 保证连接正常
        if (!application.isOnline()) {
            showMessage("你已经离线");
            return false;
        }
        Message msg = new Message(userId, peer.getUid(), System.currentTimeMillis(), t, 1, 2, null);
        msg.isSend = false;
        msg.toType = 1;

        messages.add(msg);
        chatList.postDelayed(new ChatSendingNoScrollRunnable(this, msg), 500);
        // 15秒后显示发送失败状态
        chatList.postDelayed(new ChatSendFailedRunnable(this, msg), 15 * 1000);
        adapter.notifyDataSetChanged();
        chatList.post(new ChatScrollToBottomTask(this));
        MsgProto.Msg m = new MsgProto.Msg();
        m.from.set(userId);
        m.to.set(peer.getUid());
        m.msg.set(t);
        m.type.set(1);
        m.totype.set(1);
        People p = dataManager.findPeople(userId);
        if (p != null && p.name != null) {
            m.name.set(p.name);
        }
        m.time.set(System.currentTimeMillis());
        ChatSendResultCallback callback = new ChatSendResultCallback(this, msg);
        requestHelper.sendRequest("msg", m.toByteArray(), callback);
        return true;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    /**
     * Clears the current chat user that loadConversation and the receiver set.
     */
    @Override
    public void finish() {
        super.finish();
        application.setCurChatUser(null);
    }

    /**
     * Request code 0 needs OK, data and a URI plus an available SD card. The image file path is
     * read from the media DATA column and scaled to screenHeight before confirmation. Code 1 reads
     * the cameraPath stored at capture time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:// 从图库选取图片
                if (data == null || resultCode != RESULT_OK || data.getData() == null) {
                    return;
                }
                if (!FileUtils.isSdcardExist()) {
                    showMessage("SD卡不可用,请检查");
                } else {
                    Uri uri = data.getData();
                    Cursor curcur = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (curcur != null) {
                        int index = curcur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (curcur.getCount() > 0 && curcur.moveToFirst()) {
                            String path = curcur.getString(index);
                            PhotoUtils.confirmPhoto(this, this, PhotoUtils.getResultBitmap(path, screenHeight).bitmap);
                        }
                    }

                }
                break;
            case 1: // 拍照
                if (resultCode == RESULT_OK && cameraPath != null) {
                    PhotoUtils.confirmPhoto(this, this, PhotoUtils.getResultBitmap(cameraPath, screenHeight).bitmap);
                }
                break;
            case 2: // 录音
                if (resultCode == RESULT_OK) {
                    sendVoiceMessage(data.getStringExtra("path"));
                }
                break;
        }
    }

    /**
     * Back closes the topmost layer first: plus menu, then emoticon panel, then a visible soft
     * input, and only then finishes.
     */
    @Override
    public void onBackPressed() {
        if (plusMenu.isShown()) {
            this.hideMorePanel();
        } else if (emoteInput.isShown()) {
            voiceButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
            emoteInput.setVisibility(View.GONE);
        } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            voiceButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            hideKeyboard();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        loadConversation(getIntent());
    }

    /**
     * The receiver is removed before super.onDestroy, and the temporary image is deleted.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        PhotoUtils.deleteImageFile();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        loadConversation(intent);
    }

    /**
     * Asks requestHelper to look up the peer's user record, passing the peer's updateTime, or 0
     * when no peer is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uid != null) {
            long updateTime = peer != null ? peer.updateTime : 0;
            requestHelper.findUserByUid(uid, updateTime, new ChatServiceCallback(this));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    /**
     * Public so that callbacks and receivers can redraw the list after changing message state.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
