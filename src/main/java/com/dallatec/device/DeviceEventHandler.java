package com.dallatec.device;

import com.dallatec.protocol.callback.Measurements;

/**
 * Maps Measurements events to ConnectionHandler message 1001. arg1 3 and 4 mark the manager
 * stopped, while 2 is ignored there.
 */
final class DeviceEventHandler implements Measurements {

   final EcgDevice owner;

   DeviceEventHandler(EcgDevice device) {
      owner = device;
   }

   @Override
   public void onAttached() {
   }

   @Override
   public void onDetached() {
   }

   @Override
   public void onSearching() {
   }

   @Override
   public void onDataReady() {
      if (owner.handler != null) {
         owner.handler.obtainMessage(1001, 3, 0).sendToTarget();
      }
   }

   /**
    * Notifies the handler and requests device info on a new thread.
    */
   @Override
   public void onInfoRequested() {
      // The info query runs on a new thread because DeviceInfoTask blocks with sleeps. Its outcome
      // returns as 1003 or 1004 messages.
      if (owner.handler != null) {
         owner.handler.obtainMessage(1001, 2, 0).sendToTarget();
      }
      // Request on a worker thread; dispatch result back via handler.
      new Thread(new DeviceInfoTask(owner), EcgDevice.TAG + " getDeviceInfo").start();
   }

   /**
    * Notifies the handler that the device failed.
    */
   @Override
   public void onFailed() {
      if (owner.handler != null) {
         owner.handler.obtainMessage(1001, 4, 0).sendToTarget();
      }
   }
}
