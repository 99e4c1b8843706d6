/*
 * Holds one inclusive value range [lower, upper] with a hit count and the share of all added
 * values that fell in it.
 */
package com.calnenex.analysis;

public final class PercentageBucket {

    public float upper;
    public float lower;
    public int count;
    /**
     * A fraction from 0 to 1 written by PercentageChart, not a value out of 100.
     */
    public float percentage;
    public String label;

    public PercentageBucket() {
        upper = 0.0f;
        lower = 0.0f;
        count = 0;
        percentage = 0.0f;
        label = "";
    }

    /**
     * A null source leaves every field at its Java default, so label is null rather than the value
     * the public constructor sets.
     */
    private PercentageBucket(PercentageBucket bucket) {
        if (bucket == null) {
            return;
        }
        upper = bucket.upper;
        lower = bucket.lower;
        count = bucket.count;
        percentage = bucket.percentage;
        label = bucket.label;
    }

    private void reset() {
        upper = 0.0f;
        lower = 0.0f;
        count = 0;
        label = "";
        percentage = 0.0f;
    }

    private void countIfInRange(float value) {
        boolean flag = true;
        // Both ends are inclusive; with float bounds, a value between two buckets' ranges, such as
        // 10.5 between 10 and 11, matches neither.
        if (!(value >= lower && value <= upper)) {
            flag = false;
        }
        if (flag) {
            count++;
        }
    }

    private boolean inRange(float value) {
        boolean flag = false;
        if (value >= lower && value <= upper) {
            flag = true;
        }
        return flag;
    }

    @Override
    public final String toString() {
        final StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("(" + label + "\uff1a[" + lower + "," + upper + "]" + count + "/" + percentage + ")");
        return stringbuffer.toString();
    }
}
