/*
 * Runnable that shows a message, captured at construction, through the activity of the given
 * RegisterStep.
 */
package com.valvalix.activity.register;

class ShowStepMessageRunnable implements Runnable {
	
	private final String message;
	final RegisterStep step;

	ShowStepMessageRunnable(RegisterStep step,String message) {
		this.step = step;
		this.message=message;
	}

	@Override
	public void run() {
		step.activity.showMessage(message);
	}

}
