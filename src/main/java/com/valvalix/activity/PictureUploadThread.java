/*
 * Background thread that POSTs the album's image file to the upload endpoint, with the user id in
 * the "pre" parameter. When the JSON reply's code is 0, it stores the returned path in tempPath
 * and posts message 0. Any failure is only printed, so no message is posted.
 */
package com.valvalix.activity;

import android.util.Log;

import com.valvalix.BaseApplication;
import com.valvalix.util.HttpRequestUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PictureUploadThread extends Thread {
	final AlbumActivity activity;

	PictureUploadThread(AlbumActivity albumactivity) {
		activity = albumactivity;
	}

	@Override
	public void run() {
		try {
			Log.d(activity.albumType, "thread run");
			final String res = HttpRequestUtils.post(activity.imagePath, BaseApplication.DOMAIN + "upload/upload.php?pre=" + activity.userId + "_coach_");
			final JSONObject json = new JSONObject(res);
			if (json.getInt("code") == 0) {
				activity.tempPath = json.getString("path");
				activity.sendMessage(0);
				Log.d(activity.albumType, activity.tempPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
