/*
 * Keeps an ordered list of buckets and a running total of values added. Each addValue raises the
 * total, increments every bucket whose range contains the value, and recomputes every bucket's
 * percentage as count / total. Buckets must be added before values. Callers read results by
 * position in getEntries, so the order of addEntry calls fixes the indices.
 */
package com.calnenex.analysis;

import java.util.Iterator;
import java.util.LinkedList;

public final class PercentageChart {
    LinkedList entries;
    int total;

    public PercentageChart() {
        entries = new LinkedList();
        total = 0;
    }

    private int getTotal() {
        return total;
    }

    private void updatePercentages() {
        if (entries.isEmpty()) {
            return;
        }

        final float f1 = total;
        PercentageBucket percentageBucket;

        // Sets each percentage to count / total after the iterator's next(), the same step
        // addValue ends with.
        for (final Iterator iterator = entries.iterator(); iterator.hasNext(); percentageBucket.percentage = percentageBucket.count / f1) {
            percentageBucket = (PercentageBucket) iterator.next();
        }
    }

    private void clearAll() {
        total = 0;
        entries.clear();
    }

    public final void addValue(float value) {
        // The total counts every value, matched or not, so unmatched values lower all percentages
        // and the percentages can sum to less than 1. Overlapping buckets would both count the
        // same value.
        total++;
        if (entries.isEmpty()) {
            return;
        }
        for (PercentageBucket percentageBucket : (LinkedList<PercentageBucket>) entries) {
            boolean flag = true;
            if (!(value >= percentageBucket.lower && value <= percentageBucket.upper)) {
                flag = false;
            }
            if (flag) {
                percentageBucket.count++;
            }
        }

        if (entries.isEmpty()) {
            return;
        }

        final float f1 = total;
        for (final PercentageBucket bucket : (LinkedList<PercentageBucket>) entries) {
            // Example: after 8 values, 6 of them in a bucket, that bucket's percentage is 0.75.
            bucket.percentage = bucket.count / f1;
        }
    }

    public final void addEntry(PercentageBucket percentagebucket) {
        entries.add(percentagebucket);
        return;
    }

    /**
     * Returns true until the first addValue, whether or not that value matched any bucket.
     */
    public final boolean isEmpty() {
        return total == 0;
    }

    /**
     * Returns null while no bucket has been added; callers that call get on the result rely on
     * buckets being present.
     */
    public final LinkedList getEntries() {
        if (entries.isEmpty()) {
            return null;
        }
        return entries;
    }

    @Override
    public final String toString() {
        if (entries.isEmpty()) {
            return null;
        }
        final StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("PercentageBarChart:");
        stringbuffer.append("(total:" + total + ")");
        for (final PercentageBucket percentageBucket : (LinkedList<PercentageBucket>) entries) {
            stringbuffer.append(percentageBucket.toString() + "");
        }
        return stringbuffer.toString();
    }
}
