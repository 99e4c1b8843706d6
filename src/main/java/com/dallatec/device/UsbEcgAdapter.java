package com.dallatec.device;

import android.content.Context;

import com.renvatec.device.ProtocolConnection;
import com.dallatec.usb.TransportListener;
import com.velraria.usb.UsbPermissionController;

/**
 * Binds the protocol connection to a UsbPermissionController, so readiness and writes go through
 * the USB link.
 */
public final class UsbEcgAdapter extends ProtocolConnection {
   TransportListener transportListener = new UsbTransportListener(this);
   /**
    * Transport instance.
    */
   UsbPermissionController transport;

   /**
    * Constructor, takes in application context to initialize the transport.
    */
   public UsbEcgAdapter(final Context context) {
      super(context);
      transport = UsbPermissionController.getInstance(context);
      // Both assignments replace whatever listener and handler the controller held before.
      transport.transportListener = transportListener;
      // This is the handler inherited from ProtocolConnection, so transport events are posted
      // through the connection's own handler.
      transport.handler = this.handler;
   }

   private void setEventListener(final UsbPermissionController.Listener listener) {
      transport.eventListener = listener;
   }

   /**
    * Returns the USB transport.
    */
   private UsbPermissionController getTransport() {
      return this.transport;
   }

   /**
    * Returns the connection object held by the transport.
    */
   private com.a.a.i getConnection() {
      return transport.connection;
   }

   /**
    * Resets the transport.
    */
   @Override
   public final void clearState() {
      transport.reset();
   }

   /**
    * Writes the bytes to the transport.
    */
   @Override
   public final void onRawData(final byte[] bytes) {
      this.transport.write(bytes);
   }

   /**
    * Returns true when the transport is open.
    */
   @Override
   public final boolean isReady() {
      return transport.isOpen();
   }

   /**
    * Returns true when the pending command is 0x10 and the transport is open.
    */
   @Override
   public final boolean isBusy() {
      // EcgDevice.initialize sends command 0x10. EcgDevice.stop sets pendingCommand back to -1,
      // which makes this false again.
      return pendingCommand == 0x10 && transport.isOpen();
   }
}
