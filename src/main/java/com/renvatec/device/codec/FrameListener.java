package com.renvatec.device.codec;

/** Receives raw bytes, length of them valid. */
public interface FrameListener {
    void onReceive(byte[] data, int length);
}
