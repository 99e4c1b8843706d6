/*
 * Finds attached USB devices that UsbDriver reports as supported, gets permission for them and
 * tries to claim their interfaces. ensurePermission builds a broadcast PendingIntent with the
 * action from getPermissionAction and asks UsbManager for access. Both claim methods call it for
 * every interface of every supported device. claimFirstDevice stops at the first interface it
 * claims and returns it, while claimAllDevices only probes: it releases and closes each connection
 * and reports the outcome for each interface. The private constructor initializes the driver and
 * then runs the full probe.
 */
package com.velraria.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.driver.usb.UsbConnection;
import com.driver.usb.UsbDriver;

import java.util.ArrayList;
import java.util.Iterator;

public final class UsbDeviceHelper
{

    /**
     * If initialize throws DriverException, the exception is only printed and the probe never
     * runs.
     */
    private UsbDeviceHelper(Context context)
    {
        try
        {
            UsbDriver.initialize(context);
            logInterfaces(claimAllDevices(context));
        }
        catch(UsbDriver.DriverException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends .USB_PERMISSION to the package name, e.g. com.example.app gives
     * com.example.app.USB_PERMISSION, which keeps the action specific to this app.
     */
    public static String getPermissionAction(Context context)
    {
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(context.getPackageName()));
        stringbuilder.append(".USB_PERMISSION");
        return stringbuilder.toString();
    }

    private static void logInterfaces(ArrayList arraylist)
    {
        for(UsbClaimedInterface usbclaimedinterface : (ArrayList<UsbClaimedInterface>)arraylist)
        {
            boolean claimed = usbclaimedinterface.claimed;
            usbclaimedinterface.device.toString();
        }
    }

    private static boolean isSupportedDevice(UsbDevice usbdevice)
    {
        return UsbDriver.isSupported(usbdevice);
    }

    /**
     * Asks for permission only when it is missing. requestPermission returns at once and answers
     * later by broadcasting the PendingIntent, so on a first request this usually returns false
     * and the caller skips that interface.
     */
    static boolean ensurePermission(UsbDevice usbdevice, UsbManager usbmanager, Context context)
    {
        PendingIntent pendingintent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(getPermissionAction(context)), 0x8000000);
        if(!usbmanager.hasPermission(usbdevice))
            usbmanager.requestPermission(usbdevice, pendingintent);
        return usbmanager.hasPermission(usbdevice);
    }

    // Returns the first supported interface that could be claimed, or null
    private static UsbClaimedInterface claimFirstDevice(Context context)
    {
        // A null context gives null rather than an exception; claimAllDevices has no such check.
        if(context == null)
        {
            return null;
        }
        UsbManager usbmanager = (UsbManager)context.getApplicationContext().getSystemService("usb");
        for(UsbDevice usbdevice : usbmanager.getDeviceList().values())
        {
            if(UsbDriver.isSupported(usbdevice))
            {
                int j = usbdevice.getInterfaceCount();
                // Permission is checked per interface, so a device without it triggers one request
                // for each interface index, e.g. three requests for a device with three
                // interfaces.
                for(int i = 0; i < j; i++)
                {
                    if(ensurePermission(usbdevice, usbmanager, context))
                    {
                        UsbConnection connection = new UsbConnection(context, usbmanager, usbdevice, usbdevice.getInterface(i));
                        UsbClaimedInterface claimedInterface = new UsbClaimedInterface();
                        claimedInterface.connection = connection;
                        claimedInterface.device = usbdevice;
                        claimedInterface.usbInterface = usbdevice.getInterface(i);
                        UsbDeviceConnection usbdeviceconnection = usbmanager.openDevice(usbdevice);
                        // Claims without force, so an interface held by a kernel driver fails
                        // instead of being detached. A new device connection is opened for every
                        // interface tried.
                        boolean claimSucceeded = usbdeviceconnection.claimInterface(claimedInterface.usbInterface, false);
                        if(!claimSucceeded)
                        {
                            usbdeviceconnection.close();
                        }
                        if(claimSucceeded)
                        {
                            (new StringBuilder("---usbDevice---")).append(usbdevice.toString());
                            (new StringBuilder("---numInterfaces---")).append(usbdevice.getInterfaceCount());
                        }
                        claimedInterface.claimed = claimSucceeded;
                        if(claimedInterface.claimed)
                        {
                            // The first interface claimed ends the whole scan; later interfaces
                            // and devices are not tried.
                            return claimedInterface;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Probes every supported interface; claimable ones are released again right away
    private static ArrayList claimAllDevices(Context context)
    {
        UsbManager usbmanager = (UsbManager)context.getApplicationContext().getSystemService("usb");
        Iterator<UsbDevice> iterator = usbmanager.getDeviceList().values().iterator();
        // Holds one entry per interface that had permission when probed, claimed or not.
        // Interfaces without permission are left out, so an empty list can mean either no
        // supported device or no permission yet.
        ArrayList list = new ArrayList();
        while(iterator.hasNext())
        {
            UsbDevice usbdevice = iterator.next();
            if(UsbDriver.isSupported(usbdevice))
            {
                int k = usbdevice.getInterfaceCount();
                for(int i = 0; i < k; i++)
                {
                    if(ensurePermission(usbdevice, usbmanager, context))
                    {
                        usbdevice.toString();
                        UsbConnection connection = new UsbConnection(context, usbmanager, usbdevice, usbdevice.getInterface(i));
                        UsbClaimedInterface claimedInterface = new UsbClaimedInterface();
                        claimedInterface.connection = connection;
                        claimedInterface.device = usbdevice;
                        claimedInterface.usbInterface = usbdevice.getInterface(i);
                        // Each interface opens its own device connection. Successful claims are
                        // released, and every connection is closed here.
                        UsbDeviceConnection usbdeviceconnection = usbmanager.openDevice(usbdevice);
                        boolean claimSucceeded = usbdeviceconnection.claimInterface(claimedInterface.usbInterface, false);
                        if(claimSucceeded)
                        {
                            usbdeviceconnection.releaseInterface(claimedInterface.usbInterface);
                        }
                        usbdeviceconnection.close();
                        // The flag records whether the interface could be claimed, not that it is
                        // still held.
                        claimedInterface.claimed = claimSucceeded;
                        list.add(claimedInterface);
                    }
                }
            }
        }
        return list;
    }
}
