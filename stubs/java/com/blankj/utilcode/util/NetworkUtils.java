// Stand-in for blankj AndroidUtilCode's NetworkUtils: the device's first non-loopback address,
// looked up on a worker thread and handed to the callback on the main thread.
package com.blankj.utilcode.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static void getIPAddressAsync(boolean useIPv4, Utils.Callback<String> callback) {
        new Thread(() -> {
            String ip = getIPAddress(useIPv4);
            Utils.MAIN.post(() -> callback.onCall(ip));
        }, "NetworkUtils").start();
    }

    private static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }
}
