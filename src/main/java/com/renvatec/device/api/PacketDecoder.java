package com.renvatec.device.api;

/**
 * The same decoder as packet.PacketDecoder, written under the name decodeFlag, so that a
 * ResponseDecoder can be handed to a FrameParser.
 */
public interface PacketDecoder extends com.renvatec.device.packet.PacketDecoder {
    short[] decodeFlag(byte[] data, int offset);

    @Override
    default short[] decode(byte[] data, int offset) {
        return decodeFlag(data, offset);
    }
}
