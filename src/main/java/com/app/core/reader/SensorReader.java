/*
 * Paces the reading of recorded sensor frames against wall-clock time and routes each frame to the
 * listener that matches its type. start() loads the sample rate from the app config and stamps the
 * timing fields. Each processFrames() call turns the milliseconds since the last call into a frame
 * budget, then reads and dispatches frames from the shared buffer until that many data frames
 * (types 0 to 2) have gone out, the buffer ends or a timestamp goes backwards. Only data frames
 * count toward the budget and refresh lastDataTime, which checkTimeout compares with a 3000 ms
 * limit after every pass.
 */
package com.app.core.reader;

import android.util.FloatMath;

import com.app.core.reader.Listeners.AccelListener;
import com.app.core.reader.Listeners.BatteryListener;
import com.app.core.reader.Listeners.DataListener;
import com.app.core.reader.Listeners.EventListener;
import com.app.core.reader.Listeners.LevelListener;
import com.app.core.reader.Listeners.RateListener;
import com.app.core.reader.Listeners.ScaleListener;
import com.app.core.reader.Listeners.StateListener;
import com.app.core.reader.Listeners.TempListener;
import com.app.core.reader.Listeners.TimeListener;
import com.app.device.control.Controller;

import java.io.IOException;

public final class SensorReader extends com.app.core.reader.BaseRecorder {
    public AccelListener accelListener;
    /**
     * startTime is stamped by start(); lastTime is the pacing reference that takeElapsedFrames
     * advances by whole frame periods only.
     */
    long startTime = 0;
    long lastTime = 0;
    /**
     * Rate in Hz, which sets the frame period as 1000 / sampleRate ms; reset() restores 200, and
     * start() or a type-250 event replaces it.
     */
    int sampleRate = 200;
    public BatteryListener batteryListener;
    long frameCount = 0;
    public Controller controller;
    public DataListener dataListener;
    public EventListener eventListener;
    private final long timeoutMillis = 3000;
    /**
     * Refreshed by data frames, touch() and start(), and zeroed by reset(); checkTimeout measures
     * the idle gap from here.
     */
    private long lastDataTime = 0;

    public LevelListener levelListener;
    public RateListener rateListener;
    public ScaleListener scaleListener;

    public StateListener stateListener;
    public TempListener tempListener;
    public TimeListener timeListener;
    public TimeoutCallback timeoutListener;

    public SensorReader() {
        // These are inherited fields, set before any start() call.
        bufferName = "DisplayReadMainBuffer";
        batchLimit = 50;
    }

    // --- Listener setters ---
    private void setBatteryListener(BatteryListener listener) {
        batteryListener = listener;
    }

    private void setAccelListener(AccelListener listener) {
        accelListener = listener;
    }

    private void setTempListener(TempListener listener) {
        tempListener = listener;
    }

    private void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    private void setRateListener(RateListener listener) {
        rateListener = listener;
    }

    private void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void setTimeListener(TimeListener listener) {
        timeListener = listener;
    }

    private void setLevelListener(LevelListener listener) {
        levelListener = listener;
    }

    private void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    private void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    /**
     * One object fills every listener slot and the controller, so a single setter called
     * afterwards can still replace just one slot.
     */
    private void setAllListeners(AllListeners listener) {
        accelListener = listener;
        tempListener = listener;
        dataListener = listener;
        timeoutListener = listener;
        rateListener = listener;
        stateListener = listener;
        timeListener = listener;
        levelListener = listener;
        eventListener = listener;
        scaleListener = listener;
        controller = listener;
        batteryListener = listener;
    }

    private void setTimeoutListener(TimeoutCallback listener) {
        timeoutListener = listener;
    }

    private void setController(Controller listener) {
        controller = listener;
    }

    // --- Event dispatcher ---
    // Returns true only for sensor data events (types 0, 1 and 2).
    private boolean dispatchEvent(SensorEvent event) {
        boolean _isAdcEvent = false;
        switch (event.type) {
            case 0:
            case 1:
            case 2:
                // Only data frames reset the idle clock, so a stream of other event types still
                // lets checkTimeout fire.
                lastDataTime = System.currentTimeMillis();
                // A data frame whose payload is not a short[] still counts and refreshes the clock
                // but reaches no listener.
                if (dataListener != null && event.value instanceof short[]) {
                    short[] samples = (short[]) event.value;
                    dataListener.onData(samples);
                }
                // Returning true makes processFrames count this frame against its budget.
                return true;

            case 22:
                if (accelListener != null) {
                    short[] rawAccelValues = (short[]) event.value;
                    // Raw axis counts are scaled by 0.0039, so raw 256 gives about 0.998.
                    float accelX = 0.0039F * rawAccelValues[0];
                    float accelY = 0.0039F * rawAccelValues[1];
                    float accelZ = 0.0039F * rawAccelValues[2];
                    FloatMath.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);
                }
                break;

            case -16777216:
                if (tempListener != null) {
                    // The unboxing cast throws if the payload is null or not a Short.
                    short rawTemp = (Short) event.value;
                    tempListener.onTemperature(rawTemp);
                }
                break;

            case 21:
                if (scaleListener != null) {
                    short rawScaleValue = (Short) event.value;
                    float scaleValue = 0.00f;
                    // Raw values below 1000 are read as tenths and 1000 to 5010 as hundredths. For
                    // example, 250 becomes 25.0 and is reported as 250, while 1234 becomes 12.34
                    // and is reported as 123 after truncation; negative values or values above
                    // 5010 report 0.
                    if (rawScaleValue >= 0 && rawScaleValue < 1000) {
                        scaleValue = (rawScaleValue / 10.0f);
                    } else if (rawScaleValue >= 1000 && rawScaleValue <= 5010) {
                        scaleValue = (rawScaleValue / 100.0f);
                    }
                    scaleListener.onScale((short) (scaleValue * 10));
                }
                break;

            case 23:
                // A null payload reports the fallback values rate 0 and time 10000.
                if (event.value == null) {
                    if (rateListener != null) {
                        rateListener.onRate(0);
                    }
                    if (timeListener != null) {
                        timeListener.onTime(10000);
                    }
                } else if (event.value instanceof com.app.data.model.Sample) {
                    com.app.data.model.Sample sample = (com.app.data.model.Sample) event.value;
                    if (rateListener != null) {
                        rateListener.onRate(sample.rate);
                    }
                    if (timeListener != null) {
                        timeListener.onTime(sample.level);
                    }
                    if (eventListener != null) {
                        final boolean sampleEnabled = sample.enabled;
                    }
                }
                break;

            case -16777214:
                if (controller != null) {
                    controller.onControlEvent();
                }
                break;

            case 25:
                break;

            // sampleRate, which also paces takeElapsedFrames, changes here only when a rate
            // listener is set; the payload must be an Integer.
            case 250:
                if (rateListener != null) {
                    sampleRate = (Integer) event.value;
                    rateListener.onRate(sampleRate);
                }
                break;

            default:
                break;
        }
        return _isAdcEvent;
    }

    /**
     * With the integer period 1000 / sampleRate, 200 Hz gives 5 ms. If 23 ms have elapsed, the
     * method returns 4 and sets lastTime to now minus 3, so the leftover 3 ms count toward the
     * next call instead of being lost.
     */
    private int takeElapsedFrames() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime; // Time in milliseconds since last processing

        // Calculate frames that should have been available based on sample rate and elapsed time
        int numFramesElapsed = (int)(elapsed / (1000 / sampleRate));

        // Update lastTime based on the frames we're going to process
        lastTime = now - (elapsed % (1000 / sampleRate));

        return numFramesElapsed;
    }

    private void checkTimeout() {
        final long currentTime = System.currentTimeMillis();
        // This fires on every call while the gap stays at or above the limit, not just once.
        if (currentTime - lastDataTime >= timeoutMillis) {
            if (timeoutListener != null) {
                timeoutListener.onTimeout();
            }
        }
    }

    private void touch() {
        lastDataTime = System.currentTimeMillis();
    }

    @Override public final void start() {
        // Read the configured sample rate
        sampleRate = com.app.core.AppConfig.getInstance().sampleRateHz;
        // Reset timing
        frameCount = 0;
        // Setting lastTime and lastDataTime to the start time makes the first budget count from
        // start and gives a full timeout window before the first data arrives.
        startTime = System.currentTimeMillis();
        lastTime = startTime; // Initialize lastTime
        lastDataTime = startTime;
        super.start();
    }

    @Override protected final void reset() throws IOException {
        super.reset();
        lastTime = 0;
        startTime = 0L;
        sampleRate = 200;
        lastDataTime = 0L;
    }

    /**
     * Dispatches the frames that became due since the last call, stopping early when the buffer
     * ends or a frame is older than the last one read.
     */
    @Override public final void processFrames() {
        // Only data frames use up the budget, so one call may read any number of other frames in
        // between.
        int numElapsedFrames = takeElapsedFrames();
        int framesWritten = 0;
        while (framesWritten < numElapsedFrames) {
            buffer.prepare();
            long timestamp = Frames.elapsed(readIndex, buffer);
            // Reading stops at the end of the buffer or at a frame older than the last one
            // accepted; that frame is not consumed, and readIndex stays put.
            if (buffer.isEof()) break;
            if (timestamp < Cursor.lastTimestamp) break;
            boolean isAdcEvent = dispatchEvent(buffer);
            if (isAdcEvent) framesWritten++;
            // Recording the timestamp lets the next comparison detect time going backwards, and
            // readIndex wraps to 0 at Frames.size().
            Cursor.lastTimestamp = timestamp;
            if (++readIndex >= Frames.size()) readIndex = 0;
        }

        // Check for timeout
        checkTimeout();
    }

    /**
     * Combines every callback type so that one object can serve as the argument to
     * setAllListeners.
     */
    public interface AllListeners extends BatteryListener, AccelListener, TempListener, DataListener,
            RateListener, StateListener, TimeListener, LevelListener, EventListener,
            ScaleListener, TimeoutCallback, Controller {
    }

    /**
     * checkTimeout calls onTimeout once the data gap reaches timeoutMillis.
     */
    public interface TimeoutCallback {
        void onIdle();
        void onTimeout();
    }
}
