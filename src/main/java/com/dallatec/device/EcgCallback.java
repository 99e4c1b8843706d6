/*
 * Receives decoded device replies for an EcgDevice and stores them on it: calibration tables and
 * scale in ecgData, an AppConfig in owner.config, and the version string and busy flag. Streaming
 * packets go out to the device's callback. Status words, single values and triples are split
 * according to the current sensor type, and ECG samples are first rescaled by the calibration
 * factor. parseConfig acts only while owner.config is null, which is why DeviceInfoTask clears it
 * before each handshake.
 */
package com.dallatec.device;

import com.dallatec.core.AppConfig;
import com.dallatec.core.connection.ConnectionType;
import com.dallatec.model.ecg.type.LeadType;
import com.dallatec.model.ecg.type.SensorType;
import com.dallatec.protocol.callback.DeviceListener;
import com.dallatec.protocol.callback.EcgData;
import com.renvatec.device.codec.DeviceSettings;

final class EcgCallback implements DeviceListener {
    final EcgDevice owner;

    EcgCallback(EcgDevice device) {
        owner = device;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public void setDeviceInfo(String dev) {
        // Stores the reply string that queryVersion and DeviceInfoTask reset to empty before
        // sending 0x12.
        owner.deviceInfo = dev;
    }

    @Override
    public void setBusy(boolean busy) {
        // The incoming busy flag lands in ready, the field queryStatus clears before its query.
        owner.ready = busy;
    }

    @Override
    public void onReady() {
    }

    /**
     * ECG data configuration.
     */
    @Override
    public void applyConfig(short[] data) {
        // Every call resets scale to 1 and drops both tables before parsing, so a null array or an
        // unlisted length leaves ecgData marked configured with no calibration.
        EcgData ecgData = owner.ecgData;
        ecgData.configured = true;
        ecgData.scale = 1.0F;
        ecgData.lowTable = null;
        ecgData.highTable = null;
        if (data != null) {
            switch (data.length) {
                // 33 values: after the table parse, element 20 is read in thousandths (e.g. 1050
                // gives scale 1.05) and the tail starts at index 21.
                case 33:
                    ecgData.parseTable(data);
                    ecgData.scale = (float) data[20] / 1000.0F;
                    ecgData.parseTail(data, 21);
                    break;

                // 32 values: as with 33 but with no scale word, so scale stays 1 and the tail
                // starts at 20.
                case 32:
                    ecgData.parseTable(data);
                    ecgData.parseTail(data, 20);
                    break;

                // 62 values: elements 20 to 49 become the 30-entry highTable that
                // EcgDevice.dispatchValue adds to raw readings from 3500 to 3800, and the tail
                // starts at 50.
                case 62:
                    ecgData.parseTable(data);
                    short values[] = new short[30];
                    ecgData.highTable = values;
                    System.arraycopy(data, 20, values, 0, 30);
                    ecgData.parseTail(data, 50);
                    break;
            }
        }

    }

    @Override
    public void parseConfig(short[] data) {
        // Only the first config of a handshake is kept, and later replies are ignored until
        // owner.config is cleared. Up to six elements are read, so a reply whose first three codes
        // are valid must hold at least six entries.
        if (data != null && owner.config == null) {
            AppConfig appConfig = null;
            DeviceSettings settings = new DeviceSettings();
            settings.mode = 0;
            settings.level = 0;
            settings.rate = 0;
            settings.interval = 0;
            settings.bufferSize = 0;
            settings.depth = 0;
            settings.supportsWireless = false;
            settings.supportsStreaming = false;
            settings.supportsUsb = false;
            settings.hasStageOne = false;
            settings.stageTwoEnabled = false;
            settings.stageThreeEnabled = false;
            settings.stageFourEnabled = false;
            settings.stageFiveEnabled = false;
            settings.isValid = false;
            boolean validated = false;
            // Element 0 sets the mode and lead level: codes 0 and 3 give one lead, 1 gives three
            // and 2 gives eight, and code 3 also turns stages two to four off. Any other code
            // leaves the settings invalid and owner.config null.
            switch (data[0]) {
                case 3:
                    settings.hasStageOne = true;
                    settings.level = 1;
                    settings.stageFourEnabled = settings.stageThreeEnabled = settings.stageTwoEnabled = false;
                    validated = true;
                    break;

                case 2:
                    settings.hasStageOne = true;
                    settings.level = 8;
                    settings.stageFourEnabled = settings.stageThreeEnabled = settings.stageTwoEnabled = true;
                    validated = true;
                    break;

                case 1:
                    settings.hasStageOne = true;
                    settings.level = 3;
                    settings.stageFourEnabled = settings.stageThreeEnabled = settings.stageTwoEnabled = true;
                    validated = true;
                    break;

                case 0:
                    settings.hasStageOne = true;
                    settings.level = 1;
                    settings.stageFourEnabled = settings.stageThreeEnabled = settings.stageTwoEnabled = true;
                    validated = true;
                    break;
            }

            if (validated) {
                int validRate = 0;
                settings.mode = data[0];
                // Element 1 selects the sample rate, and 127 passes through as 127. An unlisted
                // code leaves validRate at 0, which invalidates the settings.
                switch (data[1]) {
                    case 0:
                        validRate = 100;
                        break;

                    case 1:
                        validRate = 128;
                        break;

                    case 2:
                        validRate = 200;
                        break;

                    case 3:
                        validRate = 256;
                        break;

                    case 4:
                        validRate = 500;
                        break;

                    case 5:
                        validRate = 512;
                        break;

                    case 127:
                        validRate = 127;
                        break;
                }
                if (validRate != 0) {
                    settings.rate = validRate;
                    int validInterval = 0;
                    // Element 2 selects an interval of 200, 250, 400 or 500. Any other code leaves
                    // it at 0 and invalidates the settings.
                    switch (data[2]) {
                        case 0:
                            validInterval = 200;
                            break;

                        case 1:
                            validInterval = 250;
                            break;

                        case 2:
                            validInterval = 400;
                            break;

                        case 3:
                            validInterval = 500;
                            break;
                    }

                    if (validInterval != 0) {
                        settings.interval = validInterval;
                        int validDepth;
                        int validBufferSize = 256;
                        // Element 3 sets depth and buffer size: codes 0 to 2 give depth 8, 16 or
                        // 32 with a buffer of 256, and code 3 gives 1024 and 2048. Any other code
                        // sets both to 0 but does not invalidate the settings.
                        switch (data[3]) {
                            case 0:
                                validDepth = 8;
                                break;

                            case 1:
                                validDepth = 16;
                                break;

                            case 2:
                                validDepth = 32;
                                break;

                            case 3:
                                validBufferSize = 2048;
                                validDepth = 1024;
                                break;

                            default:
                                validBufferSize = 0;
                                validDepth = 0;
                                break;
                        }
                        settings.bufferSize = validBufferSize;
                        settings.depth = validDepth;

                        // Element 4 overrides the level and stage flags chosen from element 0.
                        // Code 0 forces one lead with stages three and four, which yields BAT_ACC
                        // below. Code 2 forces one lead with no stages, which yields NO. Any other
                        // code keeps the choice made from element 0.
                        switch (data[4]) {
                            case 0:
                                settings.level = 1;
                                settings.hasStageOne = true;
                                settings.stageTwoEnabled = false;
                                settings.stageThreeEnabled = true;
                                settings.stageFourEnabled = true;
                                settings.stageFiveEnabled = false;
                                settings.supportsWireless = true;
                                settings.supportsStreaming = true;
                                settings.supportsUsb = false;
                                break;

                            case 2:
                                settings.level = 1;
                                settings.hasStageOne = true;
                                settings.stageTwoEnabled = false;
                                settings.stageThreeEnabled = false;
                                settings.stageFourEnabled = false;
                                settings.stageFiveEnabled = false;
                                settings.supportsWireless = false;
                                settings.supportsStreaming = false;
                                settings.supportsUsb = true;
                                break;
                        }
                        settings.connection = data[4];
                        settings.extraValue = data[5];
                        settings.isValid = true;
                    } else {
                        settings.isValid = false;
                    }
                } else {
                    settings.isValid = false;
                }
            } else {
                settings.isValid = false;
            }

            if (settings.isValid) {
                LeadType type = null;
                // Valid settings always carry level 1, 3 or 8, so one of these cases always sets
                // type.
                switch (settings.level) {
                    case 1:
                        type = LeadType.ECG_1;
                        break;

                    case 3:
                        type = LeadType.ECG_3;
                        break;

                    case 8:
                        type = LeadType.ECG_8;
                        break;
                }
                final SensorType sensorType;
                // Both stages two and three give BAT_TEMP_ACC, stage three alone gives BAT_ACC,
                // and anything else gives NO. sensorType is therefore never null.
                if (settings.stageThreeEnabled && settings.stageTwoEnabled) {
                    sensorType = SensorType.BAT_TEMP_ACC;
                } else {
                    if (settings.stageThreeEnabled) {
                        sensorType = SensorType.BAT_ACC;
                    } else {
                        sensorType = SensorType.NO;
                    }
                }

                if ((type != null) && (sensorType != null)) {
                    ConnectionType conn = null;
                    // The byte cast of element 4 picks the connection type: 2 gives USB, 1 gives
                    // A05 and 0 gives A04. Any other value passes a null connection type to
                    // AppConfig.
                    switch ((byte) data[4]) {
                        case 2:
                            conn = ConnectionType.USB;
                            break;

                        case 1:
                            conn = ConnectionType.A05;
                            break;

                        case 0:
                            conn = ConnectionType.A04;
                            break;
                    }
                    // Example: data {1,4,3,1,2,7} gives level 3 at first, then rate 500, interval
                    // 500, depth 16 and buffer 256. Element 4 = 2 then forces ECG_1 with sensor
                    // type NO over USB, and extraValue becomes 7.
                    appConfig = new AppConfig(type, settings.rate, settings.interval, sensorType,
                                              settings.depth, settings.bufferSize, conn);
                    appConfig.extraValue = settings.extraValue;
                }
            }
            owner.config = appConfig;
        }
    }

    /**
     * Forwards status values to the device callback according to the sensor
     * type of the current configuration.
     */
    @Override
    public void dispatchPacket(short[] data) {
        // The layout follows the shared AppConfig instance, not owner.config. In every listed case
        // element 0 goes to onStatusChanged. BAT_TEMP adds element 1 as a value, BAT_ACC sends
        // elements 1 to 3 as a triple, and BAT_TEMP_ACC sends element 1 as a value and elements 2
        // to 4 as a triple. Other types, such as NO, forward nothing.
        switch (AppConfig.getInstance().sensorType) {
            case BAT:
                owner.onStatusChanged(data[0]);
                break;

            case BAT_TEMP:
                owner.onStatusChanged(data[0]);
                owner.dispatchValue(data[1]);
                break;

            case BAT_ACC:
                owner.onStatusChanged(data[0]);
                owner.dispatchTriple(data[1], data[2], data[3]);
                break;

            case BAT_TEMP_ACC:
                owner.onStatusChanged(data[0]);
                owner.dispatchValue(data[1]);
                owner.dispatchTriple(data[2], data[3], data[4]);
                break;

            default:
                break;
        }
    }

    @Override
    public void onStopped() {
        if (owner.callback != null) {
            owner.callback.onStopped();
        }
    }

    /**
     * Applies the calibration scale to ECG samples and forwards them to the
     * device callback.
     */
    @Override
    public void scaleData(short[] data) {
        short scaled[];
        int length;
        EcgData ecgData = owner.ecgData;
        // A scale of exactly 1 passes the input array through uncopied. Otherwise each sample is
        // multiplied, rounded and stored in a new array; for example, 1000 at scale 1.05 becomes
        // 1050. Results outside the short range wrap on the cast.
        if (ecgData.scale != 1.0F) {
            float scaleFactor = ecgData.scale;
            length = data.length;
            short newdata[] = new short[length];
            for (int i = 0; i < length; i++) {
                newdata[i] = (short) Math.round(data[i] * scaleFactor);
            }
            data = newdata;
        }

        scaled = data;
        // With no callback attached, the samples, scaled or not, are dropped.
        if (owner.callback != null) {
            owner.callback.onData(scaled);
        }
    }

    @Override
    public void onPulse() {
    }

    @Override
    public void onAlarm() {
    }

    @Override
    public void onLeadOff() {
    }

    @Override
    public void onNoise() {
    }

    @Override
    public void onCalibrated() {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onOverflow() {
    }

    @Override
    public void onBatteryLow() {
    }

    @Override
    public void onCharging() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDeviceInfo() {
        AppConfig config = AppConfig.getInstance();
        int freq = config.frequency;
        int rate = config.rate;
    }

    @Override
    public void onSampleRate() {
    }

    @Override
    public void onEnd() {
    }
}
