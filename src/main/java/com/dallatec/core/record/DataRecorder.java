/*
 * Turns a stream of timed device frames into a recording by feeding them into per-type buffers and
 * handing packed bytes to a RecordSession. Each tick, framesDue works out how many ECG frames are
 * due since the previous tick, and processFrames reads that many from the source, passing each one
 * through handleFrame. Header frames start the session, or roll it to the next segment if it is
 * already recording. ECG frames are counted, and every sampleRate of them flushes every buffer and
 * commits one block. start must run before tick, because the buffers exist only for the info types
 * that start finds in the configured info map.
 */
package com.dallatec.core.record;

import com.dallatec.analysis.model.AnalysisResult;
import com.dallatec.core.AppConfig;
import com.dallatec.core.InfoStore;
import com.dallatec.data.DeviceInfo;
import com.dallatec.data.InfoRecord;
import com.dallatec.data.RecordHeader;
import com.dallatec.data.buffer.AccelAnalysisBuffer;
import com.dallatec.data.buffer.AccelBuffer;
import com.dallatec.data.buffer.EcgAnalysisBuffer;
import com.dallatec.data.buffer.EcgBuffer;
import com.dallatec.data.buffer.TempBuffer;

import java.io.IOException;
import java.util.HashMap;

public class DataRecorder extends BaseRecorder {
    /**
     * Shared across all instances and used only to number each recorder's tag, so the first one is
     * tagged "DataRecorder:1".
     */
    private static long instanceCount;

    private HashMap infoMap;

    private EcgBuffer ecgBuffer;

    private AccelBuffer accelBuffer;

    private TempBuffer tempBuffer;

    private EcgAnalysisBuffer ecgAnalysisBuffer;

    private AccelAnalysisBuffer accelAnalysisBuffer;

    public RecordSession session = new RecordSession();

    private int sampleRate = 200;
    /**
     * Number of ECG frames appended since the last flush; it returns to zero when it reaches
     * sampleRate.
     */
    private int sampleCount = 0;
    /**
     * Label set by type-250 frames and stamped onto every later ECG analysis summary until another
     * label arrives.
     */
    private short currentLabel = 0;
    private long lastTickTime = 0L;
    RecordMonitor monitor = null;
    boolean enabled = true;

    public DataRecorder() {
        instanceCount++;
        this.tag = String.valueOf(DataRecorder.class.getSimpleName()) + ":" + instanceCount;
        this.batchSize = 50;
    }

    /**
     * Reads frames from the source starting at index and returns how many ECG frames handleFrame
     * accepted, so frames of other types are read without counting toward the limit. It stops
     * early on an empty read, or when a frame's time is earlier than clock.lastTime. In that case
     * index is not advanced, so the same frame is read again on the next tick. The index wraps to
     * 0 at source.size(), so the source is read as a ring. A count of 0 reads nothing.
     */
    private int processFrames(int count) throws IOException {
        int processed = 0;
        while (processed < count) {
            this.buffer.clear();
            long time = this.source.read(this.index, this.buffer);
            if (this.buffer.isEmpty()) {
                return processed;
            }
            if (time < this.clock.lastTime) {
                return processed;
            }
            if (handleFrame(this.buffer)) {
                processed++;
            }
            this.clock.lastTime = time;
            this.index++;
            if (this.index >= this.source.size()) {
                this.index = 0;
            }
            if (processed >= count) {
                return processed;
            }
        }
        return processed;
    }

    /**
     * Null data is skipped, so a buffer that packs to nothing writes nothing.
     */
    private void writeChannel(int channel, byte[] data) throws IOException {
        if (data != null) {
            this.session.writeChannel(channel, data);
        }
    }

    private void setDeviceInfo(DeviceInfo deviceInfo) {
        this.session.deviceInfo = deviceInfo;
    }

    /**
     * Returns true only for ECG sample frames (types 0 to 2) while recording, which is what
     * processFrames counts. A header frame clears the buffers and starts the session in both
     * branches; while recording, that start rolls over to a new segment. While not recording,
     * every non-header frame is dropped.
     */
    private boolean handleFrame(Frame frame) throws IOException {
        int type = frame.type;
        if (this.session.recording) {
            if (frame.isHeader()) {
                resetBuffers();
                RecordHeader header = (RecordHeader) frame.payload;
                this.session.start(header);
                test.com.TestCenter.getInstance();
                this.session.writer.getPath();
                return false;
            }
            // Event-type frame: flags the current writer so this point is marked in the file.
            if (type == -16777214) {
                this.session.markEvent();
            } else if (type == 21) {
                if (this.tempBuffer != null && frame.payload instanceof Short) {
                    Short sh = (Short) frame.payload;
                    this.tempBuffer.append(sh.shortValue());
                }
            } else if (type == 23) {
                if (this.ecgAnalysisBuffer != null && frame.payload instanceof AnalysisResult) {
                    AnalysisResult result = (AnalysisResult) frame.payload;
                    result.summary.label = this.currentLabel;
                    this.ecgAnalysisBuffer.append(result.summary);
                    test.com.TestCenter.getInstance();
                    byte[] data = this.ecgAnalysisBuffer.pack();
                    writeChannel(this.ecgAnalysisBuffer.channel, data);
                }
            } else if (type == 25) {
                // Expects at least five values, each truncated to int before being appended, and
                // writes the packed result immediately.
                if (this.accelAnalysisBuffer != null && frame.payload instanceof double[]) {
                    double[] analysisValues = (double[]) frame.payload;
                    this.accelAnalysisBuffer.append((int) analysisValues[0], (int) analysisValues[1], (int) analysisValues[2], (int) analysisValues[3], (int) analysisValues[4]);
                    writeChannel(this.accelAnalysisBuffer.channel, this.accelAnalysisBuffer.pack());
                }
            } else if (type == 250) {
                this.currentLabel = ((Integer) frame.payload).shortValue();
            } else if (type == 0 || type == 1 || type == 2) {
                if (this.ecgBuffer != null && frame.payload instanceof short[]) {
                    short[] samples = (short[]) frame.payload;
                    int length = samples.length;
                    short[] shifted = new short[length];
                    // ECG samples are stored with an offset of 2048
                    for (int i = 0; i < length; i++) {
                        shifted[i] = (short) (samples[i] + 2048);
                    }
                    this.ecgBuffer.append(shifted);
                    // With sampleRate 200, the 200th ECG frame writes all buffers and commits one
                    // block, then counting starts over.
                    if (++this.sampleCount >= this.sampleRate) {
                        flushBuffers();
                        this.sampleCount = 0;
                    }
                }
                return true;
            }
            return false;
        }
        if (frame.isHeader()) {
            resetBuffers();
            RecordHeader header = (RecordHeader) frame.payload;
            this.session.start(header);
            test.com.TestCenter.getInstance();
            this.session.writer.getPath();
        }
        return false;
    }

    /**
     * Stops first, so the session closes its last segment while buffers and rate are still set,
     * then clears them.
     */
    private void stopAndReset() throws IOException {
        stop();
        reset();
    }

    // Number of frames due since the last tick, keeping the remainder for the next one
    private int framesDue() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastTickTime;
        // Integer division: a rate of 200 gives 5 ms per frame. With 23 ms elapsed, due is 4 and
        // lastTickTime moves to now minus 3, so the leftover 3 ms counts toward the next tick.
        long interval = 1000 / this.sampleRate;
        int due = (int) (elapsed / interval);
        this.lastTickTime = currentTimeMillis - (int) (elapsed % interval);
        return due;
    }

    /**
     * Calls pack on each existing buffer and drops the bytes, so nothing accumulated before a
     * header is written to the new segment.
     */
    private void resetBuffers() {
        if (this.ecgBuffer != null) {
            this.ecgBuffer.pack();
        }
        if (this.accelBuffer != null) {
            this.accelBuffer.pack();
        }
        if (this.tempBuffer != null) {
            this.tempBuffer.pack();
        }
        if (this.ecgAnalysisBuffer != null) {
            this.ecgAnalysisBuffer.pack();
        }
        if (this.accelAnalysisBuffer != null) {
            this.accelAnalysisBuffer.pack();
        }
    }

    /**
     * Writes the packed bytes of each buffer in a fixed order (ECG, accel, temperature, ECG
     * analysis, accel analysis), then commits the block so that all of them land in the same
     * block.
     */
    private void flushBuffers() throws IOException {
        if (this.ecgBuffer != null) {
            byte[] data = this.ecgBuffer.pack();
            writeChannel(this.ecgBuffer.channel, data);
        }
        if (this.accelBuffer != null) {
            byte[] data = this.accelBuffer.pack();
            writeChannel(this.accelBuffer.channel, data);
        }
        if (this.tempBuffer != null) {
            byte[] data = this.tempBuffer.pack();
            writeChannel(this.tempBuffer.channel, data);
        }
        if (this.ecgAnalysisBuffer != null) {
            byte[] data = this.ecgAnalysisBuffer.pack();
            writeChannel(this.ecgAnalysisBuffer.channel, data);
        }
        if (this.accelAnalysisBuffer != null) {
            byte[] data = this.accelAnalysisBuffer.pack();
            writeChannel(this.accelAnalysisBuffer.channel, data);
        }
        commitBlock();
    }

    private void commitBlock() throws IOException {
        this.session.commitBlock();
    }

    @Override
    public final synchronized void start() {
        if (this.running) {
            return;
        }
        this.enabled = true;
        AppConfig config = AppConfig.getInstance();
        this.sampleRate = config.sampleRate;
        InfoRecord infoRecord = (InfoRecord) (this.infoMap = InfoStore.getInfoMap(config)).get("KEY_TYPE_INFO_ECG");
        if (infoRecord != null) {
            this.ecgBuffer = new EcgBuffer(infoRecord.channelCount);
        }
        if ((InfoRecord) this.infoMap.get("KEY_TYPE_INFO_ECG_ANALYSIS") != null) {
            this.ecgAnalysisBuffer = new EcgAnalysisBuffer();
        }
        if ((InfoRecord) this.infoMap.get("KEY_TYPE_INFO_ACCELERATE") != null) {
            this.accelBuffer = new AccelBuffer();
        }
        if ((InfoRecord) this.infoMap.get("KEY_TYPE_INFO_TEMPERATURE") != null) {
            this.tempBuffer = new TempBuffer();
        }
        this.sampleCount = 0;
        this.lastTickTime = System.currentTimeMillis();
        super.start();
    }

    public final void setListener(RecordListener listener) {
        this.session.listener = listener;
    }

    @Override
    public final synchronized void prepare() throws IOException {
        super.prepare();
    }

    @Override
    protected final void reset() throws IOException {
        // Restores the defaults (rate 200, no label, no info map) so a later start rebuilds
        // everything from config.
        super.reset();
        this.enabled = true;
        this.infoMap = null;
        this.ecgBuffer = null;
        this.accelBuffer = null;
        this.tempBuffer = null;
        this.ecgAnalysisBuffer = null;
        this.sampleRate = 200;
        this.sampleCount = 0;
        this.currentLabel = 0;
        this.lastTickTime = 0L;
    }

    @Override
    public final synchronized void stop() {
        // Flushes and closes the shared logger stream and clears its fields under its lock, then
        // stops the session, which closes the last segment and notifies the listener. IO errors
        // are printed rather than thrown.
        super.stop();
        DataRecorder.class.getSimpleName();
        new StringBuilder("stop--").append(instanceCount);
        test.com.TestCenter testCenter = test.com.TestCenter.getInstance();
        if (testCenter.logger != null) {
            test.com.TestLogger logger = testCenter.logger;
            if (logger.pending != null) {
                logger.flushPending();
            }
            synchronized (logger.lock) {
                try {
                    try {
                        logger.stream.flush();
                    } finally {
                        logger.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                logger.writtenBytes = 0L;
                logger.file = null;
                logger.pending = null;
                logger.stream = null;
            }
        }
        try {
            this.session.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void tick() {
        // Errors while reading or writing are printed and not thrown, so one failing tick does not
        // stop later ones.
        int due = framesDue();
        try {
            processFrames(due);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
