package com.renvatec.device.codec;

/** Buffers written bytes and hands them on to a FrameListener from its own thread. */
public interface ByteSink {
    void start2();

    void setListener(FrameListener listener);

    void write(byte[] buffer, int size);

    void stop();
}
