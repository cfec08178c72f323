/*
 * Parses the get_version reply, then hands the UI work to run() on the UI thread to mark the
 * settings row; showResult decides whether the user hears the outcome of the check.
 */
package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.Utils;

/**
 * Reply to "get_version": a higher server version code marks the update row (and, on a manual
 * check, shows the update dialog).
 */
class VersionCheckCallback extends NetworkAIDLServiceCallback.Stub implements Runnable {
	final SettingActivity activity;
	private final boolean showResult;

	VersionCheckCallback(SettingActivity activity, boolean showResult) {
		this.activity = activity;
		this.showResult = showResult;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		MsgProto.Result r = new MsgProto.Result();
		try {
			// A reply that cannot be parsed is logged and dropped, with no message even on a
			// manual check.
			r.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
			return;
		}
		if (r.id.a() > Utils.getVerCode(activity.application)) {
			activity.hasUpdate = true;
			// This object is the Runnable, so the label and the dialog are changed only on the UI
			// thread.
			activity.runOnUiThread(this);
		} else if (showResult) {
			activity.showMessage("当前已是最新版");
		}
	}

	@Override
	public void run() {
		activity.labelText.setText("有新版本");
		// The dialog is skipped once the activity is finishing, but the label is still set.
		if (showResult && !activity.isFinishing()) {
			activity.updateDialog.show();
		}
	}
}
