/*
 * Runnable bound to a StepPhone whose run body does nothing when executed.
 */
package com.valvalix.activity.register;

class EmptyStepPhoneRunnable implements Runnable {
	
	final StepPhone phoneStep;

	EmptyStepPhoneRunnable(StepPhone phoneStep) {
		this.phoneStep = phoneStep;
	}

	@Override
	public void run() {
		
	}

}
