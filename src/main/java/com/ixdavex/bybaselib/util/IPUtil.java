/*
 * Walks the device's network interfaces and their addresses in enumeration order and returns the
 * first IPv4 address that is not loopback, as text; the context argument is not read.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机IP
 */
public class IPUtil {

    /**
     * 第一个非回环的IPv4地址，没有时为"127.0.0.1"
     */
    public static String getIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating is logged and falls through to the loopback fallback.
            Logger.e("IPUtil", "getIP", e);
        }
        return "127.0.0.1";
    }
}
