/*
 * Static helpers that turn device frame bytes into numbers. A frame starts with a length byte at
 * offset, followed by the command byte and then the field bytes, and the byte at offset plus
 * length holds a checksum. Each decoder first calls verifyChecksum and, for fixed layouts,
 * fitsFrame, and returns null when a check fails; otherwise it builds values from 7-bit data bytes
 * with the high bit masked off. Further helpers split 21-bit ids into three 7-bit groups and join
 * them again, derive extra channels from two centered inputs, and scale raw numbers.
 */
package com.renvatec.device.codec;

import android.util.FloatMath;

public class Codec {
    /**
     * Keeps the low 21 bits, the width of the three 7-bit groups that encodeIds writes and
     * packThreeBytes reads.
     */
    static final int ID_MASK = 2097151;
    public static final byte CODE_0 = 0;
    public static final byte CODE_1 = 1;
    public static final byte CODE_2 = 2;
    public static final byte CODE_3 = 3;
    public static final byte CODE_4 = 4;
    public static final byte CODE_5 = 5;
    public static final byte CODE_6 = 6;
    public static final byte CODE_7 = 7;
    public static final byte CODE_8 = 8;
    public static final byte CODE_9 = 9;
    public static final byte CODE_10 = 10;
    public static final byte CODE_11 = 11;
    public static final int CHANNEL_COUNT = 16;
    public static final byte MODE_0 = 0;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    public static final byte MODE_3 = 3;
    public static final byte MODE_4 = 4;
    public static final byte MODE_5 = 5;
    public static final byte MODE_6 = 6;
    public static final byte MODE_7 = 7;
    public static final float SCALE_FACTOR = 3.9E-03f;
    /**
     * Equals the center 2048 that decodeShorts, decodeSigned13 and the channel derivations
     * subtract from raw readings.
     */
    public static final short OFFSET = 2048;

    private static float celsiusToFahrenheit(float celsius) {
        // For 37 this gives 9*37/5+32 = 98.6.
        return 9.0F * celsius / 5.0F + 32.0F;
    }

    private static float magnitude(float x, float y, float z) {
        return FloatMath.sqrt(x * x + y * y + z * z);
    }

    private static float scaleRaw(int value) {
        // Multiplies by SCALE_FACTOR, so 1000 gives 3.9.
        return value * SCALE_FACTOR;
    }

    private static float toUnit(short value) {
        // Divides by 1000, so 1500 gives 1.5.
        return value / 1000.0F;
    }

    static int decodeUInt14(byte high, byte low) {
        // Takes six bits of high and seven of low, giving 0..8191.
        return (high & 63) << 7 | low & 127;
    }

    /**
     * Adds the table correction for values in 250..449 or 3500..3800.
     * Values outside 249..451 and 3499..3801 give 501.
     */
    private static int applyCorrection(int value, short[] lowTable,
            short[] highTable) {
        // The value 501 passes through unchanged before any range check.
        if (value == 501) {
            return 501;
        }
        short correction;
        // Upper band: 3499 and 3801 are pulled in to 3500 and 3800, and index = value/10 - 350
        // runs 0..30; for 3527 the index is 2, so highTable[2] is added.
        if (value >= 3499 && value <= 3801) {
            if (value == 3499) {
                value = 3500;
            }
            if (value == 3801) {
                value = 3800;
            }
            if (value < 3500 || value > 3800) {
                return value;
            }
            int index = value / 10 - 350;
            if (highTable == null) {
                return value;
            }
            correction = highTable[index];
        } else {
            // Lower band: values outside 249..451 give 501 and 450 is returned uncorrected; for
            // 250..449, index = value/10 - 25 runs 0..19, so 263 reads lowTable[1].
            if (value < 249 || value > 451) {
                return 501;
            }
            if (value == 249) {
                value = 250;
            }
            if (value == 451) {
                value = 450;
            }
            if (value < 250 || value >= 450) {
                return value;
            }
            int index = value / 10 - 25;
            if (lowTable == null) {
                return value;
            }
            correction = lowTable[index];
        }
        // The sum is cut to a short before being returned as an int.
        value = (short) (value + correction);
        return value;
    }

    private static int packThreeBytes(short high, short middle, short low) {
        // Joins three 7-bit groups, highest first, into one id; for 1, 1 and 5 it returns 16384 +
        // 128 + 5 = 16517.
        return (high & 127) << 14 | (middle & 127) << 7 | low & 127;
    }

    private static void doNothing() {
    }

    private static byte[] encodeIds(int first, int second) {
        byte[] ids = new byte[6];
        int count = 6;
        int firstId = first & ID_MASK;
        int secondId = second & ID_MASK;
        // Each id goes out as three 7-bit bytes, most significant first, so every byte stays below
        // 0x80.
        ids[0] = ((byte) (firstId >> 14 & 0x7F));
        ids[1] = ((byte) (firstId >> 7 & 0x7F));
        ids[2] = ((byte) (firstId & 0x7F));
        ids[3] = ((byte) (secondId >> 14 & 0x7F));
        ids[4] = ((byte) (secondId >> 7 & 0x7F));
        ids[5] = ((byte) (secondId & 0x7F));
        StringBuffer log = new StringBuffer();
        log.append("ids:");
        int k = 0;
        while (k < count) {
            log.append(k + "," + ids[k] + ";");
            k += 1;
        }
        return ids;
    }

    public static boolean verifyChecksum(byte[] data, int offset) {
        byte sum = 0;
        int j = 0;
        if (data == null || offset < 0 || offset >= data.length)
            return false;
        // The length byte counts itself and every byte up to the checksum byte at offset + length;
        // the bytes summed are offset through offset + length - 1.
        int length = data[offset] & 0xFF;
        if (offset + length >= data.length)
            return false;
        byte expected = data[(offset + length)];
        // The sum wraps modulo 256: for length 3 and bytes 3, 5 and 7, the checksum byte must be
        // 15.
        while (j < length) {
            sum += (data[(offset + j)] & 0xFF);
            j++;
        }
        // A sum of 0xFF is sent as 0xFE
        if (sum == -1)
            sum = -2;
        if (sum == expected)
            return true;
        String str = "checkSum checkSum=" + (sum & 0xFF) + ",inputSum="
                + (expected & 0xFF);
        j = 0;
        while (j < length) {
            str = "checkSum data[" + j + "]="
                    + (data[(offset + j)] & 0xFF);
            j++;
        }
        return false;
    }

    /**
     * Returns whether the given number of field bytes, starting after the
     * command byte, lies inside the frame announced by the length byte.
     */
    private static boolean fitsFrame(byte[] data, int offset, int fieldBytes) {
        // Keeps the last field byte, at offset + 1 + fieldBytes, before the checksum byte at
        // offset + L, where L is the length byte; for 9 field bytes, L must be at least 11.
        return fieldBytes >= 0 && 1 + fieldBytes < (data[offset] & 0xFF);
    }

    private static short[] deriveChannels(short[] input) {
        // Channels 2..5 come from the first two inputs centered on 2048; inputs 2148 and 2248
        // (first 100, second 200) give 2148, 1898, 2048 and 2198, using Java's truncating
        // division.
        int first = input[0] - 2048;
        int second = input[1] - 2048;
        // Eight inputs become twelve channels: inputs 0 and 1 stay in place and inputs 2..7 move
        // to 6..11.
        short[] channels = new short[12];
        channels[0] = input[0];
        channels[1] = input[1];
        channels[6] = input[2];
        channels[7] = input[3];
        channels[8] = input[4];
        channels[9] = input[5];
        channels[10] = input[6];
        channels[11] = input[7];
        channels[2] = ((short) (2048 + (second - first)));
        channels[3] = ((short) (2048 + -(first + second) / 2));
        channels[4] = ((short) (first - second / 2 + 2048));
        channels[5] = ((short) (second - first / 2 + 2048));
        return channels;
    }

    private static short[] deriveLinearChannels(short[] input) {
        // Same computation and layout as deriveChannels.
        int first = input[0] - 2048;
        int second = input[1] - 2048;
        short[] channels = new short[12];
        channels[0] = input[0];
        channels[1] = input[1];
        channels[6] = input[2];
        channels[7] = input[3];
        channels[8] = input[4];
        channels[9] = input[5];
        channels[10] = input[6];
        channels[11] = input[7];
        channels[2] = ((short) (2048 + (second - first)));
        channels[3] = ((short) (2048 + -(first + second) / 2));
        channels[4] = ((short) (first - second / 2 + 2048));
        channels[5] = ((short) (second - first / 2 + 2048));
        return channels;
    }

    protected static short[] decodeShorts(byte[] data, int offset, int count) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 2 * count))
            return null;
        short[] values = new short[count];
        // Field pairs begin at offset + 2, right after the command byte, because n + 1 is read
        // first.
        int start = offset + 1;
        for (int m = 0; m < count; m++) {
            int n = m * 2 + start;
            // Five bits from the first byte and seven from the second give 0..4095, and centering
            // on 2048 yields -2048..2047; the bytes 0x10 and 0x00 give 0.
            short s = (short) ((data[(n + 1)] & 0x1F) << 7 | data[(n + 2)] & 0x7F);
            values[m] = ((short) (s - 2048));
        }
        return values;
    }

    protected static short[] decodeSingle(byte[] data, int offset) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 1))
            return null;
        short[] values = new short[1];
        // Read unsigned, 0..255.
        values[0] = ((short) (data[(offset + 2)] & 0xFF));
        return values;
    }

    private static short[] decodeFlag(byte[] data, int offset) {
        if (!verifyChecksum(data, offset))
            return null;
        short[] values = new short[1];
        // Carries no field data: a passing checksum alone yields the marker value 1.
        values[0] = 1;
        return values;
    }

    private static short[] decodeTriple(byte[] data, int offset) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 3))
            return null;
        short[] values = new short[3];
        // Three 7-bit fields at offset + 2, + 3 and + 4.
        values[0] = ((short) (data[(offset + 2)] & 0x7F));
        values[1] = ((short) (data[(offset + 3)] & 0x7F));
        values[2] = ((short) (data[(offset + 4)] & 0x7F));
        return values;
    }

    private static short[] decodeMixed(byte[] data, int offset) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 3))
            return null;
        short[] values = new short[2];
        int start = offset + 2;
        int value = decodeUInt14(data[(start + 1)], data[(start + 2)]);
        // The first field byte is stored signed, without masking, and the unsigned value from the
        // next two bytes follows it.
        values[0] = data[start];
        values[1] = ((short) value);
        return values;
    }

    private static short[] decodeFiveValues(byte[] data, int offset) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 9))
            return null;
        short[] values = new short[5];
        int start = offset + 2;
        int k = 0;
        values[k] = data[start];
        values[1] = ((short) decodeUInt14(data[(start + 1)],
                data[(start + 2)]));
        // Three 10-bit values follow in byte pairs at offset + 5, + 7 and + 9; the 9 field bytes
        // checked by fitsFrame reach through offset + 10.
        for (int m = start + 3; k < 3; m += 2) {
            values[(2 + k)] = ((short) ((data[m] & 0x7) << 7 | data[(m + 1)] & 0x7F));
            k++;
        }
        return values;
    }

    private static short[] decodeSixBytes(byte[] data, int offset) {
        if (!verifyChecksum(data, offset) || !fitsFrame(data, offset, 6))
            return null;
        short[] values = new short[6];
        int k = 0;
        int start = offset + 2;
        while (k < 6) {
            // The six field bytes are copied as signed bytes.
            values[k] = data[(k + start)];
            k++;
        }
        return values;
    }

    private static int decodeSigned13(byte high, byte low) {
        // Same 12-bit layout as decodeShorts: 0..4095 minus 2048.
        return ((high & 31) << 7 | low & 127) - 2048;
    }

    private static int decodeSignedMagnitude(byte high, byte low) {
        // A 10-bit magnitude from three bits of high and seven of low; bit 0x40 of high negates
        // it, so high 0x41 and low 2 give -130.
        int value = low & 127 | (high & 7) << 7;
        if ((high & 0x40) == 64)
            value = -value;
        return value;
    }

    private static int decodeNegative11(byte high, byte low) {
        int value = low & 127 | (high & 7) << 7;
        // Bit 0x4 of high is the top bit of the 10-bit value, read as two's complement: 512
        // becomes -512 and 1023 becomes -1.
        if ((high & 0x4) == 4) {
            value += -1;
            value = -(~value & 0x3FF);
        }
        return value;
    }

    private static int decode10(byte high, byte low) {
        return (high & 7) << 7 | low & 127;
    }

    private static short[] scaleArray(short[] input, float scale) {
        int length = input.length;
        short[] scaled = new short[length];
        for (int j = 0; j < length; j++)
            scaled[j] = ((short) Math.round(input[j] * scale));
        return scaled;
    }

    private static float scaleMeasurement(int value) {
        float raw = value;
        float scaled = 0.0F;
        // Values below 1000 carry one decimal and 1000..5010 carry two, so 523 gives 52.3 and 2500
        // gives 25.0; negative values and values above 5010 give 0.
        if ((value >= 0) && (value < 1000)) {
            scaled = raw / 10.0F;
        } else if ((value >= 1000) && (value <= 5010)) {
            scaled = raw / 100.0F;
        }
        return scaled;
    }
}
