package com.renvatec.device;

import android.os.Handler;
import android.os.Message;

/**
 * 处理消息 2~6: 4~6 通知 measurements, 5 和 6 同时把连接状态重置为空闲。
 *
 * Handles messages 2 to 6: 4 to 6 notify the owner's measurements, 5 and 6 also
 * reset the owner's connection state to idle.
 *
 * @see ProtocolConnection#handler
 */
final class ProtocolHandler extends Handler {
	final ProtocolConnection owner;

	ProtocolHandler(ProtocolConnection c) {
		this.owner = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages 5 and 6 return the owner to idle with the same field values that reset sets,
		// but without calling clearState.
		switch (msg.what) {
		case 2: if (owner.measurements != null) { } break;
		case 3: if (owner.measurements != null) { } break;
		case 4: if (owner.measurements != null) { owner.measurements.refresh(); } break;
		case 5:
			if (owner.measurements != null) { owner.measurements.onDisconnected(); }
			owner.state = -1; owner.pendingCommand = -1; owner.lastSentTime = 0; owner.lastActivity = 0; break;
		case 6:
			if (owner.measurements != null) { owner.measurements.onStopped(); }
			owner.state = -1; owner.pendingCommand = -1; owner.lastSentTime = 0; owner.lastActivity = 0; break;
		}
	}
}
