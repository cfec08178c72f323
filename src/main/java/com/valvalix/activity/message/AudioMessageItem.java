/*
 * List row for a voice message. initView inflates or reuses the audio layout, and bindData picks
 * the playback source and which label shows the duration. A tap on the bubble toggles playback,
 * and the first tap on an unread received clip marks it read and saves it.
 */
package com.valvalix.activity.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.Message;
import com.valvalix.manager.DrawableManager;
import com.valvalix.view.AudioView;
import com.valvalix.view.AudioView.OnPlayListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioMessageItem extends MessageItem implements
		OnClickListener, OnLongClickListener {

	private AudioView audioView;
	private TextView sentView;
	private TextView receivedView;
	private BaseApplication application = BaseApplication.app;
	private DrawableManager drawableManager;
	TextView durationView;
	public static SimpleDateFormat formatter;
	static {
		// Set to GMT so that a millisecond count formats as elapsed time, e.g. 75000 gives
		// "01:15", without a local zone offset.
		formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
	}

	final void showDuration() {
		int duration = message.duration;
		durationView.setVisibility(View.VISIBLE);
		// A negative duration means unknown; above 60000 ms it shows mm:ss; from 1001 to 60000 ms
		// it shows whole seconds (2500 gives "2秒", 60000 gives "60秒"); 1000 ms or less, 0
		// included, shows "1秒".
		if (duration < 0) {
			durationView.setText("…");
		} else {
			if (duration > 60000) {
				durationView.setText(formatter.format(duration));
			} else if (duration > 1000) {
				int second = (duration / 1000);
				durationView.setText(second + "秒");
			} else {
				durationView.setText("1秒");
			}
		}

	}

	@Override
	protected void initView() {
		View v = null;
		// A recycled row view already holds the audio layout; otherwise a new one is inflated into
		// the bubble.
		if (this.view == null) {
			v = inflater.inflate(R.layout.chat_item_send_audio, null);
			bubbleLayout.addView(v);
		} else {
			v = this.view;
		}
		audioView = (AudioView) v.findViewById(R.id.audio_view);
		receivedView = (TextView) v.findViewById(R.id.audio_view_received);
		sentView = (TextView) v.findViewById(R.id.audio_view_send);
		bubbleLayout.setOnClickListener(this);
		audioView.setOnPlayListener(playListener);
	}

	@Override
	protected void bindData() {
		// sourceType 2 uses the sent label. Given a local path and a content URL, it maps one to
		// the other and clears the path; with the path alone it plays the local file; with no path
		// it downloads the content.
		if (message.sourceType == 2) {
			if (!TextUtils.isEmpty(message.path)) {
				if (!TextUtils.isEmpty(message.content)) {
					audioView.mapUrl(message.content, message.path);
					message.path = null;
				} else {
					audioView.setSource(message.path);
				}
			} else {
				audioView.download(message.content);
			}
			durationView = sentView;
		} else {
			audioView.download(message.content);
			audioView.setIsLeft(true);
			// A clip that has been heard loses the indicator drawable on the received label.
			if (message.isRead)
				receivedView.setCompoundDrawables(null, null, null, null);
			durationView = receivedView;
		}
		showDuration();
	}

	public AudioMessageItem(Message message, Context context,
			Message previousMessage, View view) {
		super(message, context, previousMessage, view);
		drawableManager = application.getDrawableManager();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only received clips (sourceType 1) are marked read, and the change is persisted at once
		// so it survives reloads.
		if (this.message.sourceType == 1
				&& !this.message.isRead) {
			this.message.isRead = true;
			application.getDataManager().persistEntity(this.message);
			receivedView.setCompoundDrawables(null, null, null, null);
		}
		if (v == bubbleLayout) {
			audioView.switchState();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	OnPlayListener playListener = new AudioMessageItemPlayListener(this);

}
