/*
 * Accumulates bytes from write into fixed-size byte arrays. Full arrays are queued in chunks and
 * the partly filled one stays in currentChunk. takeChunk hands out the oldest queued array first,
 * then the current one, either as is or as a copy. write, takeChunk, start2 and stop change the
 * queue, the current chunk and totalBytes only while holding lock, so writers and the thread
 * launched by start2 share them through that monitor. stop throws away all buffered data and lets
 * a later start2 launch a new drain thread.
 */
package com.renvatec.device.codec;

import java.util.LinkedList;

public final class ChunkedBuffer implements ByteSink {
    FrameListener listener;
    LinkedList chunks;
    String threadName;
    boolean running;
    long lastTime;
    long flushIntervalMs;
    /**
     * Bytes written and not yet taken: write adds size, takeChunk subtracts what it returns, and
     * start2 and stop reset it to zero.
     */
    int totalBytes;
    int chunkSize;
    Object lock;
    byte[] currentChunk;
    /**
     * Number of filled bytes in currentChunk, from 0 to chunkSize; it can equal chunkSize, which
     * leaves a full chunk unqueued until the next write or takeChunk.
     */
    int currentLength;

    /**
     * Creates a buffer that collects written bytes into chunks of the given size.
     *
     * @param chunkSize size of each chunk in bytes
     * @param threadName suffix for the name of the drain thread
     */
    private ChunkedBuffer(int chunkSize, String threadName) {
        chunks = new LinkedList();
        this.threadName = "";
        running = false;
        lastTime = 0L;
        flushIntervalMs = 100L;
        totalBytes = 0;
        this.chunkSize = 0;
        lock = new Object();
        currentChunk = null;
        currentLength = 0;

        // Only the first chunk array is allocated here; later ones are allocated by write and
        // takeChunk as arrays are handed off.
        this.chunkSize = chunkSize;
        currentChunk = new byte[chunkSize];
        this.threadName = threadName;
    }

    private FrameListener getListener() {
        return this.listener;
    }

    /* (non-Javadoc)
     * @see com.renvatec.device.codec.ByteSink#start2()
     */
    @Override
    public final void start2() {
        Object lock = this.lock;
        synchronized (lock) {
            // Calling start2 again while running only resets the byte count and the timestamp, so
            // one call sequence of start2 without stop launches a single drain thread.
            if (running) {
                this.totalBytes = 0;
                this.lastTime = System.currentTimeMillis();
            } else {
                this.running = true;
                this.totalBytes = 0;
                this.lastTime = System.currentTimeMillis();
                new Thread(new ChunkDrainer(this),
                        "ByteBufferThread:" + this.threadName).start();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.renvatec.device.codec.ByteSink#setListener(com.renvatec.device.codec.FrameListener)
     */
    @Override
    public final void setListener(FrameListener listener) {
        // Guarded by this object's monitor rather than by lock, so it never waits on writers or on
        // takeChunk.
        synchronized (this) {
            this.listener = listener;
        }
    }

    /* (non-Javadoc)
     * @see com.renvatec.device.codec.ByteSink#write(byte[], int)
     */
    @Override
    public final void write(byte[] buffer, int size) {
        if (size <= 0) {
            return;
        }
        synchronized (this.lock) {
            // Data that fits, including data that fills the chunk exactly, takes the else branch
            // and leaves a full chunk unqueued.
            if (currentLength + size > this.chunkSize) {
                // Fill the current chunk, queue it when full and continue in a new one
                int start = 0;
                // With chunkSize 4, currentLength 3 and size 6, the loop copies 1 byte and queues
                // the chunk, then copies 4 and queues another, then copies the last 1, ending with
                // currentLength 1.
                while (start < size) {
                    int remaining = this.chunkSize - this.currentLength;
                    int length = size - start;
                    if (length > remaining) {
                        System.arraycopy(buffer, start, this.currentChunk,
                                this.currentLength, remaining);
                        this.chunks.add(this.currentChunk);
                        start += remaining;
                        this.currentChunk = new byte[chunkSize];
                        this.currentLength = 0;
                    } else {
                        System.arraycopy(buffer, start, this.currentChunk,
                                this.currentLength, length);
                        this.currentLength += length;
                        start += length;
                    }
                }
            } else {
                System.arraycopy(buffer, 0, this.currentChunk,
                        this.currentLength, size);
                this.currentLength += size;
            }
            this.totalBytes += size;
        }
    }

    /* (non-Javadoc)
     * @see com.renvatec.device.codec.ByteSink#stop()
     */
    @Override
    public final void stop() {
        synchronized (this.lock) {
            // Only a running buffer is cleared; the current chunk array is kept with its length
            // reset, so later writes overwrite its old bytes.
            if (this.running) {
                this.chunks.clear();
                this.currentLength = 0;
                this.totalBytes = 0;
                this.running = false;
            }
        }
    }

    /**
     * Returns the oldest queued chunk, or the partly filled current chunk if
     * nothing is queued, or null if no data is buffered.
     */
    final byte[] takeChunk() {
        byte[] buffer = null;
        synchronized (this.lock) {
            if (!this.chunks.isEmpty()) {
                // Queued chunks are always completely filled by write, so their whole length comes
                // off totalBytes.
                buffer = (byte[]) this.chunks.poll();
                int size = buffer.length;
                this.totalBytes -= size;
            } else if (this.currentLength > 0) {
                // A completely filled chunk is handed over as is and replaced, which avoids a
                // copy; a partial one is copied into an array of exactly currentLength bytes.
                if (this.currentLength == this.chunkSize) {
                    buffer = currentChunk;
                    this.currentChunk = new byte[chunkSize];
                    this.totalBytes -= this.currentLength;
                } else {
                    buffer = new byte[this.currentLength];
                    System.arraycopy(this.currentChunk, 0, buffer, 0,
                            this.currentLength);
                    this.totalBytes -= this.currentLength;
                }
                this.currentLength = 0;
            }
        }
        return buffer;
    }
}
