/*
 * Receives the USB permission result broadcast and records the answer in the controller's
 * permissionGranted flag, which is guarded by this receiver's lock.
 */
package com.velraria.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

final class UsbPermissionReceiver
        extends BroadcastReceiver
{

    UsbPermissionReceiver(UsbPermissionController usbpermissioncontroller)
    {
        controller = usbpermissioncontroller;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        String packageName = controller.context.getPackageName();
        // Only an action exactly equal to the package name is handled. Any other broadcast leaves
        // the flag unchanged.
        if(packageName.equals(action))
        {
            synchronized(this)
            {
                UsbDevice usbdevice = (UsbDevice)intent.getParcelableExtra("device");
                // A missing permission extra defaults to false, so it counts as a denial.
                if(!intent.getBooleanExtra("permission", false))
                {
                    (new StringBuilder("(")).append(packageName).append(")  permission denied for device ").append(usbdevice);
                    controller.permissionGranted.set(false);
                } else
                {
                    (new StringBuilder("(")).append(packageName).append(")  permission ok ").append(usbdevice);
                    controller.permissionGranted.set(true);
                }
            }
        }
    }

    final UsbPermissionController controller;
}
