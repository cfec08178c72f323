/*
 * Drives the resend button's countdown by posting itself a message every 1000 ms.
 */
package com.valvalix.activity.register;

import android.os.Handler;
import android.os.Message;

class VerifyCountdownHandler extends Handler{

	final StepVerify verifyStep;

	VerifyCountdownHandler(StepVerify verifyStep){
		this.verifyStep=verifyStep;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Example: with countdown 3, two ticks show 2 and then 1, and the third resets countdown
		// to 45, re-enables the button and stops posting.
		if(verifyStep.countdown>1) {
			verifyStep.countdown--;
			verifyStep.resendButton.setText("重发("+verifyStep.countdown+")");
			verifyStep.countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			verifyStep.countdown=45;
			verifyStep.resendButton.setEnabled(true);
			verifyStep.resendButton.setText("重    发");
		}
	}
}
