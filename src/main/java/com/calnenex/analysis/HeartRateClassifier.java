/*
 * Labels each beat by how far its RR interval strays from the average of the minute it falls in,
 * then tallies the labels into a three-bucket percentage chart. The constructor does all the work.
 * classifyChanges walks the beats, maps each beat's sample position to a minute baseline and emits
 * at most one code per beat. countCategories then feeds those codes into the chart and the
 * per-code counters. Readers take the results from chart, whose entries are in the order fast,
 * normal, faster.
 */
package com.calnenex.analysis;

import com.dallatec.analysis.model.Beat;

import java.util.ArrayList;
import java.util.List;

public final class HeartRateClassifier {

    /**
     * Half-width of the local-rate window; a full window covers 2 × 3 + 1 = 7 beats.
     */
    static final int HALF_WINDOW = 3;
    static final int HIGH_RATE = 90;
    /**
     * Deviation limit in percent; a beat within ±12 is stable.
     */
    static final int CHANGE_THRESHOLD = 12;
    /**
     * Each code falls inside exactly one bucket: 5 in normal [0,10], 15 in fast [11,20], 25 in
     * faster [21,30].
     */
    static final int STABLE_CODE = 5;
    static final int MODERATE_CODE = 15;
    static final int RAPID_CODE = 25;

    PercentageChart chart;
    List samples;
    List minuteBaselines;
    private int sampleRate = 500;
    int stableCount = 0;
    int moderateCount = 0;
    int rapidCount = 0;
    List codes = new ArrayList();
    private PercentageBucket fastBucket;
    private PercentageBucket normalBucket;
    private PercentageBucket fasterBucket;

    public HeartRateClassifier(List samples, List minuteBaselines, int sampleRate) {
        this.minuteBaselines = new ArrayList();
        this.samples = new ArrayList();
        this.minuteBaselines = minuteBaselines;
        this.samples = samples;
        this.sampleRate = sampleRate;
        chart = new PercentageChart();
        fastBucket = new PercentageBucket();
        fastBucket.upper = 20.0f;
        fastBucket.lower = 11.0f;
        fastBucket.label = "fast";
        normalBucket = new PercentageBucket();
        normalBucket.upper = 10.0f;
        normalBucket.lower = 0.0f;
        normalBucket.label = "normal";
        fasterBucket = new PercentageBucket();
        fasterBucket.upper = 30.0f;
        fasterBucket.lower = 21.0f;
        fasterBucket.label = "faster";
        chart.addEntry(fastBucket);
        chart.addEntry(normalBucket);
        chart.addEntry(fasterBucket);
        classifyChanges();
        countCategories();
    }

    private void countCategories() {
        for (int i = 0; i < codes.size(); i++) {
            if ((Integer) codes.get(i) == STABLE_CODE) {
                stableCount++;
            } else if ((Integer) codes.get(i) == MODERATE_CODE) {
                moderateCount++;
            } else if ((Integer) codes.get(i) == RAPID_CODE) {
                rapidCount++;
            }
            // Every code is added to the chart, so each bucket's percentage is its share of all
            // classified beats.
            chart.addValue(((Integer) codes.get(i)).intValue());
        }
    }

    /**
     * Averages the RR intervals of up to seven beats centered on i, clipping the window at either
     * end of the list, and reports whether 60000 / mean exceeds 90. A mean of 600 gives 100 and
     * returns true; 700 gives 85 and returns false. The four branches differ only in the window
     * bounds and in dividing by the number of beats actually summed.
     */
    private boolean isHighRateAt(final int i) {
        int k = 0;
        if (i < HALF_WINDOW && i + HALF_WINDOW >= samples.size()) {
            for (int l = 0; l < samples.size(); l++) {
                k += ((Beat) samples.get(l)).rrInterval;
            }

            k = k / samples.size();
        } else if (i < HALF_WINDOW && i + HALF_WINDOW < samples.size()) {
            for (int i1 = 0; i1 <= i + HALF_WINDOW; i1++) {
                k += ((Beat) samples.get(i1)).rrInterval;
            }

            k = k / (i + HALF_WINDOW + 1);
        } else if (i >= HALF_WINDOW && i + HALF_WINDOW >= samples.size()) {
            for (int j1 = i - HALF_WINDOW; j1 < samples.size(); j1++) {
                k += ((Beat) samples.get(j1)).rrInterval;
            }

            k = k / (samples.size() - i + HALF_WINDOW);
        } else if (i >= HALF_WINDOW && i + HALF_WINDOW < samples.size()) {
            for (int k1 = i - HALF_WINDOW; k1 <= i + HALF_WINDOW; k1++) {
                k += ((Beat) samples.get(k1)).rrInterval;
            }

            k = k / 7;
        }
        // A zero mean returns false instead of dividing by zero.
        if (k == 0) {
            return false;
        }
        return 60000 / k > HIGH_RATE;
    }

    /**
     * Order is normal, fast, faster, taken from chart indices 1, 0, 2.
     */
    private float[] getPercentages() {
        return (new float[]{
                ((PercentageBucket) chart.getEntries().get(1)).percentage,
                ((PercentageBucket) chart.getEntries().get(0)).percentage,
                ((PercentageBucket) chart.getEntries().get(2)).percentage
        });
    }

    private boolean hasNoData() {
        return chart.isEmpty();
    }

    private void classifyChanges() {
        // i is the 1-based minute whose baseline applies. Positions are sample indices, so minute
        // i ends at sampleRate × 60 × i, which is 30000 for minute 1 at a rate of 500.
        int i = 1;
        // Starts at 1, so the first beat never gets a code.
        for (int j = 1; j < samples.size(); j++) {
            // Skips forward over every minute boundary the beat has already passed.
            while (i <= minuteBaselines.size()
                    && ((Beat) samples.get(j)).position >= sampleRate * 60 * i) {
                i++;
            }
            // Beats beyond the last baseline get no code.
            if (i > minuteBaselines.size()) {
                continue;
            }
            final float baseline =
                    (Integer) minuteBaselines.get(i - 1);
            float deviation =
                    (((Beat) samples.get(j)).rrInterval - baseline) / baseline * 100.0f;
            if (deviation > 100.0F) {
                deviation = 100.0F;
            }
            if (deviation >= -CHANGE_THRESHOLD && deviation <= CHANGE_THRESHOLD) {
                codes.add(STABLE_CODE);
            } else if (deviation < -CHANGE_THRESHOLD || deviation > CHANGE_THRESHOLD) {
                if (isHighRateAt(j)) {
                    codes.add(RAPID_CODE);
                } else {
                    codes.add(MODERATE_CODE);
                }
            }
            // Advances the minute early when the next beat already lies past the boundary; the
            // while loop above still catches any further boundaries.
            if (j + 1 < samples.size()
                    && ((Beat) samples.get(j + 1)).position >= sampleRate * 60 * i) {
                i++;
            }
        }
    }

    /**
     * Rebuilds an empty chart with the same three buckets; codes and counters are left as they
     * are.
     */
    private void reset() {
        chart = new PercentageChart();
        fastBucket = new PercentageBucket();
        fastBucket.upper = 20.0f;
        fastBucket.lower = 11.0f;
        fastBucket.label = "fast";
        normalBucket = new PercentageBucket();
        normalBucket.upper = 10.0f;
        normalBucket.lower = 0.0f;
        normalBucket.label = "normal";
        fasterBucket = new PercentageBucket();
        fasterBucket.upper = 30.0f;
        fasterBucket.lower = 21.0f;
        fasterBucket.label = "faster";
        chart.addEntry(fastBucket);
        chart.addEntry(normalBucket);
        chart.addEntry(fasterBucket);
    }
}
