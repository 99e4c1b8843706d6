/*
 * Cuts a byte stream into frames made of a 0xFF sync byte, a length byte L, a command byte and
 * data, with the frame ending at the sync index + L + 1. Each command is handed to handler
 * together with the values that PacketDecoder decodes for it. Bytes that do not yet form a whole
 * frame are kept in buffer under bufferLock and placed in front of the data on the next call to
 * parse. Non-sync bytes before a sync byte are counted in skipCount and reported once as a
 * SYNC_BYTE command.
 */
package com.renvatec.device.codec;

import com.renvatec.device.packet.PacketDecoder;

public final class FrameParser {
    public static final byte SYNC_BYTE = (byte) 255;
    public CommandSink handler;
    public byte[] buffer;
    public int bufferLength;
    int bufferCapacity;
    public Object bufferLock;
    public int skipCount;
    public PacketDecoder decoder;

    public FrameParser(PacketDecoder decoder) {
        this.buffer = null;
        this.bufferLength = 0;
        this.bufferCapacity = 0;
        this.bufferLock = new Object();
        this.skipCount = 0;
        // Leftover bytes are copied into this fixed-size array, so a held-back partial frame has
        // to fit in 115200 bytes.
        this.bufferCapacity = 115200;
        this.decoder = decoder;
        Object lock = bufferLock;
        synchronized (lock) {
            this.buffer = new byte[this.bufferCapacity];
            this.bufferLength = 0;
        }
    }

    private CommandSink getHandler() {
        return handler;
    }

    private void setHandler(CommandSink handler) {
        this.handler = handler;
    }

    /**
     * Splits the data, prefixed by any bytes left over from the previous call,
     * into frames that start with the sync byte followed by a length byte.
     * An incomplete frame at the end is kept for the next call.
     */
    private void parse(byte[] data, int length) {
        int pending = bufferLength;
        if (pending != 0) {
            int total = pending + length;
            byte[] merged = new byte[total];
            synchronized (bufferLock) {
                System.arraycopy(buffer, 0, merged, 0, bufferLength);
                System.arraycopy(data, 0, merged, bufferLength, length);
                bufferLength = 0;
                length = total;
                data = merged;
            }
        }
        // Two bytes or fewer cannot hold a sync byte, a length byte and a command, so all of them
        // wait for more data.
        if (length <= 2) {
            synchronized (bufferLock) {
                System.arraycopy(data, 0, buffer, 0, length);
                bufferLength = length;
            }
            return;
        }
        int index = 0;
        while (index < length) {
            if (data[index] == SYNC_BYTE) {
                // After skipped bytes, handler receives one SYNC_BYTE command carrying a single
                // zero value before the frame is handled.
                if (skipCount > 0) {
                    handler.onCommand(SYNC_BYTE, new short[1]);
                    skipCount = 0;
                }
                int remaining = length - index;
                // Fewer than four bytes from the sync byte on (sync, length, command and one more)
                // are held back.
                if (remaining < 4) {
                    synchronized (bufferLock) {
                        System.arraycopy(data, index, buffer, 0, remaining);
                        bufferLength = remaining;
                    }
                    return;
                }
                int lengthIndex = index + 1;
                int frameEnd = (data[lengthIndex] & 0xff) + index;
                // The frame's last byte is at index + L + 1: with index 0, L 5 and 8 bytes the
                // frame is whole, the command is data[2] and scanning resumes at 7, while with
                // only 6 bytes it is kept for later.
                if (frameEnd + 1 < length) {
                    index += 2;
                    byte command = data[index];
                    // The decoder is given the position of the length byte, not of the sync byte.
                    short[] values = decoder.decode(data, lengthIndex);
                    handler.onCommand(command, values);
                    index = frameEnd + 2;
                    continue;
                }
                synchronized (bufferLock) {
                    System.arraycopy(data, index, buffer, 0, remaining);
                    bufferLength = remaining;
                }
                return;
            }
            skipCount++;
            index++;
        }
    }

    private void clearBuffer() {
        synchronized (bufferLock) {
            // Discards leftovers by allocating a fresh array of the original capacity.
            buffer = new byte[bufferCapacity];
            bufferLength = 0;
        }
    }

    private void releaseBuffer() {
        synchronized (bufferLock) {
            buffer = null;
            bufferLength = 0;
        }
    }
}
