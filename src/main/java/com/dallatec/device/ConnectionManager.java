/*
 * Holds the connection state (init, running, stopped) and the current BaseDevice, and wires that
 * device to its own ConnectionHandler and ConnectionEventListener. Connecting with type 400000
 * builds an EcgDevice, attaches both objects, registers its USB receivers and starts a scan.
 * Disconnecting detaches them, stops the device and drops it. The handler and the start helpers
 * share the state field and clear the device data whenever the state first turns to running.
 */
package com.dallatec.device;

import android.os.Handler;

import com.dallatec.core.BaseDevice;
import com.dallatec.core.api.callback.DeviceDataCallback;

public final class ConnectionManager {
   static final int STATE_INIT = 0;
   static final int STATE_RUNNING = 1;
   static final int STATE_STOPPED = 2;
   static final boolean FLAG_ENABLED = true;
   int state = STATE_INIT;
   /**
    * Passed to each device in setDevice, so messages the device posts reach ConnectionHandler,
    * which writes this manager's state.
    */
   protected Handler handler = new ConnectionHandler(this);
   ConnectionListener listener;
   BaseDevice device;
   DeviceDataCallback eventListener = new ConnectionEventListener(this);

   public ConnectionManager() {
      state = STATE_INIT;
   }

   /**
    * Precondition: device is non-null, since its fields are written without a check.
    */
   private void setDevice(final BaseDevice device) {
      this.device = device;
      this.device.callback = eventListener;
      this.device.setHandler(this.handler);
   }

   /**
    * With a device already attached, it is stopped and detached and false is returned without
    * starting anything new. Otherwise the result is true only when devType produced a device; any
    * code other than 400000 leaves device null and returns false.
    */
   private boolean connect(final int devType, ConnectionListener listener) {
      if (device != null) {
         device.stop();
         device.callback = null;
         device.setHandler(null);
         return false;
      }
      state = STATE_INIT;
      this.listener = listener;
      // 400000 is the type code of EcgDevice
      if (devType == 400000) {
         EcgDevice ecgDevice = new EcgDevice();
         setDevice(ecgDevice);
         ecgDevice.registerReceivers();
         ecgDevice.scanDevices();
      }
      return device != null;
   }

   private void markStopped() {
      state = STATE_STOPPED;
   }

   private static void startManager(ConnectionManager manager) {
      if (manager.state != STATE_RUNNING) {
         manager.state = STATE_RUNNING;
         BaseDevice device = manager.device;
         if (device != null) {
            device.clearData();
         }
      }
   }

   private void stopIfRunning() {
      if (state == STATE_STOPPED) {
         return;
      }
      state = STATE_STOPPED;
      state = STATE_STOPPED;
   }

   private void startDevice() {
      if (state == STATE_RUNNING) {
         return;
      }
      state = STATE_RUNNING;
      if (device != null) {
         device.clearData();
      }
   }

   private void pauseDevice() {
      if (device == null) {
         return;
      }
      device.clearData();
   }

   /**
    * Callback and handler are cleared before stop is called, and the reference is then dropped, so
    * the next connect passes its device null check.
    */
   private void disconnect() {
      state = STATE_STOPPED;
      if (device != null) {
         device.callback = null;
         device.setHandler(null);
         device.stop();
         device = null;
      }
   }

   private BaseDevice getDevice() {
      return device;
   }

   private static void idle() {
   }

   /**
    * Listener registered through connect.
    */
   public interface ConnectionListener {

      abstract void onConnected();

      abstract void onDisconnected();
   }
}
