/*
 * Reads an ECG recording, collects every beat it reports, and derives per-minute average RR
 * intervals and a heart-rate series. The constructor parses first and then builds time labels, and
 * both steps use the inherited ecgFile. Parsing registers this object as a listener and reads the
 * file in one range or minute by minute. onBeat fills the shared fields currentSegment,
 * sampleIndex, sum and validCount, which parseRecording consumes and clears after each range.
 * smoothRates then turns rawIntervals into heartRates, which averageRate reads.
 */
package com.calnenex.analysis;

import android.text.format.Time;

import com.dallatec.analysis.model.Beat;
import com.dallatec.file.EcgFileReader;
import com.dallatec.file.FileHeader;
import com.dallatec.file.InfoRecord;
import com.dallatec.file.error.InvalidFileException;
import com.dallatec.file.error.UnsupportedFileException;
import com.dallatec.file.parse.BeatEvent;
import com.dallatec.file.parse.DataDecoder;
import com.dallatec.file.parse.EventParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HeartRateRecording extends EcgFileReader {

    /**
     * Used in the bound check in smoothRates to keep each five-value window inside the list.
     */
    private static int SMOOTH_RADIUS = 5;

    long startTime;
    short durationSeconds;
    /**
     * Both durationSeconds and totalSeconds copy ecgFile.duration; totalSeconds is set during
     * parsing and durationSeconds when the labels are built.
     */
    short totalSeconds;
    private String filePath;
    private String[] timeLabels = new String[0];
    int sampleRate = 500;
    /**
     * Holds per-beat RR intervals below 600 s; from 600 s it holds one count per minute instead.
     */
    List rawIntervals = new ArrayList();
    List heartRates = new ArrayList();
    List allValues = new ArrayList();

    List currentSegment = new ArrayList();
    List samples = new ArrayList();
    /**
     * One average RR interval per range that produced beats; HeartRateClassifier uses these as its
     * minute baselines.
     */
    List averages = new ArrayList();

    /**
     * These per-range accumulators are shared with onBeat. sampleIndex is the position of the next
     * beat in currentSegment, and sum and validCount total the intervals counted there. They must
     * be zeroed together with currentSegment after each range.
     */
    int sampleIndex = 0;
    int validCount = 0;
    int sum = 0;

    public HeartRateRecording(String path) throws InvalidFileException, UnsupportedFileException, IOException {
        filePath = path;
        parseRecording();
        initTimeLabels();
    }

    /**
     * Maps the header's sample-rate code to samples per second; code 4 and any unlisted code fall
     * back to 500.
     */
    private static int sampleRateForType(int i) {
        if (i == 0) {
            return 100;
        } else if (i == 1) {
            return 128;
        } else if (i == 2) {
            return 200;
        } else if (i == 3) {
            return 256;
        } else if (i == 5) {
            return 512;
        } else {
            return 500;
        }
    }

    /**
     * Labels are spaced durationSeconds / 6 apart using integer division, so 720 s gives steps of
     * 120 s. When the duration is over 360 s, the label drops the seconds.
     */
    private String formatTime(long index) {
        String s = null;
        if (ecgFile.duration > 360) {
            s = formatTimestamp(startTime, durationSeconds / 6 * index, "%H:%M");
        } else {
            s = formatTimestamp(startTime, durationSeconds / 6 * index, "%H:%M:%S");
        }
        return s;
    }

    private static String formatTimestamp(long startMillis, long offsetSeconds, String pattern) {
        Time time = new Time();
        // The offset is in seconds and startMillis in milliseconds.
        time.set(startMillis + offsetSeconds * 1000L);
        return time.format(pattern);
    }

    /**
     * Appends one integer-average RR for the current range. If onBeat found no beat flanked by
     * type-1 beats, it averages the range itself and drops five beats at each end when there are
     * more than ten, so 12 beats leave indices 5 and 6. Callers pass only non-empty lists, because
     * an empty one here would divide by zero.
     */
    private void averageSegment(List list) {
        if (validCount == 0) {
            if (list.size() > 10) {
                for (int i = 5; i < list.size() - 5; i++) {
                    ++validCount;
                    sum += ((Beat) list.get(i)).rrInterval;
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    ++validCount;
                    sum += ((Beat) list.get(i)).rrInterval;
                }

            }
            averages.add(sum / validCount);
        } else {
            averages.add(sum / validCount);
        }
    }

    private long getStartTime() {
        return startTime;
    }

    private void initTimeLabels() {
        startTime = ecgFile.getHeader().startTime;
        // Seven labels, index 0 through 6, so the last one marks the full duration.
        timeLabels = new String[7];
        durationSeconds = ecgFile.duration;
        for (int i = 0; i < 7; i++) {
            timeLabels[i] = formatTime(i);
        }
    }

    private String[] getTimeLabels() {
        return timeLabels;
    }

    private int getDuration() {
        return ecgFile.duration;
    }

    private void parseRecording() throws IOException, InvalidFileException, UnsupportedFileException {
        File file = new File(filePath);
        // A missing file returns without error and leaves all lists empty.
        if (!file.exists()) {
            return;
        }
        ecgFile.open(filePath);
        parser = new EventParser();
        decoder = new DataDecoder(parser);
        // All five callbacks go to this object, but only onBeat does anything.
        parser.beatListener = this;
        parser.infoListener = this;
        parser.sampleListener = this;
        parser.motionListener = this;
        parser.samplesListener = this;

        final FileHeader header = ecgFile.getHeader();
        // Block tag 23 carries the sample-rate code; without it, the default of 500 stays.
        final int blockIndex = header.findBlock(23);
        InfoRecord infoRecord;
        if (blockIndex == -1) {
            infoRecord = null;
        } else {
            infoRecord = new InfoRecord();
            infoRecord.tag = header.tags[blockIndex];
            infoRecord.version = header.versions[blockIndex];
            infoRecord.length = header.lengths[blockIndex];
            infoRecord.offset = header.offsets[blockIndex];
            infoRecord.count = header.counts[blockIndex];
            infoRecord.sampleRateCode = header.sampleRateCodes[blockIndex];
        }
        sampleRate = infoRecord == null ? sampleRate : sampleRateForType(infoRecord.sampleRateCode);
        final short totalSeconds = ecgFile.duration;
        this.totalSeconds = totalSeconds;
        // Up to 60 s, the whole recording is read as one range.
        if (totalSeconds <= 60) {
            readRange((short) 0, this.totalSeconds);
            for (int k = 0; k < currentSegment.size(); k++) {
                rawIntervals.add(((Beat) currentSegment.get(k)).rrInterval);
            }
            if (currentSegment.size() > 0) {
                averageSegment(currentSegment);
            }
            sampleIndex = 0;
            sum = 0;
            validCount = 0;
            currentSegment.clear();
        } else if (totalSeconds < 600) {
            // Reads 60-second ranges for minutes 0 through totalSeconds / 60 inclusive, so 150 s
            // gives starts at 0, 60 and 120.
            for (int minute = 0, lastMinute = this.totalSeconds / 60; minute <= lastMinute; minute++) {

                readRange((short) (minute * 60), (short) 60);
                for (int k = 0; k < currentSegment.size(); k++) {
                    rawIntervals.add(((Beat) currentSegment.get(k)).rrInterval);
                }
                // Ranges with no beats add no average, so later averages move to earlier positions
                // in the list.
                if (currentSegment.size() > 0) {
                    averageSegment(currentSegment);
                }
                sampleIndex = 0;
                sum = 0;
                validCount = 0;
                currentSegment.clear();

            }

        } else {
            // From 600 s, the final minute (minute == totalSeconds / 60) is read but adds nothing.
            // Each earlier minute adds its beat count plus one to rawIntervals instead of
            // intervals.
            for (int minute = 0, lastMinute = this.totalSeconds / 60; minute <= lastMinute; minute++) {
                readRange((short) (minute * 60), (short) 60);
                if (minute != totalSeconds / 60) {
                    if (currentSegment.size() > 0) {
                        averageSegment(currentSegment);
                    }
                    rawIntervals.add(sampleIndex + 1);
                }
                // This clearing is required because onBeat indexes currentSegment by sampleIndex;
                // stale entries would misalign the checks for the next range.
                sampleIndex = 0;
                sum = 0;
                validCount = 0;
                currentSegment.clear();

            }
        }
        smoothRates();
    }

    private int getSampleRate() {
        return sampleRate;
    }

    private List getHeartRates() {
        return heartRates;
    }

    /**
     * From 600 s up, heartRates becomes the same list as rawIntervals, with no conversion.
     */
    private void smoothRates() {
        if (totalSeconds >= 600) {
            heartRates = rawIntervals;
            return;
        } else if (rawIntervals.size() >= 2 * 3 + 1) {
            // Averages five consecutive intervals starting at index i and converts the result to
            // beats per minute, so an average of 800 gives 75. i starts at 2 and stops once i + 5
            // exceeds size − 2; with 10 intervals, only i = 2 and 3 are used.
            for (int i = 2; i < rawIntervals.size(); i++) {
                if (SMOOTH_RADIUS + i > rawIntervals.size() - 2) {
                    continue;
                }
                final int n =
                        ((Integer) rawIntervals.get(i)
                                + (Integer) rawIntervals.get(1 + i)
                                + (Integer) rawIntervals.get(2 + i)
                                + (Integer) rawIntervals.get(3 + i)
                                + (Integer) rawIntervals.get(4 + i)) / 5;
                heartRates.add(
                        n == 0 ? 0 : 60000 / n);
            }

        } else {
            // With fewer than seven intervals, each one is converted directly and zero stays zero.
            for (int i1 = 0; i1 < rawIntervals.size(); i1++) {
                heartRates.add(
                        (Integer) rawIntervals.get(i1) == 0 ? (Integer) rawIntervals
                                .get(i1) : 60000
                                / (Integer) rawIntervals.get(i1));
            }

        }

    }

    private List getAllValues() {
        return allValues;
    }

    private List getSamples() {
        return samples;
    }

    private List getAverages() {
        return averages;
    }

    /**
     * Integer mean of whatever heartRates holds; an empty list gives 0.
     */
    public final int averageRate() {
        int j = heartRates.size();
        if (j == 0) {
            return 0;
        }
        int i = 0;
        int k = 0;
        do {
            if (k >= j) {
                return i / j;
            }
            i += (Integer) heartRates.get(k);
            k++;
        } while (true);
    }

    @Override
    public final void onInfo(int i, int j, int k, int l, int i1) {
    }

    @Override
    public final void onSamples(short[] ai) {
    }

    @Override
    public final void onSample(short word0) {
    }

    @Override
    public final void onBeat(BeatEvent event) {
        // Records each reported beat in allValues, samples and currentSegment. Once the range
        // holds three beats and all three have type 1, the middle beat's interval goes into sum
        // and validCount. This works only while sampleIndex equals currentSegment.size() − 1 after
        // the add.
        final Beat beat = new Beat(event.position, event.kind, event.flag, event.interval);
        allValues.add(beat.rrInterval);
        samples.add(beat);
        currentSegment.add(beat);
        if (sampleIndex >= 2) {
            if (((Beat) currentSegment.get(sampleIndex - 2)
            ).type == 1 && ((Beat) currentSegment.get(
                    sampleIndex - 1
            )
            ).type == 1 && ((Beat) currentSegment.get(sampleIndex)
            ).type == 1) {
                validCount++;
                sum = sum + ((Beat) currentSegment.get(
                        sampleIndex - 1
                )
                ).rrInterval;
            }
        }
        sampleIndex++;
    }

    @Override
    public final void onMotion(short word0, short word1, short word2) {
    }
}
