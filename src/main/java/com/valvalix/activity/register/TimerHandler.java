/*
 * Handler that ticks the register activity's countdown once a second while it is above 1, then
 * resets it to 60 and re-enables the verify button.
 */
package com.valvalix.activity.register;

import android.os.Handler;
import android.os.Message;

/**
 * Counts the verify button down once a second; at the end it can be pressed again.
 */
class TimerHandler extends Handler {

	final NewRegisterActivity activity;

	TimerHandler(NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// From 3 the button shows 重发(2), then 重发(1), and the tick after that resets the countdown
		// to 60 and allows a resend.
		if (activity.countdown > 1) {
			activity.countdown--;
			activity.resendAllowed = false;
			activity.getVerifyButton.setEnabled(false);
			activity.getVerifyButton.setText("重发(" + activity.countdown + ")");
			sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.countdown = 60;
			activity.resendAllowed = true;
			activity.getVerifyButton.setEnabled(true);
			activity.getVerifyButton.setText("获取验证码");
		}
	}
}
