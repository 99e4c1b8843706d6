/*
 * Builds outgoing command frames and parses the short arrays carried by incoming ones for a
 * byte-level device protocol. Every outgoing frame goes through buildFrame, which wraps a command
 * byte and its parameters in a 0xFF start byte, a length byte and an additive checksum. The
 * private buildPacket helpers fix the command and a parameter, and the data and time helpers first
 * pack numbers into 7-bit bytes or a sign-flag byte. Parsing takes an offset pointing at a frame's
 * length byte: the next byte is the command, and the parse methods reverse the same packings. Time
 * fields are converted with android.text.format.Time, with years counted from BASE_YEAR.
 */
package com.renvatec.device.codec;

import android.text.format.Time;

/**
 * 底层编解码器：负责将命令/数据打包为字节数组，
 * 以及将设备返回的字节流解析为结构化数组。
 *
 * 仅依赖 android.text.format.Time 处理时间字段。
 */
public final class PacketCodec {

    // ===== 编码命令码 =====
    public static final byte CMD_16 = 0x10;
    public static final byte CMD_17 = 0x11;
    public static final byte CMD_18 = 0x12;
    public static final byte CMD_19 = 0x13;
    public static final byte CMD_20 = 0x14;
    public static final byte CMD_21 = 0x15;
    public static final byte CMD_22 = 0x16;
    public static final byte CMD_23 = 0x17;
    public static final byte CMD_24 = 0x18;
    public static final byte CMD_25 = 0x19;
    public static final byte CMD_26 = 0x1A;
    public static final byte CMD_25_ALT = 0x19; // 与 CMD_25 同值
    public static final byte CMD_27 = 0x1B;
    public static final byte CMD_28 = 0x1C;
    public static final byte CMD_29 = 0x1D;
    public static final byte CMD_29_ALT = 0x1D;
    public static final byte CMD_31 = 0x1F;

    // ===== 参数含义 =====
    public static final byte OPT_0 = 0x00;
    public static final byte OPT_1 = 0x01;
    public static final byte OPT_2 = 0x02;
    public static final byte OPT_3 = 0x03;
    public static final byte OPT_4 = 0x04;
    public static final byte OPT_5 = 0x05;
    public static final byte OPT_ZERO = 0x00;
    public static final byte OPT_ZERO_ALT = 0x00;
    /**
     * Years travel as one byte holding the offset from this base. encodeTime subtracts it and
     * toEpochMillis adds it back.
     */
    public static final short BASE_YEAR = 2000;

    // ===== 数据包裹类型 =====
    public static final byte KIND_ON = 0x01;
    public static final byte KIND_OFF = 0x00;
    public static final byte KIND_ACK = 0x01;
    public static final byte KIND_NAK = 0x00;
    public static final byte KIND_PARTIAL = 0x01;
    public static final byte KIND_FULL = 0x02;

    // ========================================================================
    // 编码方法（组包命令）
    // ========================================================================

    /** 打包自定义命令附加指定参数字节。 */
    public static byte[] buildFrame(byte cmd, byte[] params) {
        // The frame is four bytes longer than params: start byte, length byte, command and
        // checksum. For example, cmd 0x1B with params {0x00} yields FF 03 1B 00 1E.
        int totalLen = params.length + 4;
        byte[] packet = new byte[totalLen];
        packet[0] = (byte) 0xFF;
        // The length byte counts the command, the parameters and the checksum, but not the start
        // byte or itself. The decoders subtract from this byte to find how many data bytes follow.
        packet[1] = (byte) (totalLen - 2);
        packet[2] = cmd;
        for (int i = 0; i < params.length; i++) {
            packet[3 + i] = params[i];
        }
        byte crc = 0;
        // Sums from the length byte through the last parameter, skipping the start byte. Byte
        // addition wraps, so the result is the sum mod 256.
        for (int i = 1; i < totalLen - 1; i++) {
            crc += (byte) (packet[i] & 0xFF);
        }
        // Remaps a sum of 0xFF to 0xFE, so the checksum byte never equals the start byte.
        if (crc == (byte) 0xFF) {
            crc = (byte) 0xFE;
        }
        packet[totalLen - 1] = crc;
        return packet;
    }

    /** 封装单个整数参数快捷方法。 */
    private static byte[] buildPacket27() { return buildFrame(CMD_27, new byte[]{0x00}); }
    private static byte[] buildPacket29() { return buildFrame(CMD_29_ALT, new byte[]{0x02}); }
    private static byte[] buildPacket26() { return buildFrame(CMD_26, new byte[]{0x00}); }
    private static byte[] buildPacket24() { return buildFrame(CMD_24, new byte[]{0x00}); }
    private static byte[] buildPacket23() { return buildFrame(CMD_23, new byte[]{0x00}); }
    private static byte[] buildPacket21() { return buildFrame(CMD_21, new byte[]{0x00}); }
    private static byte[] buildPacket20() { return buildFrame(CMD_20, new byte[]{0x00}); }
    private static byte[] buildPacket19() { return buildFrame(CMD_19, new byte[]{0x00}); }
    private static byte[] buildPacket31(byte param) { return buildFrame(CMD_31, new byte[]{param}); }
    private static byte[] buildPacket16One() { return buildFrame(CMD_16, new byte[]{0x01}); }
    private static byte[] buildPacket16Zero() { return buildFrame(CMD_16, new byte[]{0x00}); }
    private static byte[] buildPacket18() { return buildFrame(CMD_18, new byte[]{0x00}); }
    private static byte[] buildPacket29One() { return buildFrame(CMD_29_ALT, new byte[]{0x01}); }
    private static byte[] buildPacket29Zero() { return buildFrame(CMD_29_ALT, new byte[]{0x00}); }
    /**
     * Sends six date/time bytes in the order that encodeTime produces. The result is a 10-byte
     * frame with length byte 8.
     */
    private static byte[] buildPacket22(byte year, byte month, byte day, byte hour, byte min, byte sec) {
        return buildFrame(CMD_22, new byte[]{year, month, day, hour, min, sec});
    }

    private static byte[] buildPacket31Alt(byte param) { return buildFrame(CMD_31, new byte[]{param}); }

    // 数据相关编解码
    private static byte toSignedByte(int val) {
        int abs = Math.abs(val);
        return (byte) (abs | (val < 0 ? 0x40 : 0x00));
    }
    /**
     * Rounds to three decimal places. For example, 1.23456 becomes 1.235.
     */
    private static float roundTo3(float val) {
        return Math.round(val * 1000f) / 1000f;
    }

    private static byte[] buildPacket25(byte[] payload) {
        return buildFrame(CMD_25, payload);
    }

    /**
     * Only type 1 is encoded, and any other type returns null. The 35-byte payload is the type,
     * then 20 sign-flag bytes from data[0..19], then two 7-bit bytes for data[20], then 12 raw
     * bytes from data[21..32]. So data needs at least 33 elements. The frame has length byte 37,
     * which the decoders turn back into 33 values.
     */
    private static byte[] buildDataPacket(byte type, short[] data) {
        if (type == 0x01) {
            byte[] payload = new byte[35];
            payload[0] = type;
            for (int i = 0; i < 20; i++) {
                payload[i + 1] = toSignedByte(data[i]);
            }
            // data[20] is scaled down by 1000 here and scaled up again in encodeRounded. For
            // example, 1000 becomes 1.0 and is then sent as the bytes 7 and 104.
            float val = data[20] / 1000f;
            byte[] rounded = encodeRounded(val);
            payload[21] = rounded[0];
            payload[22] = rounded[1];
            for (int i = 0; i < 12; i++) {
                payload[23 + i] = (byte) data[21 + i];
            }
            return buildPacket25(payload);
        }
        return null;
    }

    /**
     * Produces year minus BASE_YEAR, a 1-based month (Time months start at 0), then day, hour,
     * minute and second, each cast to one byte.
     */
    private static byte[] encodeTime(long ms) {
        Time time = new Time();
        time.set(ms);
        return new byte[]{
                (byte) (time.year - BASE_YEAR),
                (byte) (time.month + 1),
                (byte) time.monthDay,
                (byte) time.hour,
                (byte) time.minute,
                (byte) time.second
        };
    }
    /**
     * Splits the thousandths value into a high and a low 7-bit byte. For example, 1000 gives 1000
     * >> 7 = 7 and 1000 & 0x7F = 104. Only 14 bits survive.
     */
    private static byte[] encodeRounded(float val) {
        short v = (short) (roundTo3(val) * 1000f);
        return new byte[]{(byte) (0x7F & (v >> 7)), (byte) (v & 0x7F)};
    }
    private static byte[] wrapPacket28(byte[] payload) { return buildFrame(CMD_28, payload); }

    /**
     * Reverses encodeTime. fields[0] is the year offset, fields[1] the 1-based month, then day,
     * hour, minute and second. Time.set takes them in reverse order, with a 0-based month.
     * toMillis(true) computes the result while ignoring the daylight-saving flag.
     */
    public static  long toEpochMillis(short[] fields) {
        Time time = new Time();
        time.set(fields[5], fields[4], fields[3], fields[2], fields[1] - 1, fields[0] + BASE_YEAR);
        return time.toMillis(true);
    }

    // ========================================================================
    // 解码方法（解析响应）
    // ========================================================================

    static boolean isBit06Set(byte val) {
        // Tests bit 6, the negative flag written by toSignedByte.
        return (val & 0x40 & 0x40) == 64;
    }

    /**
     * Returns the same two-bit field that the 0x13 layout takes from its sixth data byte.
     */
    private static int lowBits2(int val) {
        return val & 3;
    }

    /**
     * Returns bits 4 to 6, the second field packed into the 0x13 layout's sixth data byte.
     */
    private static int extractBits4to6(int val) {
        return (val >> 4) & 7;
    }

    /**
     * raw[offset] is the frame's length byte and raw[offset + 1] its command, so data starts at
     * offset + 2. Unmatched commands and subtypes return null. No checksum is checked here.
     */
    private static short[] parseByType(byte[] raw, int offset) {
        short[] result = null;
        switch (raw[offset + 1]) {
            case 0x13:
                // Four signed bytes, then the low two bits and bits 4 to 6 of the next byte, for
                // six values.
                result = new short[]{raw[offset + 2], raw[offset + 3], raw[offset + 4], raw[offset + 5],
                        (byte) (3 & raw[offset + 6]), (byte) (7 & (raw[offset + 6] >> 4))};
                break;
            case 0x17:
                result = new short[]{raw[offset + 2], raw[offset + 3], raw[offset + 4],
                        raw[offset + 5], raw[offset + 6], raw[offset + 7]};
                break;
            case 0x19:
                // raw[offset + 2] selects the layout: 0 holds 20 sign-flag values, 1 holds the
                // full data record, and 2 holds 50 sign-flag values.
                switch (raw[offset + 2]) {
                    case OPT_0:
                        result = new short[20];
                        for (int i = 0; i < 20; i++) {
                            // Keeps the low six bits and negates them when bit 6 is set. Negated
                            // values below -20 become 0. For example, 0x45 gives -5, while 0x55
                            // gives -21 and is cleared. Positive values up to 63 pass unchanged.
                            result[i] = (short) (0x3F & raw[offset + 3 + i]);
                            if (isBit06Set(raw[offset + 3 + i])) {
                                result[i] = (short) (-result[i]);
                                if (result[i] < -20 || result[i] > 20) result[i] = 0;
                            }
                        }
                        break;
                    case OPT_1:
                        // The length byte minus 3 leaves the data bytes after the subtype. A
                        // length byte of 37 gives 34 and 33 values; 25 gives 22 and 21 values. Any
                        // other length returns null.
                        int dataLen = (raw[offset] & 0xFF) - 3;
                        if (dataLen == 34) {
                            result = new short[33];
                        } else if (dataLen == 22) {
                            result = new short[21];
                        }
                        // Requires the array to reach the last trailing byte. With 33 values, that
                        // means offset + 37 bytes.
                        if (result == null || raw.length < offset + 3 + 22 + result.length - 21) {
                            result = null;
                            break;
                        }
                        for (int i = 0; i < 20; i++) {
                            result[i] = (short) (0x3F & raw[offset + 3 + i]);
                            if (isBit06Set(raw[offset + 3 + i])) {
                                result[i] = (short) (-result[i]);
                                if (result[i] < -20 || result[i] > 20) result[i] = 0;
                            }
                        }
                        // Joins two 7-bit bytes into the thousandths value written by
                        // encodeRounded. For example, 7 and 104 give 1000. Results outside 800 to
                        // 1200 are replaced by 1000.
                        result[20] = (short) (((raw[offset + 3 + 20] & 127) << 7) | (raw[offset + 3 + 21] & 127));
                        if (result[20] < 800 || result[20] > 1200) result[20] = 1000;

                        // The 12 trailing bytes, present only in the 33-value form, are copied as
                        // signed bytes.
                        for (int i = 21; i < result.length; i++) {
                            result[i] = (short) (raw[offset + 3 + 22 + i - 21]);
                        }
                        break;
                    case OPT_2:
                        result = new short[50];
                        for (int i = 0; i < 50; i++) {
                            result[i] = (short) (0x3F & raw[offset + 3 + i]);
                            if (isBit06Set(raw[offset + 3 + i])) {
                                result[i] = (short) (-result[i]);
                                if (result[i] < -20 || result[i] > 20) result[i] = 0;
                            }
                        }
                        break;
                }
                break;
            case 0x1F:
                result = new short[]{raw[offset + 2]};
                break;
            case 0x1B:
                result = new short[]{(short) (raw[offset + 2] & 0x7F), (short) (raw[offset + 3] & 0x7F),
                        (short) (raw[offset + 4] & 0x7F), (short) (raw[offset + 5] & 0x7F),
                        (short) (raw[offset + 6] & 0x7F), (short) (raw[offset + 7] & 0x7F)};
                break;
            case 0x15:
                result = new short[1];
                // Joins three 7-bit bytes into a 21-bit value. For example, 0x01 0x00 0x00 gives
                // 16384. The short cast keeps only the low 16 bits.
                result[0] = (short) ((((raw[offset + 2] & 0x7F) << 14) | ((raw[offset + 3] & 0x7F) << 7)) | (raw[offset + 4] & 0x7F));
                break;
            case 0x12:
            case 0x1D:
                result = readShortArray(raw, offset);
                break;
            case 0x18:
                result = new short[]{raw[offset + 2]};
                break;
        }
        return result;
    }

    /** 按首字节给出的长度读取无符号字节为 short 数组。*/
    static short[] readShortArray(byte[] raw, int offset) {
        // The length byte minus 2 leaves the data bytes before the checksum. For example, 5 gives
        // three values. The byte is signed, so a length above 127 turns negative and returns null.
        int length = raw[offset] - 2;
        if (length < 0 || offset + 2 + length > raw.length) {
            return null;
        }
        // Each byte is read unsigned, from 0 to 255.
        short[] result = new short[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) (raw[offset + 2 + i] & 0xFF);
        }
        return result;
    }

    /**
     * Uses the same six-value layout as command 0x13 in parseByType.
     */
    private static short[] parseType19(byte[] raw, int offset) {
        short[] result = new short[6];
        result[0] = raw[offset + 2];
        result[1] = raw[offset + 3];
        result[2] = raw[offset + 4];
        result[3] = raw[offset + 5];
        result[4] = (short) (raw[offset + 6] & 3);
        result[5] = (short) (raw[offset + 6] >> 4 & 7);
        return result;
    }

    private static short[] parseSingleByte(byte[] raw, int offset) {
        return new short[]{raw[offset + 2]};
    }

    /** 三个 7 位字节拼接为一个数值。*/
    private static short[] parseType21(byte[] raw, int offset) {
        short[] result = new short[1];
        result[0] = (short) ((((raw[offset + 2] & 0x7F) << 14) | ((raw[offset + 3] & 0x7F) << 7)) | (raw[offset + 4] & 0x7F));
        return result;
    }

    /**
     * Copies six signed data bytes, the layout used for command 0x17.
     */
    private static short[] parseType23(byte[] raw, int offset) {
        return new short[]{raw[offset + 2], raw[offset + 3], raw[offset + 4],
                raw[offset + 5], raw[offset + 6], raw[offset + 7]};
    }

    private static short[] parseSingleByteAlt(byte[] raw, int offset) {
        return new short[]{raw[offset + 2]};
    }

    /**
     * Decodes the same subtype layouts as the 0x19 case in parseByType. An unknown subtype, or a
     * length byte that is neither 25 nor 37, returns null.
     */
    private static short[] parseType25(byte[] raw, int offset) {
        byte subType = raw[offset + 2];
        short[] result = null;
        if (subType == 0) {
            result = new short[20];
            for (int i = 0; i < 20; i++) {
                result[i] = (short) (0x3F & raw[offset + 3 + i]);
                if (isBit06Set(raw[offset + 3 + i])) {
                    result[i] = (short) (-result[i]);
                    if (result[i] < -20 || result[i] > 20) result[i] = 0;
                }
            }
            return result;
        }
        if (subType == 1) {
            int dataLen = (raw[offset] & 0xFF) - 3;
            if (dataLen == 34) {
                result = new short[33];
            } else if (dataLen == 22) {
                result = new short[21];
            }
            if (result == null || raw.length < offset + 3 + 22 + result.length - 21) {
                return null;
            }
            for (int i = 0; i < 20; i++) {
                result[i] = (short) (0x3F & raw[offset + 3 + i]);
                if (isBit06Set(raw[offset + 3 + i])) {
                    result[i] = (short) (-result[i]);
                    if (result[i] < -20 || result[i] > 20) result[i] = 0;
                }
            }
            result[20] = (short) (((raw[offset + 3 + 20] & 127) << 7) | (raw[offset + 3 + 21] & 127));
            if (result[20] < 800 || result[20] > 1200) result[20] = 1000;

            for (int i = 21; i < result.length; i++) {
                result[i] = (short) (raw[offset + 3 + 22 + i - 21]);
            }
            return result;
        }
        if (subType == 2) {
            result = new short[50];
            for (int i = 0; i < 50; i++) {
                result[i] = (short) (0x3F & raw[offset + 3 + i]);
                if (isBit06Set(raw[offset + 3 + i])) {
                    result[i] = (short) (-result[i]);
                    if (result[i] < -20 || result[i] > 20) result[i] = 0;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Masks six data bytes to 7 bits each, the layout used for command 0x1B.
     */
    private static short[] parseType27(byte[] raw, int offset) {
        return new short[]{(short) (raw[offset + 2] & 0x7F), (short) (raw[offset + 3] & 0x7F),
                (short) (raw[offset + 4] & 0x7F), (short) (raw[offset + 5] & 0x7F),
                (short) (raw[offset + 6] & 0x7F), (short) (raw[offset + 7] & 0x7F)};
    }
}
