/*
 * Samples the recorder's peak amplitude on a background thread and posts it to the activity's
 * handler as a decibel value in a message with what 1. The loop runs until stopThread2 sets the
 * flag or 3000 samples are taken, sleeping sampleInterval milliseconds before each read.
 */
package com.valvalix.activity.message;

import android.os.Message;

class AudioAmplitudeThread extends Thread {
	final BaseMessageActivity activity;
	private boolean stoped = false;
	private int Divisor = 1;
	private int sampleInterval = 100;

	AudioAmplitudeThread(final BaseMessageActivity activity) {
		super();
		this.activity = activity;
	}

	public void stopThread2() {
		System.out.println("stopThread() ");
		stoped = true;
	}

	public void startThread2() {
		System.out.println("startThread() ");
		stoped = false;
		try {
			this.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		for (int i = 0; i < 3000 && !stoped; i++) {
			try {
				Thread.sleep(sampleInterval);
				Message msg = new Message();
				double amplitude = (double) activity.recorder.getMaxAmplitude()
						/ Divisor;
				double db = 0;// 分贝
				if (amplitude > 1) {
					// The amplitude is converted to decibels, so 1000 gives 20 * 3 = 60; an
					// amplitude of 1 or less leaves db at 0.
					db = 20 * Math.log10(amplitude);
				}
				msg.arg1 = i / 5;
				msg.what = 1;
				msg.arg1 = (int) db;
				activity.handler.sendMessage(msg);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
