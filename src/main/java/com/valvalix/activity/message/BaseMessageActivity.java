/*
 * A shared chat screen that connects the text box, the emoticon panel, the plus menu (album,
 * camera, location) and a voice recorder to a single activity, which is also the click, touch and
 * text listener. onCreate sets the temporary audio path, finds the views and then binds the
 * listeners. onClick dispatches on the view id either into a send path or into setRecordState,
 * which takes the recorder through prepare, record, review and playback. An outgoing message is
 * added to the shared messages list that the adapter draws, passed to requestHelper and announced
 * on the local "com.message" broadcast. peer and adapter are not set here, and sendText and
 * sendTextMessage return false until a subclass overrides them.
 */
package com.valvalix.activity.message;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.adapter.ChatAdapter;
import com.valvalix.entity.Message;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.urldrawable.Utils;
import com.valvalix.util.PhotoUtils;
import com.valvalix.view.AudioView;
import com.valvalix.view.ChatListView;
import com.valvalix.view.EmoteInputView;
import com.valvalix.view.EmoticonsEditText;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseMessageActivity extends BaseActivity implements TextWatcher,
        OnClickListener, OnTouchListener {
    public static final String sendingText = "发送中…";
    private View recordPanel;
    protected HeaderLayout header;
    public ChatListView chatList;
    protected ImageButton plusButton;
    protected ImageButton voiceButton;
    protected ImageButton keyboardButton;
    protected Button sendButton;
    protected EmoticonsEditText inputEdit;
    protected ImageView micButton;
    protected LinearLayout moreLayout;
    protected LinearLayout plusMenu;
    protected LinearLayout albumItem;
    protected LinearLayout cameraItem;
    protected LinearLayout locationItem;
    protected People peer;
    /**
     * Backing list for adapter; new messages are appended here before any network call, so they
     * appear at once.
     */
    public List<Message> messages = new ArrayList<Message>();
    protected ChatAdapter adapter;
    protected int messageCount = 0;
    protected MediaRecorder recorder;
    protected AudioAmplitudeThread recordTimer;
    protected String cameraPath;

    View emoteContainer;
    View recordButton;
    ProgressBar recordProgress;
    ProgressBar playProgress;
    TextView hintText;
    private TextView cancelText;
    private TextView sendAudioText;
    /**
     * Set when recording starts; stopRecording subtracts it from the current time to get the
     * length of the take.
     */
    long recordStartTime = 0;
    /**
     * File the recorder writes and the audio player reads; onCreate sets it before any recording
     * can be prepared.
     */
    String audioPath;
    /**
     * Receives upload results for voice messages sent from this class.
     */
    Handler handler = new BaseMessageHandler(this);
    private String logTag = "chatactivity";
    /**
     * Created on the first entry to state 3 and reused after that; released in onDestroy.
     */
    AudioView audioPlayer;

    protected EmoteInputView emoteInput;

    /**
     * Entered with 1 from micButton or cancelText, so a fresh recorder is prepared each time.
     * record_button then moves 1 to 2 (only if prepareRecorder left a recorder), 2 to a delayed
     * finish task, and toggles 3 and 4. State 5 is a full reset.
     */
    void setRecordState(int state) {
        recordState = state;
        if (state == 1) {
            recordProgress.setVisibility(View.GONE);
            playProgress.setVisibility(View.GONE);
            recordButton.setBackgroundResource(R.drawable.message_bar_voice_btn);
            hintText.setText("点击按钮录音");

            hideKeyboard();
            emoteInput.setVisibility(View.GONE);
            // The record view is shown by a task posted 20 ms later, after the keyboard hide and
            // the visibility changes above.
            emoteInput.postDelayed(new BaseMessageShowRecordView(this), 20);
            micButton.setVisibility(View.GONE);
            recordPanel.setVisibility(View.GONE);

            emoteInput.requestFocus();

            // If prepare fails, recorder stays null, and the record_button branch for state 1 then
            // refuses to enter state 2.
            prepareRecorder();
        } else if (state == 2) {
            recordProgress.setVisibility(View.VISIBLE);
            playProgress.setVisibility(View.VISIBLE);
            recordButton.setBackgroundResource(R.drawable.message_bar_voice_btn_highlighted);
            startRecording();

        } else if (state == 3) {
            recordProgress.setVisibility(View.GONE);
            recordPanel.setVisibility(View.VISIBLE);
            playProgress.setVisibility(View.GONE);
            // An existing player is paused before it is given the new take, so the previous take
            // stops before the replacement is loaded.
            if (audioPlayer == null) {
                audioPlayer = new AudioView(activity);
                audioPlayer.setOnPlayListener(new BaseMessagePlayListener(this));
            } else {
                audioPlayer.pause();
            }
            audioPlayer.setSource(audioPath);
            hintText.setText("点击按钮播放");
            recordButton.setBackgroundResource(R.drawable.message_bar_voice_btn_pause);

        } else if (state == 4) {
            recordButton.setBackgroundResource(R.drawable.message_bar_voice_btn_highlighted);
            // audioPlayer is non-null here because state 4 is only reached from state 3, which
            // creates it.
            audioPlayer.play();
        } else if (state == 5) {
            resetVoiceInput();
        }
    }

    /**
     * Returns false with nothing scheduled when offline. true only means the request was handed to
     * requestHelper, not that it was delivered; delivery status comes through the callback and the
     * failure task.
     */
    boolean sendMessage2(Message msg) {
        if (!application.isOnline()) {
            showMessage("你已经离线");
            return false;
        }
        Runnable failedTask = new BaseMessageMarkSendFailed(this, msg);
        // 15秒后显示发送失败状态
        chatList.postDelayed(failedTask, 15 * 1000);
        MsgProto.Msg m = new MsgProto.Msg();
        m.from.set(userId);
        // The recipient is only set when the message has one; the sender name is only attached
        // when the user's own People record has a name.
        if (msg.toUser != null) {
            m.to.set(msg.toUser);
        }
        m.aid.set(msg.aid);
        m.msg.set(msg.content);
        m.type.set(msg.contentType);
        m.totype.set(msg.toType);
        People p = dataManager.findPeople(userId);
        if (p != null && p.name != null) {
            m.name.set(p.name);
        }
        m.time.set(System.currentTimeMillis());
        NetworkAIDLServiceCallback.Stub callback = createCallback(msg, null,
                failedTask);
        requestHelper.sendRequest("msg", m.toByteArray(), callback);
        Intent intent = new Intent();
        intent.setAction("com.message");
        intent.putExtra("type", "send_message");
        intent.putExtra("msg", msg);
        // Other screens listening on "com.message" learn of the outgoing message through this
        // "send_message" event.
        localBroadcastManager.sendBroadcast(intent);
        return true;
    }

    protected NetworkAIDLServiceCallback.Stub createCallback(
            final Message msg, final Runnable successRunnable,
            final Runnable failedTask) {
        return new MessageSendCallback(this, msg);
    }

    /**
     * toType 1 with the peer's uid marks a one-to-one message; ChatActivity loads and accepts only
     * toType 1.
     */
    protected void setRecipient(Message msg) {
        msg.toType = 1;
        msg.toUser = peer.getUid();
    }

    /**
     * Private, so the send-audio click reaches this version even in a subclass that declares its
     * own method of the same name. The message is shown before the upload starts, marked as
     * sending after 500 ms and scrolled into view.
     */
    private void sendVoiceMessage(String path) {
        if (path == null) {
            return;
        }
        final Message msg = new Message(userId, null, System.currentTimeMillis(), "", 5, 2, null);
        msg.path = path;
        msg.isSend = false;
        setRecipient(msg);
        messages.add(msg);
        adapter.notifyDataSetChanged();
        chatList.postDelayed(new BaseMessageMarkSending(this, msg), 500);
        chatList.post(new BaseMessageScrollToEnd(this));
        PhotoUtils.uploadPhoto(path, "audio", handler, msg);
    }

    /**
     * Stops and releases the recorder and the amplitude thread. Returns true only for recordings
     * of at least 1000 ms. Errors from stop() are swallowed so the recorder is always cleared.
     * Returns false when no recorder exists.
     */
    // stops the recording for BaseMessageFinishRecording
    final boolean isRecordLongEnough() {
        return stopRecording();
    }

    private boolean stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // ignore
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            if (recordTimer != null) {
                recordTimer.stopThread2();
                recordTimer = null;
            }
            // The duration counts from just after recorder.start(). For example, 1500 ms returns
            // true and 800 ms returns false, which lets the caller drop taps that are too short.
            int l = (int) (System.currentTimeMillis() - recordStartTime);
            Log.d(logTag, "录音时长:" + l);
            if (l >= 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precondition: recorder must have been prepared. onClick checks recorder != null before
     * entering state 2.
     */
    private void startRecording() {
        recorder.start();
        recordTimer = new AudioAmplitudeThread(this);
        recordStartTime = System.currentTimeMillis();
        recordTimer.startThread2();
    }

    /**
     * The recorder setters must run in this order, source then format then encoder then output
     * file, before prepare(). A failed prepare is logged, and the recorder is released and cleared.
     */
    private void prepareRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioPath);
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    // 1 待录音, 2 录音中, 3 录音完成, 4 播放中, 5 关闭语音输入
    int recordState = 1;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Returns false here, so the location item sends nothing unless a subclass overrides this.
     */
    protected boolean sendText(String message) {
        return false;
    }

    /**
     * Subclasses must call this before touching any view field, since every field is assigned
     * here.
     */
    protected void initViews() {
        header = (HeaderLayout) this.findViewById(R.id.header);
        header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
        chatList = (ChatListView) this.findViewById(R.id.chat_list);
        emoteInput = (EmoteInputView) this.findViewById(R.id.emoteInput);
        plusButton = (ImageButton) this.findViewById(R.id.plusButton);
        voiceButton = (ImageButton) this.findViewById(R.id.voiceButton);
        keyboardButton = (ImageButton) this.findViewById(R.id.keyboardButton);
        sendButton = (Button) this.findViewById(R.id.sendButton);
        inputEdit = (EmoticonsEditText) this.findViewById(R.id.inputEdit);
        micButton = (ImageView) this.findViewById(R.id.micButton);
        emoteContainer = findViewById(R.id.emoteContainer);
        emoteContainer.setVisibility(View.GONE);
        recordButton = findViewById(R.id.record_button);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        plusMenu = (LinearLayout) findViewById(R.id.menu);
        albumItem = (LinearLayout) findViewById(R.id.album);
        cameraItem = (LinearLayout) findViewById(R.id.camera);
        locationItem = (LinearLayout) findViewById(R.id.location);

        recordProgress = (ProgressBar) findViewById(R.id.progress_bar);
        playProgress = (ProgressBar) findViewById(R.id.progress_bar2);
        hintText = (TextView) findViewById(R.id.hintText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        sendAudioText = (TextView) findViewById(R.id.sendAudioText);
        recordPanel = findViewById(R.id.record_panel);
        recordProgress.setProgress(0);
        // Links the emoticon panel to the text box so that picked emoticons are inserted there.
        emoteInput.setEditText(inputEdit);
    }

    /**
     * The base version returns false, so the send button leaves the typed text in place.
     */
    protected boolean sendTextMessage(String t) {
        return false;
    }

    /**
     * Back from this screen returns to the main tabs with a slide-right animation, unless
     * backPressed is set. The event is still passed on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-down event acts, so a single press launches the tabs once rather than
            // again on release.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!backPressed) {
                    launchActivity(MainTabActivity.class);
                    this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    this.finish();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The activity is the only listener: clicks are routed by view id in onClick, touches by view
     * identity in onTouch, and text changes toggle send and mic.
     */
    protected void bindListeners() {
        plusButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnTouchListener(this);
        moreLayout.setOnTouchListener(this);
        albumItem.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        sendAudioText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        cameraItem.setOnClickListener(this);
        locationItem.setOnClickListener(this);
        chatList.setOnTouchListener(this);
    }

    /**
     * Also called from state 5 and onDestroy. stopRecording does nothing when no recorder exists,
     * so repeated calls are harmless. The mic is shown again only for an empty input, matching
     * onTextChanged.
     */
    protected void resetVoiceInput() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        emoteContainer.setVisibility(View.GONE);
        if (inputEdit.getText().toString().isEmpty()) {
            micButton.setVisibility(View.VISIBLE);
        }
        stopRecording();
    }

    /**
     * The emoticon panel is hidden first so the two input panels are not shown together; focus is
     * set before showSoftInput because the input method targets the focused view.
     */
    protected void showKeyboard() {
        if (emoteInput.isShown()) {
            emoteInput.setVisibility(View.GONE);
            emoteContainer.setVisibility(View.GONE);
        }
        inputEdit.requestFocus();
        InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethod.showSoftInput(inputEdit, 0);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The center and the marker are both the application's current coordinates, for example
     * 10.5,20.25 for both, at zoom 15 with a 600*600 image size.
     */
    protected String getLocationUrl() {
        return "http://st.map.qq.com/api?size=600*600&center="
                + application.latitude + "," + application.longitude
                + "&zoom=15&markers=" + application.latitude + ","
                + application.longitude;
    }

    /**
     * The items are enabled along with being shown, and disabled in hideMorePanel, so the hidden
     * menu takes no clicks.
     */
    protected void showMorePanel() {
        moreLayout.setEnabled(true);
        plusMenu.setEnabled(true);
        albumItem.setEnabled(true);
        cameraItem.setEnabled(true);
        locationItem.setEnabled(true);

        Animation mAnimation = AnimationUtils.loadAnimation(this,
                R.anim.pickerview_slide_in_bottom);
        plusMenu.setAnimation(mAnimation);
        plusMenu.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    protected void hideMorePanel() {
        moreLayout.setEnabled(false);
        plusMenu.setEnabled(false);
        albumItem.setEnabled(false);
        cameraItem.setEnabled(false);
        locationItem.setEnabled(false);
        moreLayout.setVisibility(View.GONE);

        Animation mAnimation = AnimationUtils.loadAnimation(this,
                R.anim.pickerview_slide_out_bottom);
        mAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.anticipate_interpolator));
        // The slide-out animation uses an anticipate interpolator, so the menu pulls back briefly
        // before it slides out.
        plusMenu.setAnimation(mAnimation);
        plusMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelText:
                setRecordState(1);
                break;
            case R.id.plusButton:
                if (!plusMenu.isShown()) {
                    showMorePanel();
                } else {
                    hideMorePanel();
                }
                break;
            case R.id.voiceButton:
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                showKeyboard();
                resetVoiceInput();
                break;
            case R.id.keyboardButton:
                keyboardButton.setVisibility(View.GONE);
                inputEdit.requestFocus();
                if (emoteInput.isShown()) {
                    hideKeyboard();
                } else {
                    hideKeyboard();
                    // Both branches hide the keyboard; only when the emoticon panel is not already
                    // showing is it shown 20 ms later, and voice input is reset.
                    emoteInput.postDelayed(new BaseMessageShowPanel(this), 20);
                    resetVoiceInput();
                }
                voiceButton.setVisibility(View.VISIBLE);
                break;
            case R.id.sendButton:
                // The text is trimmed, so input made only of spaces is never sent, and the box is
                // cleared only when sendTextMessage returns true.
                String t = inputEdit.getText().toString().trim();

                if (!TextUtils.isEmpty(t) && sendTextMessage(t)) {
                    inputEdit.setText(null);
                }
                break;
            case R.id.micButton:
                setRecordState(1);
                break;
            case R.id.record_button:
                if (recordState == 1) {
                    if (recorder != null) {
                        setRecordState(2);
                    }
                } else if (recordState == 2) {
                    // The button is disabled so a second tap during the 200 ms before the finish
                    // task runs cannot trigger it twice.
                    recordButton.setEnabled(false);
                    recordButton.postDelayed(new BaseMessageFinishRecording(this), 200);
                } else if (recordState == 3) {
                    setRecordState(4);
                } else if (recordState == 4) {
                    setRecordState(3);
                }
                break;
            case R.id.sendAudioText:
                sendVoiceMessage(audioPath);
                resetVoiceInput();
                break;
            case R.id.album:
                PhotoUtils.selectPhoto(this);
                hideMorePanel();
                break;
            case R.id.camera:
                // The returned path is kept for the camera result to read back in
                // onActivityResult.
                cameraPath = PhotoUtils.takePicture(this);
                hideMorePanel();
                break;
            case R.id.location:
                // The map image URL is sent as plain text; the return value is ignored and the
                // panel closes either way.
                sendText(getLocationUrl());
                hideMorePanel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must be set before initViews and bindListeners make the mic reachable, because
        // prepareRecorder writes to this path.
        audioPath = Utils.getExternalCacheDir(activity) + "temp.amr";
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a player was ever created it is released; otherwise a recorder that is still live is
        // stopped and released through resetVoiceInput.
        if (audioPlayer != null) {
            audioPlayer.release();
        } else if (recorder != null) {
            resetVoiceInput();
        }
    }

    /**
     * The send button and the mic are mutually exclusive: empty text shows the mic, any text shows
     * send.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            sendButton.setVisibility(View.GONE);
            micButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only touches on moreLayout are consumed, which closes the menu on the down event. Returning
     * false for the text box and the list lets them still place the cursor and scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == inputEdit) {
            voiceButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
            showKeyboard();
            if (inputEdit.getText().toString().isEmpty()) {
                micButton.setVisibility(View.VISIBLE);
            }
            emoteContainer.setVisibility(View.GONE);
            this.resetVoiceInput();
        } else if (v == moreLayout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.hideMorePanel();
            }
            return true;
        } else if (v == chatList) {
            hideKeyboard();
            emoteInput.setVisibility(View.GONE);
        }
        return false;
    }
}
