/*
 * Turns one received frame into a short array, dispatching on the type byte at offset + 1, while
 * payload[offset] is the length byte. Types 0x00 to 0x0B use helpers inherited from Codec, and
 * several are returned only when verifyChecksum accepts the frame. Types 16 to 31 are the
 * PacketCodec commands: they are checked first and then decoded with the same layouts as
 * PacketCodec.parseByType. Any unmatched type, failed check or bad length yields null.
 */
package com.renvatec.device.codec;

import com.renvatec.device.api.PacketDecoder;

/** 响应解码器：解析设备返回字节流为结构化 short 数组。*/
public final class ResponseDecoder extends Codec implements PacketDecoder {

    @Override
    public final short[] decodeFlag(byte[] payload, int offset) {
        short[] result = null;
        // The type byte is signed, so only values 0 to 127 can match the positive constants.
        switch (payload[offset+1]) {
            case 0x00:
                // Types 0x00, 0x01, 0x02 and 0x08 hand decodeShorts the counts 1, 3, 8 and 100
                // respectively.
                result = decodeShorts(payload, offset, 1);
                break;

            case 0x01:
                result = decodeShorts(payload, offset, 3);
                break;

            case 0x02:
                result = decodeShorts(payload, offset, 8);
                break;

            case 3:
            case 0x0A:
                // Types 3 and 0x0A share one decoder.
                result = decodeSingle(payload, offset);
                break;

            case 0x04:
                // The first value is the raw signed data byte, and the next two bytes are combined
                // by decodeUInt14.
                if (verifyChecksum(payload, offset)) {
                    result = new short[2];
                    result[0] = payload[2 + offset];
                    result[1] = (short) decodeUInt14(payload[3 + offset], payload[4 + offset]);
                }
                break;

            case 0x05:
                // Type 0x05 always returns null.
                break;

            case 0x06:
                if (verifyChecksum(payload, offset)) {
                    result = new short[5];
                    result[0] = payload[offset + 2];
                    result[1] = (short) decodeUInt14(payload[offset + 3], payload[offset + 4]);
                    for (int i = 0; i < 3; i++) {
                        // Each pair gives a 10-bit value: the low three bits of the first byte
                        // above the low seven bits of the second. For example, 0x02 and 0x05 give
                        // 261.
                        result[2 + i] = (short) (payload[offset + 6 + (i * 2)] & 127 | (payload[offset + 5 + (i * 2)] & 7) << 7);
                    }
                }
                break;

            case 0x07:
                if (verifyChecksum(payload, offset)) {
                    result = new short[6];
                    for (int i = 0; i < 6; i++) {
                        // Copies six signed data bytes.
                        result[i] = payload[i + offset + 2];
                    }
                }
                break;

            case 0x08:
                result = decodeShorts(payload, offset, 100);
                break;

            case 0x09:
                if (verifyChecksum(payload, offset)) {
                    // A one-element array marks an accepted frame that carries no fields.
                    result = new short[]{1};
                }
                break;

            case 0x0B:
                if (verifyChecksum(payload, offset)) {
                    result = new short[3];
                    // Keeps the low seven bits of three data bytes.
                    result[0] = (short) (payload[offset + 2] & 127);
                    result[1] = (short) (payload[offset + 3] & 127);
                    result[2] = (short) (payload[offset + 4] & 127);
                }
                break;

            default:
                // 16~31 为 PacketCodec 的命令类型
                if (payload[offset+1] >= 16 && payload[offset+1] <= 31 && verifyChecksum(payload, offset)) {
                    switch (payload[offset + 1]) {
                        case 0x12:
                        case 0x1D:
                            // Same unsigned, length-prefixed read as PacketCodec.readShortArray.
                            result = PacketCodec.readShortArray(payload, offset);
                            break;
                        case 0x13:
                            result = new short[6];
                            result[0] = payload[offset + 2];
                            result[1] = payload[offset + 3];
                            result[2] = payload[offset + 4];
                            result[3] = payload[offset + 5];
                            result[4] = (short) (payload[offset + 6] & 3);
                            result[5] = (short) (payload[offset + 6] >> 4 & 7);
                            break;
                        case 0x15:
                            result = new short[1];
                            // Three 7-bit bytes form a 21-bit value, truncated to a short.
                            result[0] = (short) ((((payload[offset + 2] & 0x7F) << 14) | ((payload[offset + 3] & 0x7F) << 7)) | (payload[offset + 4] & 0x7F));
                            break;
                        case 0x17:
                            result = new short[]{payload[offset + 2], payload[offset + 3], payload[offset + 4],
                                    payload[offset + 5], payload[offset + 6], payload[offset + 7]};
                            break;
                        case 0x18:
                            result = new short[]{payload[offset + 2]};
                            break;
                        case 0x19:
                            // The subtype byte selects 20 sign-flag values, the 21- or 33-value
                            // data record, or 50 sign-flag values. Any other subtype leaves null.
                            byte subType = payload[offset + 2];
                            if (subType == 0) {
                                result = new short[20];
                                for (int i = 0; i < 20; i++) {
                                    result[i] = (short) (0x3F & payload[offset + 3 + i]);
                                    if (PacketCodec.isBit06Set(payload[offset + 3 + i])) {
                                        result[i] = (short) (-result[i]);
                                        if (result[i] < -20 || result[i] > 20) result[i] = 0;
                                    }
                                }
                            } else if (subType == 1) {
                                // A length byte of 37 or 25 selects 33 or 21 values. Otherwise, or
                                // when the array is too short, break leaves the 0x19 case with
                                // null.
                                int dataLen = (payload[offset] & 0xFF) - 3;
                                if (dataLen == 34) {
                                    result = new short[33];
                                } else if (dataLen == 22) {
                                    result = new short[21];
                                }
                                if (result == null || payload.length < offset + 3 + 22 + result.length - 21) {
                                    result = null;
                                    break;
                                }
                                for (int i = 0; i < 20; i++) {
                                    result[i] = (short) (0x3F & payload[offset + 3 + i]);
                                    if (PacketCodec.isBit06Set(payload[offset + 3 + i])) {
                                        result[i] = (short) (-result[i]);
                                        if (result[i] < -20 || result[i] > 20) result[i] = 0;
                                    }
                                }
                                // Values outside 800 to 1200 are reset to 1000, as in PacketCodec.
                                result[20] = (short) (((payload[offset + 3 + 20] & 127) << 7) | (payload[offset + 3 + 21] & 127));
                                if (result[20] < 800 || result[20] > 1200) result[20] = 1000;

                                for (int i = 21; i < result.length; i++) {
                                    result[i] = (short) (payload[offset + 3 + 22 + i - 21]);
                                }
                            } else if (subType == 2) {
                                result = new short[50];
                                for (int i = 0; i < 50; i++) {
                                    result[i] = (short) (0x3F & payload[offset + 3 + i]);
                                    if (PacketCodec.isBit06Set(payload[offset + 3 + i])) {
                                        result[i] = (short) (-result[i]);
                                        if (result[i] < -20 || result[i] > 20) result[i] = 0;
                                    }
                                }
                            }
                            break;
                        case 0x1B:
                            result = new short[]{(short) (payload[offset + 2] & 0x7F), (short) (payload[offset + 3] & 0x7F),
                                    (short) (payload[offset + 4] & 0x7F), (short) (payload[offset + 5] & 0x7F),
                                    (short) (payload[offset + 6] & 0x7F), (short) (payload[offset + 7] & 0x7F)};
                            break;
                        case 0x1F:
                            result = new short[]{payload[offset + 2]};
                            break;
                        // Codes in the range without a layout, such as 0x10 or 0x1A, return null.
                        default:
                            break;
                    }
                }
                break;
        }
        return result;
    }
}
