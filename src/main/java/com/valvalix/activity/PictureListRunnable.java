/*
 * UI-thread task, posted by ProfilePictureCallback, that shows the coach pictures after
 * pictureUrls has been set.
 */
package com.valvalix.activity;

 class PictureListRunnable implements Runnable {

	 final ProfilePictureCallback owner;

	 PictureListRunnable(ProfilePictureCallback profile

	) {
		owner = profile;

	}

	@Override
	public void run() {
		owner.activity.showCoachPictures();
	}
}
