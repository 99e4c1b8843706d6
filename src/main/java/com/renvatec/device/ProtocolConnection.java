/*
 * Turns the device's byte stream into command frames and sends command frames back to it.
 * onReceive joins leftover bytes kept in the FrameParser with new data, cuts frames at the sync
 * byte and passes each decoded frame to onCommand, which routes it by command code to the
 * DeviceListener. sendCommand holds lock while a CommandTask runs and polls it until it finishes
 * or TIMEOUT_MS passes. Meanwhile currentTask lets an acknowledging 0x1F frame reach that task.
 * pendingCommand, lastActivity, lastSentTime and state are shared, and are cleared by responses,
 * by reset() and by ProtocolHandler messages 5 and 6.
 */
package com.renvatec.device;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import com.renvatec.device.codec.CommandSink;
import com.renvatec.device.codec.FrameListener;
import com.renvatec.device.codec.FrameParser;
import com.renvatec.device.codec.PacketCodec;
import com.renvatec.device.codec.ResponseDecoder;
import com.renvatec.device.codec.StateCallback;
import com.renvatec.device.session.CommandTask;
import com.renvatec.device.session.DeviceListener;
import com.renvatec.device.session.Measurements;
import com.renvatec.device.session.TaskCallback;

/**
 * 设备协议连接抽象基类 — 解析接收到的帧, 分发响应, 发送命令并等待应答
 *
 * Abstract base class for device protocol connections. Reassembles incoming frames,
 * dispatches decoded responses to the listeners and sends commands, waiting up to
 * {@link #TIMEOUT_MS} for each command task to finish.
 */
public abstract class ProtocolConnection implements FrameListener, CommandSink {

	/** 命令等待超时: 3秒 / Command wait timeout */
	static final long TIMEOUT_MS = 3000L;
	
	/** 空闲标记 / Idle marker */
	static final byte NONE = -1;
	
	/** 原始数据转发目标 / Receives the raw bytes after they have been parsed */
	FrameListener listener;
	
	/** 响应回调 / Response callbacks */
	public DeviceListener deviceListener;
	/** 由 ProtocolHandler 通知 / Notified by ProtocolHandler */
	public Measurements measurements;

	public StateCallback stateCallback;
	/** 当前连接状态, -1=空闲 / Connection state, -1 = idle */
	public byte state = -1;
	/** 待确认命令码, -1=无待确认 / Pending command code, -1=no pending */
	public byte pendingCommand = -1;
	/** 时间戳(ms), 0=已清除 / Timestamp in ms, 0 = cleared */
	public long lastSentTime = 0;
	/** 最后活跃时间戳(ms) / Last activity timestamp */
	public long lastActivity = 0;
	
	/** 响应解码器 / Response decoder */
	private ResponseDecoder decoder;
	/** 帧解析状态 / Frame parser state */
	private FrameParser frameParser;
	
	/** 当前正在执行的命令任务, null=无执行中命令 / Currently executing command, null=idle */
	private TaskCallback currentTask;

	/** 主线程消息处理 / Message handler */
	public final Handler handler;
	
	/** Context 引用 / Context reference */
	private Context context;
	float level = 0;
	/** 由 markStopped() 设置 / Set by markStopped() */
	boolean stopped = false;
	/** sendCommand 的同步锁 / Lock serializing sendCommand */
	Object lock = new Object();

	public ProtocolConnection(Context context) {
		// The handler keeps this connection as its owner, so messages it handles can notify
		// measurements and clear the shared fields.
		this.handler = new ProtocolHandler(this);
		this.decoder = new ResponseDecoder();
		// The decoder must exist before the parser, which holds it to decode each frame that
		// onReceive cuts out.
		this.frameParser = new FrameParser(decoder);
		// onReceive dispatches frames through parser.handler, so this line routes every parsed
		// frame back into onCommand.
		this.frameParser.handler = this;
		this.currentTask = null;
		this.context = context;
	}

	// ================================================================
	// 内部辅助方法 / Private accessors for member fields
	// ================================================================

	private static Measurements getMeasurements(ProtocolConnection c) { return c.measurements; }

	private void setListener(FrameListener l) { this.listener = l; }

	private void setStateCallback(StateCallback cb) { this.stateCallback = cb; }

	private static void setState(ProtocolConnection c, byte s) { c.state = s; }

	private void setCurrentTask(TaskCallback t) { this.currentTask = t; }

	private void setDeviceListener(DeviceListener c) { this.deviceListener = c; }

	private void setMeasurements(Measurements c) { this.measurements = c; }

	// ================================================================
	// 命令发送 / Command senders
	// ================================================================

	/** 发送设备ID编码 / Send device ID encoded command (0x1C) */
	private boolean sendIds(int hi, int lo) {
		byte[] payload = new byte[6];
		// Each id is cut to 21 bits and split into three 7-bit groups, high group first, so no
		// payload byte goes above 0x7F. For example, hi = 16513 (16384 + 128 + 1) gives the bytes
		// 1, 1, 1.
		hi &= 0x1FFFFF;
		lo &= 0x1FFFFF;
		payload[0] = (byte) ((hi >> 14) & 0x7F);
		payload[1] = (byte) ((hi >> 7) & 0x7F);
		payload[2] = (byte) (hi & 0x7F);
		payload[3] = (byte) ((lo >> 14) & 0x7F);
		payload[4] = (byte) ((lo >> 7) & 0x7F);
		payload[5] = (byte) (lo & 0x7F);
		StringBuffer idSb = new StringBuffer();
		idSb.append("ids:");
		for (int i = 0; i < payload.length; i++) {
			idSb.append(i + "," + payload[i] + ";");
		}
		byte[] frame = PacketCodec.buildFrame((byte) 0x1C, payload);
		// This command expects the same code 0x1C as its response.
		return sendCommand((byte) 0x1C, (byte) 0x1C, frame);
	}

	/** 清零时间戳 / Clear timestamp */
	private static void clearLastSentTime(ProtocolConnection c) { c.lastSentTime = 0; }

	private static void setPendingCommand(ProtocolConnection c, byte cmd) { c.pendingCommand = cmd; }

	private boolean sendRawCommand(byte[] data) {
		byte[] frame = PacketCodec.buildFrame((byte) 0x19, data);
		// Passes -1 as the expected response, the same value NONE holds. A 0x19 reply still
		// reaches onRawResponse and clears pendingCommand.
		return sendCommand((byte) 0x19, (byte) -1, frame);
	}

	private static void clearLastActivity(ProtocolConnection c) { c.lastActivity = 0; }

	private byte getPendingCommand() { return pendingCommand; }

	private FrameListener getListener() { return listener; }

	/** 重置连接状态到空闲 / Reset connection state to idle */
	private void reset() {
		// The subclass clears its own state first, then the same four fields that ProtocolHandler
		// clears for messages 5 and 6 are set back to idle.
		clearState();
		state = -1;
		pendingCommand = -1;
		lastSentTime = 0;
		lastActivity = 0;
	}

	private DeviceListener getDeviceListener() { return deviceListener; }

	private static void noopA() {}

	private static void noopB() {}

	private boolean sendEnable() {
		// All three 0x1D commands use a one-byte payload: 1 here, 0 in sendDisable and 2 in
		// queryEnabled. Only the query names 0x1D as its expected reply.
		return sendCommand((byte) 0x1D, (byte) -1, PacketCodec.buildFrame((byte) 0x1D, new byte[]{1}));
	}

	private boolean sendDisable() {
		return sendCommand((byte) 0x1D, (byte) -1, PacketCodec.buildFrame((byte) 0x1D, new byte[1]));
	}

	private boolean queryEnabled() {
		// The 0x1D reply reaches onEnabledChanged as true only when its first value is 1.
		return sendCommand((byte) 0x1D, (byte) 0x1D, PacketCodec.buildFrame((byte) 0x1D, new byte[]{2}));
	}

	private boolean requestText() {
		return sendCommand((byte) 0x12, (byte) 0x12, PacketCodec.buildFrame((byte) 0x12, new byte[1]));
	}

	private boolean requestPingReply() {
		// Sends 0x10 but expects 0x10 back, so sendCommand refuses it while pendingCommand is
		// 0x10. In that state only the sendPing pair (0x10, -1) gets through.
		return sendCommand((byte) 0x10, (byte) 0x10, PacketCodec.buildFrame((byte) 0x10, new byte[]{1}));
	}

	private boolean requestInfo() {
		return sendCommand((byte) 0x13, (byte) 0x13, PacketCodec.buildFrame((byte) 0x13, new byte[1]));
	}

	private boolean requestStatus() {
		return sendCommand((byte) 0x14, (byte) 0x14, PacketCodec.buildFrame((byte) 0x14, new byte[1]));
	}

	private boolean requestConfirmation() {
		return sendCommand((byte) 0x15, (byte) 0x15, PacketCodec.buildFrame((byte) 0x15, new byte[1]));
	}

	/** 发送当前本地时间 (年份以2000为基准) / Send current local time, year relative to 2000 */
	private boolean syncTime() {
		long now = System.currentTimeMillis();
		Time time = new Time();
		time.set(now);
		// Time.month counts from 0, so one is added; month 0 goes out as byte 1.
		byte[] fields = {(byte) (time.year - PacketCodec.BASE_YEAR), (byte) (time.month + 1), (byte) time.monthDay, (byte) time.hour,
				(byte) time.minute, (byte) time.second};
		return sendCommand((byte) 0x16, (byte) -1, PacketCodec.buildFrame((byte) 0x16, fields));
	}

	private boolean requestTime() {
		return sendCommand((byte) 0x17, (byte) 0x17, PacketCodec.buildFrame((byte) 0x17, new byte[1]));
	}

	private boolean requestState() {
		return sendCommand((byte) 0x18, (byte) 0x18, PacketCodec.buildFrame((byte) 0x18, new byte[1]));
	}

	private boolean requestSummary() {
		return sendCommand((byte) 0x1A, (byte) 0x1A, PacketCodec.buildFrame((byte) 0x1A, new byte[1]));
	}

	private boolean requestDetails() {
		return sendCommand((byte) 0x1B, (byte) 0x1B, PacketCodec.buildFrame((byte) 0x1B, new byte[1]));
	}

	// ================================================================
	// 子类需实现的抽象方法 / Subclass must implement
	// ================================================================

	public abstract boolean isReady();

	public abstract boolean isBusy();

	public abstract void onRawData(byte[] data);

	public abstract void clearState();

	// ================================================================
	// 连接状态 / Connection state
	// ================================================================

	@Override
	public final void markStopped() { this.stopped = true; }

	// ================================================================
	// 响应分发 / Response dispatch
	// ================================================================

	@Override
	public final void onCommand(int cmd, short[] data) {
		// Cases that read data[0] (0x0A, 0x18, 0x1D, 0x1F) expect at least one value.
		if (data == null) return;
		switch (cmd) {
		case 0x00: case 0x01: case 0x02:
			if (deviceListener != null) {
				deviceListener.onReadings(data);
				if (stateCallback != null) { }
			}
			break;
		case 0x03: case 0x04: case 0x05: case 0x06:
			// Session readings, 0x08, 0x09 and 0x0A update lastActivity, but plain readings 0x00
			// to 0x02 do not.
			lastActivity = System.currentTimeMillis();
			if (deviceListener != null) {
				deviceListener.onSessionReadings(data);
				if (stateCallback != null) { }
			}
			break;
		case 0x07:
			PacketCodec.toEpochMillis(data);
			if (deviceListener != null && stateCallback != null) { }
			break;
		case 0x08:
			lastActivity = System.currentTimeMillis();
			if (deviceListener != null) {
				deviceListener.onReadings(data);
				if (stateCallback != null) { }
			}
			break;
		case 0x09:
			lastActivity = System.currentTimeMillis();
			if (deviceListener != null) {
				deviceListener.onSessionEvent();
			}
			break;
		case 0x0A:
			lastActivity = System.currentTimeMillis();
			switch (data[0]) {
			case 0:
				if (stateCallback != null) { }
				break;
			case 2:
				if (deviceListener != null) { }
				break;
			case 3:
				if (deviceListener != null) { }
				break;
			case 4:
				if (deviceListener != null) { deviceListener.onRawResponse(null); }
				break;
			case 5:
				if (stateCallback != null) { }
				break;
			}
			break;
		case 0x0B:
			if (deviceListener != null) { }
			break;
		case 0x12:
			if (deviceListener != null) {
				char[] chars = new char[data.length];
				// Each value is cut to its low byte and used as a character, so 65 becomes 'A'.
				for (int i = 0; i < data.length; i++) chars[i] = (char)(data[i] & 0xFF);
				String text = new String(chars);
				deviceListener.onTextReceived(text);
				// The pending command is cleared only when a listener is set, unlike 0x13 and
				// 0x19, which clear it either way.
				if (pendingCommand != -1) {
					pendingCommand = -1;
					lastActivity = 0;
				}
			}
			break;
		case 0x13:
			if (deviceListener != null) {
				deviceListener.onInfoReceived(data);
			}
			if (pendingCommand != -1) {
				pendingCommand = -1;
				lastActivity = 0;
			}
			break;
		case 0x15:
			if (pendingCommand != -1) {
				pendingCommand = -1;
				lastActivity = 0;
			}
			if (deviceListener != null) {
				deviceListener.onConfirmed();
			}
			if (stateCallback != null) { }
			break;
		case 0x17:
			if (pendingCommand != -1) {
				pendingCommand = -1;
				lastActivity = 0;
			}
			PacketCodec.toEpochMillis(data);
			break;
		case 0x18: {
			short value = data[0];
			if (pendingCommand != -1) {
				pendingCommand = -1;
				lastActivity = 0;
			}
			if (stateCallback != null && value == 1) {
			}
			break;
		}
		case 0x19:
			if (deviceListener != null) {
				deviceListener.onRawResponse(data);
			}
			if (pendingCommand != -1) {
				pendingCommand = -1;
				lastActivity = 0;
			}
			break;
		case 0x1B:
			if (stateCallback != null) { }
			break;
		case 0x1D:
			if (deviceListener != null) {
				boolean ok = (data[0] == 1);
				deviceListener.onEnabledChanged(ok);
				if (pendingCommand != -1) {
					pendingCommand = -1;
					lastActivity = 0;
				}
			}
			break;
		case 0x1F:
			// A first value of 0 acknowledges the current command. lastActivity becomes 0 if a
			// command is still pending and the current time otherwise. The running task is told,
			// state goes idle, and the method returns early.
			if (data[0] == 0) {
				lastSentTime = 0;
				if (pendingCommand != -1) {
					lastActivity = 0;
				} else {
					lastActivity = System.currentTimeMillis();
				}
				if (currentTask != null) { currentTask.onAcknowledged(); }
				state = -1;
				return;
			}
			if (deviceListener != null) { }
			break;
		}
	}

	/**
	 * 接收原始字节, 按 0xFF 帧头拆帧; 不完整的尾部留到下次拼接
	 * Splits incoming bytes into frames starting with 0xFF; an incomplete tail is kept
	 * for the next call. The raw bytes are then forwarded to {@link #listener}.
	 */
	@Override
	public final void onReceive(byte[] data, int length) {
		FrameParser parser = this.frameParser;
		int total;
		byte[] buffer;
		// With nothing pending the caller's array is parsed in place. Otherwise the tail and the
		// new bytes are joined under parser.lock, which keepTail also holds.
		if (parser.pendingLength == 0) {
			buffer = data;
			total = length;
		} else {
			total = parser.pendingLength + length;
			buffer = new byte[total];
			synchronized (parser.lock) {
				System.arraycopy(parser.pending, 0, buffer, 0, parser.pendingLength);
				System.arraycopy(data, 0, buffer, parser.pendingLength, length);
				parser.pendingLength = 0;
			}
		}
		// Two bytes or fewer cannot hold a frame, so they are all kept for the next call.
		if (total > 2) {
			int pos = 0;
			while (pos < total) {
				if (buffer[pos] == FrameParser.SYNC_BYTE) {
					// skipCount counts bytes seen before a sync byte. A frame with code -1 reports
					// them, and onCommand has no case for -1, so here it returns without action.
					if (parser.skipCount > 0) {
						parser.handler.onCommand(-1, new short[1]);
						parser.skipCount = 0;
					}
					int remaining = total - pos;
					// Fewer than 4 bytes from the sync byte cannot be a whole frame, so they are
					// kept as the tail.
					if (remaining < 4) {
						keepTail(parser, buffer, pos, remaining);
						break;
					}
					int lengthPos = pos + 1;
					// The byte after sync holds the length, so a frame covers pos through end + 1.
					// For example, sync at 0 with length 5 gives end 5: it needs total ≥ 7, its
					// command byte is at 2, and scanning resumes at 7.
					int end = (buffer[lengthPos] & 0xFF) + pos;
					if (end + 1 < total) {
						pos += 2;
						byte cmd = buffer[pos];
						short[] values = parser.decoder.decode(buffer, lengthPos);
						parser.handler.onCommand(cmd, values);
						pos = end + 2;
						continue;
					}
					// The declared length runs past the buffer, so everything from the sync byte
					// on waits for more data.
					keepTail(parser, buffer, pos, remaining);
					break;
				}
				parser.skipCount++;
				pos++;
			}
		} else {
			keepTail(parser, buffer, 0, total);
		}
		// The listener gets the caller's original bytes and length, not the joined buffer, whether
		// or not a frame was complete.
		FrameListener target = listener;
		if (target != null) {
			target.onReceive(data, length);
		}
	}

	/** 保存不完整的尾部; 超出缓冲区容量时丢弃 / Keeps an incomplete tail, dropping it if it exceeds the pending buffer */
	private static void keepTail(FrameParser parser, byte[] buffer, int from, int count) {
		synchronized (parser.lock) {
			// A tail larger than the pending buffer is dropped, so the next call starts parsing
			// fresh.
			if (count < 0 || count > parser.pending.length) {
				parser.pendingLength = 0;
				return;
			}
			System.arraycopy(buffer, from, parser.pending, 0, count);
			parser.pendingLength = count;
		}
	}

	/**
	 * 发送命令并轮询响应(阻塞), 最多等待 TIMEOUT_MS
	 * Sends a command and busy-waits up to TIMEOUT_MS for the task to finish.
	 */
	public final boolean sendCommand(byte cmdCode, byte expectedResp, byte[] frame) {
		// Holding lock lets only one command be in flight at a time. The calling thread spins here
		// for up to TIMEOUT_MS.
		synchronized (lock) {
			if (!isReady()) { getClass().getSimpleName(); return false; }
			// pendingCommand 为 16 时只接受 (16, -1) 命令
			if (pendingCommand == (byte) 0x10) {
				if (cmdCode != (byte) 0x10 || expectedResp != (byte) -1) return false;
			}
			long startTime = System.currentTimeMillis();
			// expectedResp may be -1, the value these senders pass for commands without a matching
			// reply code.
			CommandTask cmdTask = new CommandTask(new CommandRequest(this, cmdCode, expectedResp, frame), cmdCode);
			// Setting currentTask lets a 0x1F acknowledgement in onCommand call onAcknowledged on
			// this task.
			currentTask = cmdTask;
			// The do-while checks the task at least once. Polling goes on while elapsed time is
			// 3000 ms or less, then falls through to return false.
			do {
				if (cmdTask.isFinished()) {
					// On both exit paths currentTask is cleared and the task released before the
					// result is returned.
					System.currentTimeMillis(); currentTask = null; cmdTask.release(); return cmdTask.isSuccessful();
				}
			} while (System.currentTimeMillis() - startTime <= TIMEOUT_MS);
			currentTask = null; cmdTask.release(); return false;
		}
	}

	public final boolean sendPing() {
		byte[] payload = new byte[1];
		byte[] frame = PacketCodec.buildFrame((byte) 0x10, payload);
		// (0x10, -1) is the only pair that sendCommand accepts while pendingCommand is 0x10.
		return sendCommand((byte) 0x10, (byte) -1, frame);
	}
}
