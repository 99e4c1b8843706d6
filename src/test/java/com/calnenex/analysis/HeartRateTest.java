package com.calnenex.analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallatec.analysis.model.Beat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HeartRateTest {

    @Test
    public void classifiesRatesIntoBucketsAtTheirBounds() throws Exception {
        // 501 is counted in the total but falls in no bucket.
        SpeedClassifier speed = new SpeedClassifier(
                Arrays.asList(49, 50, 59, 60, 100, 101, 119, 120, 500, 501));
        // normal, faster_one + faster_two, fast_one + fast_two
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.3f}, (float[]) call(speed, "percentages"), 1e-6f);
    }

    @Test
    public void chartCountsAValueInEveryBucketThatHoldsIt() {
        PercentageChart chart = new PercentageChart();
        assertNull(chart.getEntries());
        PercentageBucket low = bucket(0, 10);
        PercentageBucket high = bucket(10, 20);
        chart.addEntry(low);
        chart.addEntry(high);
        chart.addValue(10);
        chart.addValue(25);
        assertEquals(0.5f, low.percentage, 0f);
        assertEquals(0.5f, high.percentage, 0f);
    }

    @Test
    public void codesBeatsByDeviationFromTheMinuteBaseline() throws Exception {
        // Against 1000 ms: -12 % and +12 % are stable; +13 % and -60 % are changes, rapid where the
        // seven beats around average above 90 bpm. The first beat is never coded.
        HeartRateClassifier classifier = new HeartRateClassifier(
                beats(0, 1000, 880, 1120, 1130, 400, 400, 400, 400), Arrays.asList(1000), 500);
        // normal, fast, faster: codes 5 5 15 15 25 25 25
        assertArrayEquals(new float[]{2 / 7f, 2 / 7f, 3 / 7f}, (float[]) call(classifier, "getPercentages"), 1e-6f);

        // A beat in the second minute is measured against the second baseline.
        classifier = new HeartRateClassifier(beats(30000, 1000, 1000, 2000), Arrays.asList(1000, 2000), 500);
        assertEquals(2, classifier.stableCount);
    }

    /** Beats 500 samples apart, the last at lastPosition when given. */
    private static List<Beat> beats(int lastPosition, int... rr) {
        List<Beat> list = new ArrayList<>();
        for (int i = 0; i < rr.length; i++) {
            int position = lastPosition > 0 && i == rr.length - 1 ? lastPosition : i * 500;
            list.add(new Beat(position, 1, 0, rr[i]));
        }
        return list;
    }

    private static PercentageBucket bucket(float lower, float upper) {
        PercentageBucket b = new PercentageBucket();
        b.lower = lower;
        b.upper = upper;
        return b;
    }

    private static Object call(Object target, String name) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }
}
