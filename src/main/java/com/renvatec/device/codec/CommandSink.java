package com.renvatec.device.codec;

/** Receives each parsed frame: its command byte and the decoded values (null if bad). */
public interface CommandSink {
    void onCommand(int cmd, short[] data);
}
