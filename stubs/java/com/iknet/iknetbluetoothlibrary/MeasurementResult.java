// Stand-in for the iknet (TianTian) Bluetooth blood-pressure SDK: no meter is connected here, so no callback ever fires.
package com.iknet.iknetbluetoothlibrary;

public class MeasurementResult {
    private int checkShrink;
    private int checkDiastole;
    private int checkHeartRate;

    public int getCheckShrink() {
        return checkShrink;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}
