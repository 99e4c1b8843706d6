/*
 * Turns messages posted to the device handler into state changes on the owning ConnectionManager.
 * Message 1002 with arg1 1 moves it to running and clears the device's data on the first such
 * transition. Message 1001 with arg1 3 or 4, 1002 with arg1 2 or 3, and 1003 with arg1 0 or 1 move
 * it to stopped; 1004 and any other pairing change nothing.
 */
package com.dallatec.device;

import android.os.Handler;
import android.os.Message;

final class ConnectionHandler extends Handler {

   final ConnectionManager owner;

   ConnectionHandler(final ConnectionManager connectionManager) {
      owner = connectionManager;
   }

   @Override
   public final void handleMessage(final Message msg) {
      int what = msg.what;
      int arg1 = msg.arg1;
      // Each inner switch returns for unlisted arg1 values, so only the listed pairs reach the
      // stop block below the outer switch.
      switch (msg.what) {
         case 1001:
            switch (msg.arg1) {
               case 3 :
               case 4 :
                  break;
               default :
                  return;
            }
            break;
         case 1002:
            switch (msg.arg1) {
               case 1 :
                  // The state check clears the device data once per entry into running, not on
                  // every repeated 1002 message.
                  if (owner.state != ConnectionManager.STATE_RUNNING) {
                     owner.state = ConnectionManager.STATE_RUNNING;
                     if (owner.device != null) {
                        owner.device.clearData();
                     }
                  }
                  return;
               case 2 :
               case 3 :
                  break;
               default :
                  return;
            }
            break;
         case 1003:
            switch (msg.arg1) {
               case 0 :
               case 1 :
                  break;
               default :
                  return;
            }
            break;
         case 1004: {
            Object obj = msg.obj;
            return;
         }
         default :
            return;
      }
      // Every remaining case marks the manager as stopped.
      if (owner.state != ConnectionManager.STATE_STOPPED) {
         owner.state = ConnectionManager.STATE_STOPPED;
         owner.state = ConnectionManager.STATE_STOPPED;
      }
   }
}
