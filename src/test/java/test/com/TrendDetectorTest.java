package test.com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class TrendDetectorTest {

    private final TrendDetector detector = new TrendDetector();

    private void update(float f, int s) throws Exception {
        Method m = TrendDetector.class.getDeclaredMethod("update", float.class, short.class);
        m.setAccessible(true);
        m.invoke(detector, f, (short) s);
    }

    @Test
    public void sustainedLowValuesWithLopsidedTrendAreDetected() throws Exception {
        // Pairs 10, 6 fall by 40 % each; the sums 40 and 24 differ by more than 1.5 times.
        for (int i = 0; i < 8; i++) {
            update(0.1f, i % 2 == 0 ? 10 : 6);
        }
        assertTrue(detector.active);
        assertTrue(detector.detected);
    }

    @Test
    public void activeNeedsFourLowValuesInARowOrALowMean() throws Exception {
        for (int i = 0; i < 3; i++) {
            update(0.1f, 10);
        }
        assertFalse(detector.active);
        update(0.1f, 10);
        assertTrue(detector.active);

        // One high value breaks the run; a full buffer with a mean of 0.26 keeps it active.
        detector.reset();
        for (float f : new float[]{0.1f, 0.1f, 0.9f, 0.1f}) {
            update(f, 10);
        }
        assertFalse(detector.active);
        update(0.1f, 10);
        assertTrue(detector.active);
    }

    @Test
    public void trendAtThresholdWithSumsUnderRatioIsNotDetected() throws Exception {
        // 10 against 7 is exactly a 30 % change, but 40 / 28 stays under 1.5.
        for (int i = 0; i < 8; i++) {
            update(0.1f, i % 2 == 0 ? 10 : 7);
        }
        assertTrue(detector.active);
        assertFalse(detector.detected);
    }
}
