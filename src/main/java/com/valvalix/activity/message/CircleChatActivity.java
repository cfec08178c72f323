/*
 * Runs the group chat screen for one campaign. loadCampaign resolves the Campaign from local data,
 * the intent or a get_circle_info request, and then startRecording fills the list from stored
 * history, schedules CircleChatPollTask every 3000 ms and registers a receiver. Text goes out
 * through sendTextMessage, or through sendText and then sendMessage2. Each appends or takes a
 * pending Message, posts timeout runnables on chatList and sends a circle_msg request answered by
 * CircleSendResultCallback. The sendMessage overloads forward codes and message lists to
 * chatHandler. The fields campaignId, lastMessageId, requesting and sending are shared with the
 * helper runnables and callbacks built here.
 */
package com.valvalix.activity.message;

import com.valvalix.R;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valvalix.BaseDialog;
import com.valvalix.adapter.ChatAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.Conversation;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.FileUtils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CircleChatActivity extends BaseMessageActivity {
    /**
     * Returns false without touching the list when the campaign is not resolved yet or the app is
     * offline. Otherwise the message appears at once as unsent before the request is built.
     */
    @Override
    protected boolean sendTextMessage(String content) {
        if (campaign == null) {
            return false;
        }

        if (!application.isOnline()) {
            showMessage("你已经离线");
            return false;
        }

        Message msg = new Message(userId, campaign.id,
                System.currentTimeMillis(), content, 1,
                2, null);
        // isSend=false keeps it pending. toType 4 is the value that startRecording's history query
        // selects.
        msg.isSend = false;
        msg.toType = 4;
        messages.add(msg);

        adapter.notifyDataSetChanged();
        // 将ListView定位到最后一行
        chatList.post(new CircleScrollRunnable(this));

        MsgProto.Msg proto = new MsgProto.Msg();
        proto.from.set(userId);
        proto.aid.set(campaign.id);
        proto.type.set(1);
        proto.msg.set(content);

        // When there is no People record or its name is empty, the raw userId is sent as the
        // display name.
        People p = dataManager.findPeople(userId);

        if (p != null && !TextUtils.isEmpty(p.name)) {
            proto.name.set(p.name);
        } else {
            proto.name.set(userId);
        }
        proto.time.set(System.currentTimeMillis());

        byte[] s = proto.toByteArray();

        // Both runnables are posted on chatList and also handed to CircleSendResultCallback with
        // msg. run is due after 500 ms and r after 15000 ms, unless they are removed from the
        // queue before then.
        CircleSendingRunnable run = new CircleSendingRunnable(this, msg);

        Runnable r = new CircleFailedStatusRunnable(this, msg);
        chatList.postDelayed(run, 500);
        // 定时检查超时情况
        chatList.postDelayed(r, 15000);

        requestHelper.sendRequest("circle_msg",
                s,
                new CircleSendResultCallback(this, msg, run, r));
        sending = true;

        // Announces the outgoing message on "com.message". MyBroadcastReceiver ignores it because
        // the type is "send_message", not "service".
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "send_message");
        intent.putExtra("msg", msg);
        localBroadcastManager.sendBroadcast(intent);
        return true;
    }

    @Override
    protected void setRecipient(Message msg) {
        // Addresses msg to this campaign as toType 3 with aid set to campaignId.
        msg.toType = 3;
        msg.aid = campaignId;
    }

    /**
     * Sends a msg that is already in the list, since sendText adds it first. Unlike
     * sendTextMessage, it posts no 500 ms runnable, leaves sending unchanged and passes null as
     * run to the callback.
     */
    boolean sendMessage2(Message msg) {
        if (!application.isOnline()) {
            showMessage("你已经离线");
            return false;
        }

        msg.toType = 4;
        Runnable r = new CircleSendFailedRunnable(this, msg);
        // 定时检查超时情况
        chatList.postDelayed(r, 15 * 1000);

        MsgProto.Msg proto = new MsgProto.Msg();
        proto.from.set(userId);
        // Uses campaignId, so this also works while the campaign is still loading.
        proto.aid.set(campaignId);
        // Type 2 matches the 2 that sendText passes as the Message's fifth argument.
        // sendTextMessage uses 1 in both places.
        proto.type.set(2);
        proto.msg.set(msg.content);

        People p = dataManager.findPeople(userId);

        if (p != null && !TextUtils.isEmpty(p.name)) {
            proto.name.set(p.name);
        } else {
            proto.name.set(userId);
        }
        proto.time.set(System.currentTimeMillis());

        byte[] s = proto.toByteArray();

        requestHelper.sendRequest("circle_msg",
                s,
                new CircleSendResultCallback(this, msg, null, r));

        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "send_message");
        intent.putExtra("msg", msg);
        localBroadcastManager.sendBroadcast(intent);
        return true;
    }

    /**
     * A null path from the recorder result is ignored. The upload result comes back through
     * chatHandler rather than a network callback.
     */
    private void sendVoiceMessage(String path) {
        if (path == null)
            return;
        // A voice message has null content and carries only the recorded file path.
        Message msg = new Message(userId, campaignId,
                System.currentTimeMillis(), null, 2,
                2, null);
        msg.path = path;
        msg.isSend = false;
        msg.toType = 3;
        messages.add(msg);
        adapter.notifyDataSetChanged();
        chatList.post(new CircleScrollRunnable3(this));
        CircleSendingStatusRunnable run = new CircleSendingStatusRunnable(this,
                msg);
        chatList.postDelayed(run, 500);

        PhotoUtils.uploadPhoto(path, chatHandler, msg);
    }

    private CircleChatActivity$MyBroadcastReceiver receiver;
    private BaseDialog loginDialog;

    /**
     * campaign can stay null while a get_circle_info reply is pending. campaignId is -1 when the
     * intent had no "id" extra.
     */
    Campaign campaign;
    int campaignId;
    NotificationManager notificationManager;
    /**
     * One Timer serves the whole activity and onDestroy cancels it. Java's Timer throws on any
     * schedule call once it is cancelled.
     */
    Timer timer = new Timer();
    Runnable pollRunnable;
    TimerTask timerTask;
    /**
     * Id of the newest stored message. prepareRecorder sends it, narrowed to int, as the id field
     * of get_circle_message.
     */
    long lastMessageId = 0;
    /**
     * Set true when prepareRecorder sends a request. A CircleResetFlagRunnable is queued 10 s
     * later on chatList.
     */
    boolean requesting = false;

    boolean sending = false;

    Handler chatHandler = new CircleChatHandler(this);

    /**
     * Lookup order: local data first, then the parcelable "campaign" extra, and only when both are
     * missing a get_circle_info request through stopRecording. startRecording runs at once only
     * when a Campaign is at hand. With no "id" extra, campaignId becomes -1 and nothing else
     * happens.
     */
    private void loadCampaign(Intent intent) {
        campaignId = intent.getIntExtra("id", -1);
        if (campaignId != -1) {
            campaign = dataManager.findCampaign(campaignId);
            if (campaign == null) {
                campaign = intent.getParcelableExtra("campaign");
                if (campaign == null) {
                    stopRecording();
                    return;

                }
            }
            startRecording();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before loadCampaign, because startRecording may cancel a notification
        // through it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        loadCampaign(getIntent());
    }

    protected String TAG = "activitychatactivity";

    private void stopRecording() {
        // Asks for campaign info by campaignId. CampaignInfoCallback handles the reply.
        MsgProto.Id proto = new MsgProto.Id();
        proto.id.set(campaignId);

        byte[] s = proto.toByteArray();
        requestHelper.sendRequest("get_circle_info", s, new CampaignInfoCallback(this));
    }

    /**
     * Message codes that sendMessage delivers to CircleChatHandler.
     */
    final static int REFRESH = 2;

    final static int UPDATE_MESSAGE_LIST = 1;

    /**
     * Rebuilds the adapter, loads history, starts polling and registers the receiver. Each call
     * schedules a fresh timer task and replaces the receiver.
     */
    final void startRecording() {
        if (campaign != null) {
            header.setTitleRightImageButton(campaign.theme, null,
                    R.drawable.ic_topbar_g_profile, new CircleChatActivity$OnRightImageButtonClickListener(this));
            Drawable drawable = drawableManager.copyDrawable(resourceManager
                    .getCampaignType(campaign.type).icon);
            header.setLogo(drawable);
        } else {
            header.setTitleRightImageButton("", null, R.drawable.ic_topbar_profile,
                    new CircleChatActivity$OnRightImageButtonClickListener(this));
        }
        // A fresh adapter over a cleared list means a new intent for another campaign starts from
        // an empty view.
        messages.clear();
        adapter = new ChatAdapter(application, this, messages);
        chatList.setAdapter(adapter);

        EntityManager em = application.getEntityManagerFactory().createEntityManager();

        // Takes the newest 200 rows for this campaign ("id desc", limit "0,200"), so they arrive
        // newest first.
        List<Message> tempMessages = em.query(Message.class, false, "aid=? and toType=4", new String[] {campaignId + ""}, null, null, "id desc", "0,200");

        if (tempMessages != null && tempMessages.size() > 0) {
            // Walks backwards so the oldest message is shown on top. For example, ids 205, 204,
            // 203 are added as 203, 204, 205, and lastMessageId becomes 205, the row at index 0.
            for (int i = tempMessages.size() - 1; i >= 0; i--) {
                Message m = tempMessages.get(i);
                messages.add(m);
            }
            lastMessageId = tempMessages.get(0).id;
        }
        adapter.notifyDataSetChanged();

        timerTask = new CircleChatPollTask(this);

        // Drops the previous receiver before a new one is made, so repeated calls never leave two
        // listening.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new CircleChatActivity$MyBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.message");
        // Registering on the application context's instance matches the instance used for the
        // later sends and for the unregister in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity
                .getApplicationContext());
        localBroadcastManager.registerReceiver(receiver, filter);
        // A delay of 0 makes the first poll run right away, then every 3000 ms.
        timer.schedule(timerTask, 0, 3000);

        // Only when online is this campaign marked as the current chat here. When offline,
        // MyBroadcastReceiver does the same later, on a "service" broadcast.
        if (application.isOnline()) {
            application.setCurChatAid(campaign.id);
            if (application.getNotifyAid() == campaignId)
                notificationManager.cancel(application.getNotifyId());
        }

        if (!application.isLoggedIn()) {
            loginDialog = Utils.makeLoginDialog(this);
        }
        // Marks the stored conversation for this group as read and tells the other "com.message"
        // listeners it changed.
        Conversation c = em.find(Conversation.class, "totype=4 and gid=?",
                new String[] {campaignId + ""});

        if (c != null) {
            c.noRead = false;
            em.update(c);
            Intent intent = new Intent();
            intent.setAction("com.message");
            intent.putExtra("type", "conversation_change");
            localBroadcastManager.sendBroadcast(intent);
        }
        // The EntityManager is created for each call and closed only after both the query and the
        // update.
        em.close();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        loadCampaign(intent);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 0 resolves a picked content Uri to a file path, case 1 uses the photo at
        // cameraPath, and cases 2 and 3 both pass a recorder "path" extra to sendVoiceMessage.
        switch (requestCode) {
            case 0:
                if (data == null)
                    return;

                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    if (!FileUtils.isSdcardExist()) {
                        showMessage("SD卡不可用,请检查");
                        return;
                    }
                    // Maps the returned Uri to a file path through MediaColumns.DATA.
                    // getColumnIndexOrThrow throws if that column is absent.
                    Cursor cursor = this.managedQuery(data.getData(),
                            new String[]{MediaColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            Bitmap bm = PhotoUtils.getResultBitmap(cursor.getString(column_index), screenHeight).bitmap;
                            PhotoUtils.confirmPhoto(CircleChatActivity.this, this, bm);
                        }
                    }
                }
                break;
            case 1:
                // Compresses the captured photo, saves it, and replaces cameraPath with the saved
                // copy before building the preview bitmap.
                if (resultCode == Activity.RESULT_OK && cameraPath != null) {
                    //压缩图片
                    Bitmap photo = PhotoUtils.CompressionPhoto(screenWidth, cameraPath, 2);
                    //保存到sd卡
                    cameraPath = PhotoUtils.savePhotoToSDCard(photo);
                    //回调处理
                    Bitmap bm = PhotoUtils.getResultBitmap(cameraPath, screenHeight).bitmap;
                    PhotoUtils.confirmPhoto(CircleChatActivity.this, this, bm);
                }
                // Cleared whatever the result, so a later capture never reuses an old path.
                cameraPath = null;
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    sendVoiceMessage(data.getStringExtra("path"));
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    sendVoiceMessage(data.getStringExtra("path"));
                }

                break;
            default:
                break;
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts to chatHandler so list updates from callbacks run on the UI thread.
     */
    public void sendMessage(int what) {
        if (chatHandler != null) {
            android.os.Message msg = android.os.Message.obtain(chatHandler, what);
            chatHandler.sendMessage(msg);
        }
    }

    public void sendMessage(int what, List<Message> msgs) {
        if (chatHandler != null) {
            android.os.Message msg = android.os.Message.obtain(chatHandler, what);
            // The list itself is attached as obj. The handler sees the caller's list object.
            msg.obj = msgs;
            chatHandler.sendMessage(msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further poll runs. The receiver is unregistered only if both
        // it and the manager were set.
        PhotoUtils.deleteImageFile();
        timer.cancel();
        if (receiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer: the plus menu, then the emote panel, then the soft
        // keyboard, and only then the screen.
        if (plusMenu.isShown()) {
            hideMorePanel();
        } else if (emoteInput.isShown()) {
            voiceButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
            emoteInput.setVisibility(View.GONE);
        } else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            voiceButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            hideKeyboard();
        } else {
            // Clearing the current chat aid to 0 first means this campaign is no longer treated as
            // the open chat after finish.
            application.setCurChatAid(0);
            finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    void prepareRecorder() {
        // Does nothing offline. Sends get_circle_message with campaignId and lastMessageId and
        // sets requesting.
        if (application.isOnline()) {
            MsgProto.GroupMessage proto = new MsgProto.GroupMessage();
            proto.aid.set(campaignId);
            proto.id.set((int) lastMessageId);

            byte[] s = proto.toByteArray();

            requestHelper.sendRequest("get_circle_message", s,
                    new CircleMessagesCallback(this));
            requesting = true;
            // Removes any earlier reset runnable, so only one is queued, 10 s after the latest
            // request.
            if (pollRunnable != null) {
                chatList.removeCallbacks(pollRunnable);
            }
            pollRunnable = new CircleResetFlagRunnable(this);
            chatList.postDelayed(pollRunnable, 10000L);
        }
    }

    @Override
    protected NetworkAIDLServiceCallback.Stub createCallback(Message msg, Runnable r, Runnable r2) {
        // Lets the base class route its sends through the same result callback used here.
        return new CircleSendResultCallback(this, msg, r, r2);
    }

    @Override
    protected boolean sendText(String content) {
        // Adds and scrolls to the message before sendMessage2 runs. If sendMessage2 returns false
        // because the app is offline, the message stays in the list as unsent.
        Message msg = new Message(userId, campaignId,
                System.currentTimeMillis(), content, 2,
                2, null);
        msg.isSend = false;
        msg.toType = 4;
        messages.add(msg);

        adapter.notifyDataSetChanged();
        // 将ListView定位到最后一行
        chatList.post(new CircleScrollRunnable2(this));
        return sendMessage2(msg);
    }
}
