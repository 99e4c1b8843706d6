/*
 * Runs on a worker thread the handshake that follows a device info request. It pings up to three
 * times, sends a version query, then sends 0x13 up to three times until owner.config, which
 * EcgCallback.parseConfig fills, is non-null, and posts that config as message 1004. Without a
 * config it posts 1003 with arg1 0 and stops. Otherwise it resets ecgData and sends 0x1A up to
 * three times, posting 1003 with arg1 1 when the firmware starts with "u09", or 1003 with arg1 0
 * and a status code when no attempt matches.
 */
package com.dallatec.device;

import com.renvatec.device.codec.PacketCodec;

import java.util.Locale;

final class DeviceInfoTask implements Runnable {

   final EcgDevice owner;

   DeviceInfoTask(EcgDevice device) {
      owner = device;
   }

   @Override
   public void run() {
      // Cleared first so the checks after the 0x13 attempts see only a config parsed during this
      // run.
      owner.config = null;
      owner.lastTimestamp = System.currentTimeMillis();

      boolean pinged = false;
      // Pinging stops after the first success, but the loop still makes all three passes.
      for (int i = 0; i < 3; i++) {
         if (pinged == false) {
            pinged = owner.transport.sendPing();
         }
      }

      owner.deviceInfo = "";
      if (owner.transport.sendCommand((byte) 0x12, (byte) 0x12,
         PacketCodec.buildFrame((byte) 0x12, new byte[1])) && owner.deviceInfo.equals("")) {
         try {
            Thread.sleep(0x14);
         } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
         }
      }

      for (int i = 0; i < 3; i++) {
         if (owner.transport.sendCommand((byte) 0x13, (byte) 0x13,
            PacketCodec.buildFrame((byte) 0x13, new byte[1]))) {
            try {
               Thread.sleep(0x14);
            } catch (InterruptedException interruptedexception) {
               interruptedexception.printStackTrace();
            }
            if (owner.config == null) {
               continue;
            }
            if (owner.handler != null) {
               owner.handler.obtainMessage(1004, owner.config).sendToTarget();
            }
            break;
         }
      }

      if (owner.config == null) {
         if (owner.handler != null) {
            owner.handler.obtainMessage(1003, 0, -1).sendToTarget();
         }
         return;
      }

      owner.ecgData.reset();

      int matched = 0;
      int status = 0;
      // Setting index to 3 on a match ends the loop. status keeps the last failure: -1 for null or
      // empty firmware, -2 for any other prefix; a failed send leaves it unchanged.
      for (int index = 0; index < 3; index++) {
         boolean sent = owner.transport.sendCommand((byte) 0x1A, (byte) 0x1A,
            PacketCodec.buildFrame((byte) 0x1A, new byte[1]));
         if (sent) {
            try {
               Thread.sleep(0x14);
            } catch (InterruptedException interruptedexception) {
               interruptedexception.printStackTrace();
            }
            String firmware = owner.ecgData.firmware;
            if (firmware == null || firmware.equals("")) {
               status = -1;
            } else if (firmware.toLowerCase(Locale.getDefault()).startsWith("u09")) {
               System.currentTimeMillis();
               long timestamp = owner.lastTimestamp;
               if (owner.handler != null) {
                  owner.handler.obtainMessage(1003, 1, 0).sendToTarget();
               }
               index = 3;
               matched = 1;
            } else {
               status = -2;
            }
         }
      }

      // Example: firmware "U09x" matches after lower-casing, so matched is 1 and nothing more is
      // posted. Firmware "A10" leaves status -2, resets ecgData and posts 1003 with arg2 -2.
      if (matched == 0) {
         owner.ecgData.reset();
         if (owner.handler != null) {
            owner.handler.obtainMessage(1003, 0, status).sendToTarget();
         }
      }
   }
}
