/*
 * Tests the device codec: PacketCodec builds frames, a FrameParser fed through a ChunkedBuffer
 * sink turns a split byte stream into handler calls, ResponseDecoder.decodeFlag checks a frame and
 * turns it into values, and DeviceSettings applies a decoded configuration. Private members are
 * reached through reflection, so renaming parse, applyConfig or the ChunkedBuffer constructor
 * breaks these tests at run time rather than at compile time.
 */
package com.renvatec.device.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CodecTest {

    private final ResponseDecoder decoder = new ResponseDecoder();

    /** Three ECG samples 2148, 2043, 2048 as 5 + 7 bit pairs. */
    private static final byte[] SAMPLES = {0x10, 0x64, 0x0F, 0x7B, 0x10, 0x00};

    @Test
    public void encodesCommandAndDecodesStreamedAnswer() throws Exception {
        // The expected frame implies the checksum layout: head 0xFF, length 3, command 0x13, data
        // 0, then the sum 3 + 0x13 + 0 = 0x16.
        assertArrayEquals(new byte[]{-1, 3, 0x13, 0, 0x16}, PacketCodec.buildFrame((byte) 0x13, new byte[]{0}));

        final FrameParser parser = new FrameParser(decoder);
        final List<String> got = new ArrayList<>();
        // The handler is called from the sink's delivery after start2 while the test thread polls
        // got, so adds are synchronized.
        parser.handler = (cmd, data) -> {
            synchronized (got) {
                got.add(cmd + ":" + Arrays.toString(data));
            }
        };
        final Method parse = FrameParser.class.getDeclaredMethod("parse", byte[].class, int.class);
        parse.setAccessible(true);
        Constructor<ChunkedBuffer> c = ChunkedBuffer.class.getDeclaredConstructor(int.class, String.class);
        c.setAccessible(true);
        ByteSink sink = c.newInstance(4, "test");
        sink.setListener((data, length) -> {
            try {
                parse.invoke(parser, data, length);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The sink has to be started before the writes are made.
        sink.start2();
        byte[] frame = PacketCodec.buildFrame((byte) 1, SAMPLES);
        // A stray byte, then the frame split across writes and chunks.
        sink.write(new byte[]{0, frame[0], frame[1]}, 3);
        sink.write(Arrays.copyOfRange(frame, 2, frame.length), frame.length - 2);
        // Polls every 20 ms, up to about 2 seconds, until both handler calls have arrived.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(20);
        }
        sink.stop();
        // The stray byte is reported first; the samples then arrive relative to 2048: 2148-2048 =
        // 100, 2043-2048 = -5, 2048-2048 = 0.
        assertEquals(Arrays.asList("-1:[0]", "1:[100, -5, 0]"), got);
    }

    @Test
    public void badChecksumOrLengthDecodesToNull() {
        byte[] frame = PacketCodec.buildFrame((byte) 1, SAMPLES);
        byte[] bad = frame.clone();
        // Raising the checksum byte by one makes the frame fail its check.
        bad[bad.length - 1]++;
        assertNull(decoder.decodeFlag(bad, 1));
        assertNull(decoder.decodeFlag(Arrays.copyOf(frame, frame.length - 1), 1));
        // A valid checksum over too few field bytes for three samples.
        assertNull(decoder.decodeFlag(PacketCodec.buildFrame((byte) 1, new byte[4]), 1));
        // A sum of 0xFF goes out as 0xFE and is accepted as such.
        byte[] flag = PacketCodec.buildFrame((byte) 9, new byte[]{(byte) 0xF3});
        assertEquals((byte) 0xFE, flag[4]);
        assertArrayEquals(new short[]{1}, decoder.decodeFlag(flag, 1));
    }

    @Test
    public void calibrationValuesKeepTheirSign() {
        // 0x45 is -5, 0x55 is -21, which is out of range and read as 0.
        for (int subtype : new int[]{0, 2}) {
            // Subtypes 0 and 2 carry 21 and 51 bytes; the decoder returns every byte after the
            // subtype, so 20 or 50 values.
            byte[] params = new byte[subtype == 0 ? 21 : 51];
            params[0] = (byte) subtype;
            params[1] = 0x45;
            params[2] = 5;
            params[3] = 0x55;
            short[] values = decoder.decodeFlag(PacketCodec.buildFrame((byte) 0x19, params), 1);
            assertEquals(params.length - 1, values.length);
            assertArrayEquals(new short[]{-5, 5, 0}, Arrays.copyOf(values, 3));
        }
        // Subtype 1 carries 22 or 34 data bytes, nothing else.
        assertNull(decoder.decodeFlag(PacketCodec.buildFrame((byte) 0x19, new byte[]{1, 0, 0}), 1));
    }

    @Test
    public void settingsFromDecodedAnswer() throws Exception {
        // Lead mode 1, rate code 4, span code 3, order 1; flag 1 and extra 2 share the last byte.
        short[] cfg = decoder.decodeFlag(PacketCodec.buildFrame((byte) 0x13, new byte[]{1, 4, 3, 1, 0x21}), 1);
        DeviceSettings settings = new DeviceSettings();
        assertTrue(apply(settings, cfg));
        assertEquals(Arrays.asList(1, 3, 500, 500, 256, 16, 1, 2), Arrays.asList(settings.mode, settings.level,
                settings.rate, settings.interval, settings.bufferSize, settings.depth, settings.flagsByte,
                settings.extraValue));

        // With the flag at 0, auto range is switched on and the level becomes 1.
        assertTrue(apply(settings, new short[]{1, 4, 3, 1, 0, 0}));
        assertTrue(settings.useAutoRange && settings.level == 1);
        // Mode 9 is rejected and leaves the settings invalid; rate code 9 is rejected as well.
        assertFalse(apply(settings, new short[]{9, 4, 3, 1, 1, 0}));
        assertFalse(settings.isValid);
        assertFalse(apply(settings, new short[]{1, 9, 3, 1, 1, 0}));
    }

    private static boolean apply(DeviceSettings settings, short[] cfg) throws Exception {
        Method m = DeviceSettings.class.getDeclaredMethod("applyConfig", short[].class);
        m.setAccessible(true);
        return (Boolean) m.invoke(settings, (Object) cfg);
    }
}
