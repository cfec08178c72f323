/*
 * Background thread that fetches a URL with AudioView's shared client, streams the body into the
 * given file and passes the file's path to the view. Any failure deletes the file and posts
 * message 3 to the view's progress handler.
 */
package com.valvalix.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads an audio clip into its cache file, then makes it the view's source. A failed download
 * leaves no file behind.
 */
class DownloadTask extends Thread {
	final AudioView mAudioView;
	private final String mUrl;
	private final File mFile;

	DownloadTask(AudioView audioView, String url, File file) {
		this.mAudioView = audioView;
		this.mUrl = url;
		this.mFile = file;
	}

	@Override
	public void run() {
		mAudioView.playState = 1;
		try {
			HttpResponse response = AudioView.sHttpClient.execute(new HttpGet(mUrl));
			HttpEntity entity = response.getEntity();
			OutputStream out = new FileOutputStream(mFile);
			try {
				mAudioView.copyStream(entity.getContent(), entity.getContentLength(), out);
			} finally {
				// Closing in finally lets the catch below delete the file even when copying fails
				// part way.
				out.close();
			}
			// This is still inside the try, so an exception from setSource also deletes the
			// downloaded file.
			mAudioView.setSource(mFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			mFile.delete();
			mAudioView.progressHandler.sendEmptyMessage(3);
		}
	}
}
