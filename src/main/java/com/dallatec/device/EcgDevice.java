/*
 * Drives an ECG recorder over USB as a BaseDevice with type code 400000. The constructor builds a
 * UsbEcgAdapter and hooks four listeners into it. EcgCallback stores parsed replies and forwards
 * samples, and DeviceEventHandler turns protocol events into handler messages and launches
 * DeviceInfoTask. Commands go out as framed bytes through the adapter, and each query resets a
 * field, sends, then sleeps 20 ms so the listener can fill the field in. Sensor values pass
 * through the calibration tables in ecgData before reaching the callback.
 */
package com.dallatec.device;

import android.content.IntentFilter;
import android.os.Handler;

import com.dallatec.core.AppConfig;
import com.dallatec.core.BaseDevice;
import com.dallatec.protocol.callback.DeviceListener;
import com.dallatec.protocol.callback.EcgData;
import com.dallatec.protocol.callback.Measurements;
import com.renvatec.device.codec.PacketCodec;
import com.renvatec.device.codec.StateCallback;
import com.velraria.usb.UsbPermissionController;
import com.dallatec.usb.UsbUtils;
import com.calnenex.osdk.EcgOpenApiHelper;

import java.util.Locale;

public class EcgDevice extends BaseDevice {
   public static final String TAG = EcgDevice.class.getSimpleName();
   public static final int MSG_STATE_CHANGED = 0x3E9;
   public static final int MSG_RESULT = 0x3EB;
   public static final int FLAG_ON = 0x01;
   public static final int FLAG_OFF = 0x00;
   public EcgData ecgData = new EcgData();
   String deviceInfo = "";
   boolean ready = false;
   long lastTimestamp;
   UsbEcgAdapter transport;
   private boolean stopped = false;
   private StateCallback statusListener = new EcgStateCallback(this);
   private Measurements dataListener = new DeviceEventHandler(this);
   AppConfig config = null;
   private DeviceListener ecgListener = new EcgCallback(this);
   boolean started = false;
   private UsbPermissionController.Listener usbListener = new UsbEventListener(this);

   @SuppressWarnings("javadoc")
   public EcgDevice() {
      type = 400000;
      // reinitTransport repeats this wiring, so the two places must attach the same four
      // listeners.
      transport = new UsbEcgAdapter(EcgOpenApiHelper.getInstance().getAppContext());
      transport.deviceListener = this.ecgListener;
      transport.measurements = this.dataListener;
      transport.stateCallback = this.statusListener;
      transport.transport.eventListener = this.usbListener;
      stopped = false;
   }

   /**
    * true sends 0x1D with a zero byte and false sends it with 1. Both pass 0xFF as the second
    * argument, where the queries pass their own command code.
    */
   private void sendFlag(boolean flag) {
      if (flag) {
         transport.sendCommand((byte) 0x1D, (byte) 0xFF,
                               PacketCodec.buildFrame((byte) 0x1D, new byte[1]));
      } else {
         transport.sendCommand((byte) 0x1D, (byte) 0xFF,
                               PacketCodec.buildFrame((byte) 0x1D, new byte[] { (byte) 0x01 }));
      }
   }

   /**
    * Compares in lower case under the default locale, so "U09" and "u09" both match; firmware must
    * be non-null.
    */
   private static boolean isU09Device(String firmware) {
      return (firmware.toLowerCase(Locale.getDefault()).startsWith("u09"));
   }

   /**
    * Sends a version query (0x12); the device listener stores the reply in
    * deviceInfo.
    */
   private void queryVersion() {
      this.deviceInfo = "";
      // The 20 ms sleep happens only when the send succeeds and deviceInfo is still empty. On
      // interrupt the trace is printed and deviceInfo may stay empty.
      if (transport.sendCommand((byte) 0x12, (byte) 0x12,
                                PacketCodec.buildFrame((byte) 0x12, new byte[1])) && this.deviceInfo.equals("")) {
         try {
            Thread.sleep(0x14);
            return;
         } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
         }
      }
   }

   private void requestDeviceInfo() {
      Thread task = new Thread(new DeviceInfoTask(this), TAG + " getDeviceInfo");
      task.start();
   }

   /**
    * Sends a status query (0x1D with argument 2); the device listener stores
    * the reply in ready.
    */
   private void queryStatus() {
      // Cleared before sending so a true value afterwards can only come from the listener's
      // setBusy during this query.
      this.ready = false;
      if (transport.sendCommand((byte) 0x1D, (byte) 0x1D,
                                PacketCodec.buildFrame((byte) 0x1D, new byte[] { 2 }))) {
         try {
            Thread.sleep(0x14);
            return;
         } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
         }
      }
   }

   private void reinitTransport() {
      transport = new UsbEcgAdapter(EcgOpenApiHelper.getInstance().getAppContext());
      transport.deviceListener = this.ecgListener;
      transport.measurements = this.dataListener;
      transport.stateCallback = this.statusListener;
      transport.transport.eventListener = this.usbListener;
      stopped = false;
   }

   final void onStatusChanged(int value) {
      if (callback != null) {
         callback.onStatus(value);
      }
   }

   @Override
   public final void setHandler(Handler l) {
      super.setHandler(l);
   }

   /**
    * Maps a raw reading through the calibration tables. 501 passes unchanged, 3499 to 3801 are
    * clamped to 3500..3800 and corrected by highTable[raw/10 - 350], and 249 to 451 are clamped to
    * 250..450 and corrected by lowTable[raw/10 - 25] below 450. Any other raw value is replaced by
    * 501. For example, 3623 uses index 12, so with highTable[12] = -5 the callback gets 3618.
    */
   final void dispatchValue(short rawValue) {
      short value = 501;
      EcgData ecgData = this.ecgData;
      short[] lowTable = ecgData.lowTable;
      short[] highTable = ecgData.highTable;
      if (rawValue == 501) {
         // 501 is passed on unchanged
      } else if (rawValue >= 3499 && rawValue <= 3801) {
         if (rawValue == 3499) {
            rawValue = 3500;
         }
         if (rawValue == 3801) {
            rawValue = 3800;
         }
         if (rawValue >= 3500 && rawValue <= 3800) {
            int i = rawValue / 10 - 350;
            if (highTable != null && i < highTable.length) {
               rawValue = (short) (rawValue + highTable[i]);
            }
         }
         value = rawValue;
      } else if (rawValue >= 249 && rawValue <= 451) {
         if (rawValue == 249) {
            rawValue = 250;
         }
         if (rawValue == 451) {
            rawValue = 450;
         }
         if (rawValue >= 250 && rawValue < 450) {
            // Example: 312 gives index 6, so lowTable[6] is added; 450 itself skips the table and
            // is passed on as 450.
            int i = rawValue / 10 - 25;
            if (lowTable != null) {
               rawValue = (short) (rawValue + lowTable[i]);
            }
         }
         value = rawValue;
      }
      if (callback != null) {
         callback.onValue(value);
      }
   }

   final void dispatchTriple(short value2, short value3, short value4) {
      if (this.callback != null) {
         this.callback.onTriple(value2, value3, value4);
      }
   }

   /**
    * Registers the controller's attach and detach receiver at priority 500, plus its permission
    * receiver for the action UsbUtils derives from the context. ConnectionManager calls this
    * before scanDevices.
    */
   public final void registerReceivers() {
      UsbPermissionController controller = transport.transport;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
      filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
      filter.setPriority(500);
      controller.context.registerReceiver(controller.usbReceiver, filter);
      String action = UsbUtils.getPermissionAction(controller.context);
      IntentFilter permissionFilter = new IntentFilter(action);
      controller.context.registerReceiver(controller.permissionReceiver, permissionFilter);
   }

   public final void scanDevices() {
      transport.transport.start();
   }

   @Override
   final public void onStart() {
   }

   @Override
   final public void onReset() {
   }

   @Override
   final public boolean initialize() {
      // The result reports only whether the 0x10 frame with argument 1 was sent.
      // UsbEcgAdapter.isBusy reports true while 0x10 is the pending command and the link is open.
      return transport.sendCommand((byte) 0x10, (byte) 0x10,
                                   PacketCodec.buildFrame((byte) 0x10, new byte[] { 1 }));
   }

   @Override
   final public void onStop() {
   }

   @Override
   final public boolean isConnected() {
      // Connection is judged by one ping, not by the open USB link that isUsbReady reports.
      return transport.sendPing();
   }

   @Override
   final public String getFirmware() {
      return this.ecgData.firmware;
   }

   @Override
   final public void clearData() {
      this.ecgData.reset();
   }

   /**
    * Pings the device and resets the transport state while the USB link is
    * open.
    */
   @Override
   final public void stop() {
      // Returns at once while the transport is closed, so no field changes then. Otherwise the
      // ping result is not used: the transport is reset, the expected and pending commands become
      // -1 and both times become 0 whether or not a ping succeeded.
      if (!transport.isReady()) {
         return;
      }
      started = true;
      stopped = false;
      boolean pinged = false;
      for (int index = 0; index < 3; index++) {
         if (!pinged) {
            pinged = transport.sendPing();
         }
      }
      transport.clearState();
      transport.expectedResponse = -1;
      transport.pendingCommand = -1;
      transport.commandTime = 0L;
      transport.responseTime = 0L;
   }

   @Override
   final public boolean isUsbReady() {
      return transport.isReady();
   }
}
