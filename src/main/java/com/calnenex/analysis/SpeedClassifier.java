/*
 * Sorts a list of integer heart rates into five fixed ranges and keeps each range's share of all
 * values in a PercentageChart. The constructor builds the buckets and adds them in a fixed order
 * that callers rely on when reading by index. It then feeds every value through chart.addValue.
 */
package com.calnenex.analysis;

import java.util.ArrayList;
import java.util.List;

public final class SpeedClassifier {
    /**
     * Holds Integer values; an element of any other type fails the cast in addAllValues.
     */
    List values = new ArrayList();
    PercentageChart chart;
    private PercentageBucket fastOne;
    private PercentageBucket fastTwo;
    private PercentageBucket normal;
    private PercentageBucket fasterOne;
    private PercentageBucket fasterTwo;

    /**
     * The inclusive ranges are fast_two 0–49, faster_two 50–59, normal 60–100, faster_one 101–119
     * and fast_one 120–500. Rates above 500 or below 0 match no bucket but still count in the
     * total.
     */
    public SpeedClassifier(List list) {
        values = list;
        chart = new PercentageChart();
        fastOne = new PercentageBucket();
        fastOne.upper = 500.0f;
        fastOne.lower = 120.0f;
        fastOne.label = "fast_one";
        fastTwo = new PercentageBucket();
        fastTwo.upper = 49.0f;
        fastTwo.lower = 0.0f;
        fastTwo.label = "fast_two";
        normal = new PercentageBucket();
        normal.upper = 100.0f;
        normal.lower = 60.0f;
        normal.label = "normal";
        fasterOne = new PercentageBucket();
        fasterOne.upper = 119.0f;
        fasterOne.lower = 101.0f;
        fasterOne.label = "faster_one";
        fasterTwo = new PercentageBucket();
        fasterTwo.upper = 59.0f;
        fasterTwo.lower = 50.0f;
        fasterTwo.label = "faster_two";
        // The index order 0 fast_one, 1 fast_two, 2 normal, 3 faster_one, 4 faster_two is what
        // percentages() and ReportBuilder read.
        chart.addEntry(fastOne);
        chart.addEntry(fastTwo);
        chart.addEntry(normal);
        chart.addEntry(fasterOne);
        chart.addEntry(fasterTwo);
        addAllValues();
    }

    private void addAllValues() {
        for (int i = 0; i < values.size(); i++)
            chart.addValue(((Integer) values.get(i)).intValue());

    }

    /**
     * Returns normal, then the two faster buckets summed, then the two fast buckets summed. With
     * 100 rates, 70 of them in 60–100, 20 in 101–119 and 10 in 120–500, the result is 0.7, 0.2,
     * 0.1.
     */
    private float[] percentages() {
        return (new float[]{
                ((PercentageBucket) chart.getEntries().get(2)).percentage,
                ((PercentageBucket) chart.getEntries().get(3)).percentage + ((PercentageBucket) chart.getEntries().get(4)).percentage,
                ((PercentageBucket) chart.getEntries().get(0)).percentage + ((PercentageBucket) chart.getEntries().get(1)).percentage
        });
    }

    private boolean hasNoData() {
        return chart.isEmpty();
    }

    /**
     * Rebuilds the buckets and an empty chart without re-adding the values.
     */
    private void reset() {
        chart = new PercentageChart();
        fastOne = new PercentageBucket();
        fastOne.upper = 500.0f;
        fastOne.lower = 120.0f;
        fastOne.label = "fast_one";
        fastTwo = new PercentageBucket();
        fastTwo.upper = 49.0f;
        fastTwo.lower = 0.0f;
        fastTwo.label = "fast_two";
        normal = new PercentageBucket();
        normal.upper = 100.0f;
        normal.lower = 60.0f;
        normal.label = "normal";
        fasterOne = new PercentageBucket();
        fasterOne.upper = 119.0f;
        fasterOne.lower = 101.0f;
        fasterOne.label = "faster_one";
        fasterTwo = new PercentageBucket();
        fasterTwo.upper = 59.0f;
        fasterTwo.lower = 50.0f;
        fasterTwo.label = "faster_two";
        chart.addEntry(fastOne);
        chart.addEntry(fastTwo);
        chart.addEntry(normal);
        chart.addEntry(fasterOne);
        chart.addEntry(fasterTwo);
    }
}
