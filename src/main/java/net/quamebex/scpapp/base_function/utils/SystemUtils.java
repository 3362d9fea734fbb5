/*
 * Answers device questions with static, stateless methods: whether a package is installed, an
 * address taken from the network interfaces, and the dotted form of an integer IPv4 address.
 */
package net.quamebex.scpapp.base_function.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Device queries for BaseFunctionPlugin.
 */
public class SystemUtils {

    /**
     * 检测是否安装了某应用
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info; the NameNotFoundException thrown for an
            // absent package is the only way this returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 移动网络的IP：第一个非回环地址，没有时为""
     */
    public static String getMobileIP() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress address = addrs.nextElement();
                    // The first non-loopback address of the first interface that has one wins,
                    // IPv4 or IPv6, in the order the interfaces are enumerated.
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * WifiInfo.getIpAddress() 的整数（低字节在前）转成点分格式
     */
    public static String getWifiIP(int ipAddress) {
        // Low byte first: 0x0100A8C0 gives 192.168.0.1. Masking each shift with 0xFF keeps a
        // negative int, whose high byte is 128 or more, from producing a negative part.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF);
    }
}
