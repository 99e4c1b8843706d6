/*
 * Owns the file side of a recording, which is split into segment files opened by a RecordWriter.
 * start either begins a recording (new header, segment 0) or, if one is already running, closes
 * the current segment and opens the next. writeChannel sends each packed chunk to the writer's
 * primary and secondary channels that accept its channel id. commitBlock counts blocks for both
 * the segment and the whole record. On closing, each segment is added to the header along with its
 * size, and the listener hears of record start and stop and of each segment's start and end.
 * deviceInfo must be set before start, because opening a segment reads its serial number, factory
 * id and device data.
 */
package com.dallatec.core.record;

import com.dallatec.core.AppConfig;
import com.dallatec.core.InfoStore;
import com.dallatec.data.ChannelWriter;
import com.dallatec.data.DeviceInfo;
import com.dallatec.data.InfoRecord;
import com.dallatec.data.RecordHeader;
import com.calnenex.storage.RecordWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

public final class RecordSession implements RecordContract.SessionCallback {

    public DeviceInfo deviceInfo;

    RecordListener listener;

    RecordHeader header;

    /**
     * Blocks committed in the current segment only; header.blockCount holds the total for the
     * whole record.
     */
    int blockCount = 0;

    private int segmentIndex = 0;

    RecordWriter writer = null;

    boolean recording = false;

    private void setListener(RecordListener listener) {
        this.listener = listener;
    }

    private void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private static void ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private String getFilePath() {
        return this.writer.getPath();
    }

    private boolean isRecording() {
        return this.recording;
    }

    // Segment start time is offset by one hour per segment index
    private void openSegment() throws IllegalArgumentException, IOException {
        // Segment index 2 starts at header.startTime plus 7,200,000 ms.
        this.blockCount = 0;
        long segmentStart = this.header.startTime + this.segmentIndex * 3600 * 1000;
        InfoStore.formatTime(segmentStart, "%Y-%m-%d");
        String dir = new StringBuilder(String.valueOf(this.header.directory)).append("/").toString();
        ensureDir(dir);
        // The file name is the segment's start time followed by a random UUID, so two segments
        // that start in the same second still get different names.
        String name = new StringBuilder(String.valueOf(InfoStore.formatTime(segmentStart, "%H-%M-%S"))).append("-")
                .append(UUID.randomUUID().toString()).toString();
        HashMap infoMap = InfoStore.getInfoMap(AppConfig.getInstance());
        InfoRecord accelInfo = (InfoRecord) infoMap.get("KEY_TYPE_INFO_ACCELERATE");
        InfoRecord accelAnalysisInfo = (InfoRecord) infoMap.get("KEY_TYPE_INFO_ACCELERATE_ANALYSIS");
        InfoRecord ecgInfo = (InfoRecord) infoMap.get("KEY_TYPE_INFO_ECG");
        InfoRecord ecgAnalysisInfo = (InfoRecord) infoMap.get("KEY_TYPE_INFO_ECG_ANALYSIS");
        InfoRecord tempInfo = (InfoRecord) infoMap.get("KEY_TYPE_INFO_TEMPERATURE");
        // Channels are always listed in the order ECG, ECG analysis, temperature, accel, accel
        // analysis, including only those present in the config.
        LinkedList channelInfos = new LinkedList<>();
        if (ecgInfo != null) {
            channelInfos.add(ecgInfo);
        }
        if (ecgAnalysisInfo != null) {
            channelInfos.add(ecgAnalysisInfo);
        }
        if (tempInfo != null) {
            channelInfos.add(tempInfo);
        }
        if (accelInfo != null) {
            channelInfos.add(accelInfo);
        }
        if (accelAnalysisInfo != null) {
            channelInfos.add(accelAnalysisInfo);
        }
        (this.writer = new RecordWriter((byte) 0)).open(segmentStart, dir, name, this.deviceInfo.serialNumber,
                getFactoryId(), (byte) 1, channelInfos, this.deviceInfo.deviceData);
        SegmentInfo entry = buildSegmentInfo();
        if (entry != null && this.listener != null) {
            this.listener.onSegmentStart(entry);
        }
    }

    private void nextSegment() throws IOException {
        closeSegment();
        this.segmentIndex++;
        openSegment();
    }

    private String getDeviceName() {
        return this.deviceInfo.deviceName;
    }

    /**
     * Returns a fixed 12-byte field, truncating each character to its low byte. Shorter ids leave
     * trailing zero bytes, and a null or empty id falls back to a built-in default. The id is
     * expected to have at most 12 characters.
     */
    private byte[] getFactoryId() throws IllegalArgumentException {
        byte[] bs = new byte[12];
        String factoryId = this.deviceInfo.factoryId;
        if (factoryId == null || factoryId.equals("")) {
            factoryId = "A07130601001";
        }
        if (factoryId == null || factoryId.equals("")) {
            throw new IllegalArgumentException("no factoryid!");
        }
        char[] cs = factoryId.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            bs[i] = (byte) cs[i];
        }
        return bs;
    }

    private long getSerialNumber() {
        return this.deviceInfo.serialNumber;
    }

    private byte[] getDeviceData() {
        return this.deviceInfo.deviceData;
    }

    private void closeSegment() throws IOException {
        finishWriter();
        SegmentInfo entry = buildSegmentInfo();
        if (entry != null && this.listener != null) {
            this.listener.onSegmentEnd(entry);
        }
    }

    /**
     * Does nothing without an open writer or while not recording. The header is updated before
     * finish so that the segment entry and size are taken from the writer while it is still open.
     */
    private void finishWriter() throws IOException {
        if (this.writer == null) {
            return;
        }
        if (!this.recording) {
            return;
        }
        updateHeader();
        RecordWriter current = this.writer;
        current.finish();
        current.primaryChannel.close();
        if (current.secondaryEnabled) {
            current.secondaryChannel.close();
        }
    }

    private void updateHeader() {
        AppConfig config = AppConfig.getInstance();
        RecordHeader recordHeader = this.header;
        recordHeader.serialNumber = this.deviceInfo.serialNumber;
        recordHeader.hasUser = config.user != null;
        recordHeader.recordMode = config.recordMode;
        recordHeader.filterMode = config.filterMode;
        recordHeader.displayMode = config.recordMode;
        long size = this.writer.getSize();
        SegmentInfo entry = buildSegmentInfo();
        recordHeader.segments.add(entry);
        // size in KB
        recordHeader.sizeKb = (int) ((int) (size / 1024.0F * 100.0F) / 100.0F);
    }

    /**
     * Returns null until both a writer and a header exist. files always holds two entries, the
     * primary path first and then the secondary path, or null when there is no secondary channel.
     */
    private SegmentInfo buildSegmentInfo() {
        if (this.writer == null || this.header == null) {
            return null;
        }
        SegmentInfo entry = new SegmentInfo();
        entry.name = this.writer.fileName;
        entry.id = this.header.id;
        entry.blockCount = this.blockCount;
        entry.startTime = this.writer.startTime;
        entry.size = this.writer.getSize();
        ArrayList files = entry.files;
        files.add(this.writer.getPath());
        files.add(this.writer.secondaryChannel != null ? this.writer.secondaryChannel.getPath() : null);
        return entry;
    }

    @Override
    public final void commitBlock() throws IOException {
        if (!this.recording) {
            return;
        }
        this.writer.commitBlock();
        RecordHeader recordHeader = this.header;
        if (recordHeader == null) {
            return;
        }
        this.blockCount++;
        recordHeader.blockCount++;
    }

    @Override
    public final void writeChannel(int channel, byte[] data) throws IOException {
        if (!this.recording) {
            return;
        }
        RecordWriter current = this.writer;
        ChannelWriter channelWriter = current.primaryChannel;
        byte id = (byte) channel;
        if (channelWriter.accepts(id)) {
            current.primaryChannel.write(data);
        }
        if (current.secondaryEnabled && current.secondaryChannel.accepts(id)) {
            current.secondaryChannel.write(data);
        }
    }

    @Override
    public final synchronized void start(RecordHeader recordHeader) throws IllegalArgumentException, IOException {
        if (this.recording) {
            nextSegment();
            return;
        }
        this.recording = true;
        this.segmentIndex = 0;
        this.blockCount = 0;
        long currentTimeMillis = System.currentTimeMillis();
        this.header = recordHeader == null ? new RecordHeader(currentTimeMillis, this.deviceInfo.deviceName) : recordHeader;
        this.header.blockCount = 0;
        this.header.startTime = currentTimeMillis;
        openSegment();
        if (this.listener != null) {
            this.listener.onRecordStart(this.header);
        }
    }

    @Override
    public final synchronized void stop() throws IOException {
        // Even when nothing is recording, the listener gets onRecordStop with a null header.
        if (!this.recording) {
            if (this.listener != null) {
                this.listener.onRecordStop(null);
            }
            return;
        }
        // recording is cleared only after closeSegment, because finishWriter skips its work when
        // recording is false.
        closeSegment();
        if (this.header != null && this.listener != null) {
            this.listener.onRecordStop(this.header);
        }
        this.recording = false;
        this.header = null;
    }

    @Override
    public final void markEvent() {
        if (!this.recording) {
            return;
        }
        this.writer.eventFlag = true;
    }
}
