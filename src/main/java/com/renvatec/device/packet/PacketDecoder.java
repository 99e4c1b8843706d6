package com.renvatec.device.packet;

/** Decodes one frame; offset points at its length byte. Returns null for a bad frame. */
public interface PacketDecoder {
    short[] decode(byte[] data, int offset);
}
