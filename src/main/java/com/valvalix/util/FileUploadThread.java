/*
 * Background thread that uploads a local file to the server's upload endpoint, with a type query
 * parameter, and parses the JSON reply. On code 0 it stores the returned path in the message's
 * content and sends that message to the handler with what 0. It also maps the path to the local
 * file in URLDrawable. Other codes, and I/O or JSON errors, send nothing.
 */
package com.valvalix.util;

import android.os.Handler;

import com.valvalix.service.NetworkService;
import com.valvalix.entity.Message;
import com.valvalix.urldrawable.URLDrawable;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadThread extends Thread {
	private final String type;
	private final Handler handler;
	private final String filePath;
	private final Message message;

	FileUploadThread(String type, String filePath, Message message,
			Handler handler) {
		super();
		this.type = type;
		this.filePath = filePath;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String json = HttpRequestUtils.uploadByCommonPost(NetworkService.DOMAIN+"upload/upload.php?type=" + type, filePath);
			JSONObject j = new JSONObject(json);
			if (j.getInt("code") == 0) {
				String path = j.getString("path");
				message.content = path;
				// Fully qualified because the com.valvalix.entity.Message import already takes the
				// simple name.
				android.os.Message msg = new android.os.Message();
                msg.obj = message;
                msg.what = 0;
                handler.sendMessage(msg);
				URLDrawable.mapUrl(path, new File(filePath));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
