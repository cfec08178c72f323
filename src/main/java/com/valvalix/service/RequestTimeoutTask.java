/*
 * Timer task that expires stalled requests on a ClientHandler. When the channel is connected but
 * nothing has been active for over 30 s, every pending callback gets a result with ret 10000 and a
 * timeout message, and then the callback map is emptied.
 */
package com.valvalix.service;

import android.os.RemoteException;

import com.valvalix.proto.MsgProto;

import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.TimerTask;

class RequestTimeoutTask extends TimerTask {
	final ClientHandler handler;

	RequestTimeoutTask(ClientHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.channel != null && handler.channel.isConnected()) {
			if (handler.channel != null) {
				if (System.currentTimeMillis() - handler.lastActiveTime > 30000) {
					MsgProto.Result result = new MsgProto.Result();
					result.ret.set(10000);
					result.info.set("请求超时");
					byte[] resultData = result.toByteArray();
					try {
						for (Map.Entry<Long, NetworkAIDLServiceCallback> entry : handler.callbacks.entrySet()) {
							NetworkAIDLServiceCallback callback = entry.getValue();
							try {
								callback.onMessageReceive("result", resultData);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					} catch (ConcurrentModificationException e) {
						// ignored; the pending callbacks are cleared below anyway
					}
					// With lastActiveTime at 0, later runs also see the handler as stale and keep
					// clearing the map until something sets the time again.
					handler.lastActiveTime = 0;
					handler.callbacks.clear();
				}
			}
		}
	}
}
