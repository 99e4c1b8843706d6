package com.renvatec.device.codec;

/**
 * The drain thread of a ChunkedBuffer: hands each chunk to the listener until the buffer stops,
 * and waits flushIntervalMs whenever nothing is buffered or no listener is set.
 */
final class ChunkDrainer implements Runnable {
    private final ChunkedBuffer buffer;

    ChunkDrainer(ChunkedBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (buffer.lock) {
                if (!buffer.running) {
                    return;
                }
            }
            FrameListener listener;
            synchronized (buffer) {
                listener = buffer.listener;
            }
            byte[] chunk = listener == null ? null : buffer.takeChunk();
            if (chunk != null) {
                listener.onReceive(chunk, chunk.length);
                continue;
            }
            try {
                Thread.sleep(buffer.flushIntervalMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
